/*
 * Shows a list of product returns fetched from the server, either distributor or customer returns
 * depending on the IS_PRIMARY extra, and lets the user search, filter and open a return.
 * onInitVars reads the TYPE and IS_PRIMARY extras, and preInit builds the default date and
 * approval filter. onRefresh and onFilterResult send the request, and the response handlers store
 * the list in returns and rebuild the adapter through onListLoad. The filter screen receives and
 * sends back the NamedDateRange under FILTER_DETAILS, and a selected item goes to the details
 * screen with the same IS_PRIMARY flag.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.Intent;
import android.os.Bundle;

import com.dalveno.generic.api.CustomerReturnApi;
import com.dalveno.generic.api.DistributorReturnApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.CustomerReturnDTO;
import com.dalveno.generic.dto.DistributorReturnDTO;
import com.dalveno.generic.dto.ReturnDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.model.detail.NamedDateRange;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.CustomerReturnListResponse;
import com.dalveno.generic.response.CustomerReturnListResponseData;
import com.dalveno.generic.response.DistributorReturnListResponse;
import com.dalveno.generic.response.DistributorReturnListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.ListFilterActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReturnListActivity extends ListFilterActivity {

  /**
   * Rebuilt on each onListLoad, so it is null until the first load; onSearchTextChanged skips
   * searching while it is null.
   */
  private ReturnListAdapter adapter;
  // Variables
  private List<? extends ReturnDTO> returns;
  /**
   * True for distributor returns and false for customer returns; it picks the endpoint in
   * loadReturns and is passed on to the details screen.
   */
  private boolean primary;
  /**
   * Screen mode from the TYPE extra; only PENDING_RETURN_LIST changes the defaults in preInit.
   */
  private String type;
  /**
   * Current search filter: code is the return status, label the approval status, plus start and
   * end dates. It is turned into the request criteria and shared with the filter screen.
   */
  private NamedDateRange filter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void preInit() {
    super.preInit();
    // An existing filter object is kept, but its label and dates are always overwritten below.
    if (filter == null) {
      filter = new NamedDateRange();
    }
    // Default window is the last 14 days with no approval filter. Example: on the 20th the range
    // runs from the 6th to now, or from the 13th in pending mode. The pending case is only picked
    // if type was already set by onInitVars.
    int days = -14;
    String approvalStatus = null;
    // Pending list shows only pending approvals of the last week
    if (DataUtils.isSameText(type, "PENDING_RETURN_LIST")) {
      approvalStatus = ApproveStatus.PENDING.getName();
      days = -7;
    }
    // The start is now minus the day count, keeping the current time of day; the end is a fresh
    // now.
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, days);
    filter.setLabel(approvalStatus);
    filter.setStartDate(calendar);
    filter.setEndDate(Calendar.getInstance());
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_return_list);
  }

  @Override
  protected void onSearchTextChanged(String text) {
    if (adapter != null) {
      // Filters the rows the adapter already holds on the client; no request is sent.
      adapter.getFilter().filter(text);
    }
  }

  @Override
  protected void onItemSelected(int index) {
    // Request code 1009 is used for the details screen, and the chosen return travels under
    // RETURN_DETAILS_KEY.
    Intent intent = new Intent(this, ReturnDetailsActivity.class);
    intent.putExtra("IS_PRIMARY", primary);
    intent.putExtra("RETURN_DETAILS_KEY", adapter.getItem(index));
    startActivityForResult(intent, 1009);
  }

  @Override
  protected void onListLoad() {
    // A new adapter wraps returns on every call, so after a response the list shows exactly the
    // new content; returns is still null before the first response.
    adapter = new ReturnListAdapter(this, returns);
    listView.setAdapter(adapter);
  }

  @Override
  protected void loadData() {
    // This only shows what returns holds now. The server request starts from onRefresh.
    super.loadData();
    onListLoad();
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    // Missing extras leave primary false (customer returns) and type null (the 14-day default).
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      primary = extras.getBoolean("IS_PRIMARY", false);
      type = extras.getString("TYPE");
    }
  }

  @Override
  protected void onFilter() {
    Intent intent = new Intent(this, ReturnListFilterActivity.class);
    // Request code 1001; the filter screen sends the edited filter back under the same key.
    intent.putExtra("FILTER_DETAILS", filter);
    startActivityForResult(intent, 1001);
  }

  @Override
  protected void onFilterResult(Bundle extras) {
    if (extras != null) {
      // A result without the key gives an empty filter rather than null, so the next request is
      // built from an empty filter. A null extras bundle keeps the old filter and sends no
      // request.
      filter = (NamedDateRange) extras.getSerializable("FILTER_DETAILS");
      if (filter == null) {
        filter = new NamedDateRange();
      }
      onRefresh();
    }
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    // Every refresh, whether from the base class or a new filter, sends a fresh request.
    loadReturns();
  }

  private void loadReturns() {
    if (primary) {
      loadDistributorReturns();
    } else {
      loadCustomerReturns();
    }
  }

  private void loadCustomerReturns() {
    // A new Retrofit client and criteria object are built per request. Filter code maps to the
    // return status, label to the approval status, and the dates are sent as ISO strings.
    Retrofit retrofit = ApiClientFactory.createDefaultApiClient(this);
    SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
    if (filter != null) {
      searchCriteriaDTO.setReturnStatusFilter(filter.getCode());
      searchCriteriaDTO.setApproveFilter(filter.getLabel());
      searchCriteriaDTO.setFromDate(DateUtils.formatIsoDate(filter.getStartDate()));
      searchCriteriaDTO.setToDate(DateUtils.formatIsoDate(filter.getEndDate()));
    }
    // The auth header is read now, so a token refreshed later is only used by the next request.
    Call<CustomerReturnListResponse> call =
        retrofit
            .create(CustomerReturnApi.class)
            .list(
                AuthHeaderProvider.getAuthHeader(this), searchCriteriaDTO);
    // The progress indicator is shown before enqueue and hidden first thing in both callbacks, so
    // every outcome clears it.
    showProgress();
    call.enqueue(
        new Callback<CustomerReturnListResponse>() {
          @Override
          public void onResponse(
              Call<CustomerReturnListResponse> call,
              Response<CustomerReturnListResponse> response) {
            hideProgress();
            // Unauthorized: refresh the stored token
            if (response.code() == 401) {
              // After a 401 the list is not reloaded; the user sees a message and has to refresh
              // again.
              try {
                TokenRefresher.refreshToken(context);
                showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
              } catch (Exception e) {
                e.printStackTrace();
                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
              }
            } else {
              // Otherwise the string from response.errorBody() is read as JSON into the same response type
              // and passed to the same handler, so checkResponse sees it too. If parsing fails,
              // the error is logged and shown, and the list stays as it was.
              if (response.isSuccessful() || response.body() != null) {
                // A success with a null body also goes here, and the handler's catch turns that
                // into an error dialog.
                handleCustomerReturnResponse(response.body());
              } else {
                try {
                  // The raw error text is parsed by a fresh Jackson mapper into the normal
                  // response type.
                  String string = response.errorBody().string();
                  ObjectMapper mapper = new ObjectMapper();
                  CustomerReturnListResponse error =
                      mapper.readValue(string, CustomerReturnListResponse.class);
                  handleCustomerReturnResponse(error);
                } catch (Exception e) {
                  e.printStackTrace();
                  showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                }
              }
            }
          }

          @Override
          public void onFailure(Call<CustomerReturnListResponse> call, Throwable t) {
            hideProgress();
            showAlertDialogText(R.string.dialog_title_error, t.getMessage());
          }
        });
  }

  private void loadDistributorReturns() {
    // Mirrors loadCustomerReturns but calls the distributor API; the filter mapping, 401 handling
    // and error-body parsing are the same.
    Retrofit retrofit = ApiClientFactory.createDefaultApiClient(this);
    SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
    if (filter != null) {
      searchCriteriaDTO.setReturnStatusFilter(filter.getCode());
      searchCriteriaDTO.setApproveFilter(filter.getLabel());
      searchCriteriaDTO.setFromDate(DateUtils.formatIsoDate(filter.getStartDate()));
      searchCriteriaDTO.setToDate(DateUtils.formatIsoDate(filter.getEndDate()));
    }
    Call<DistributorReturnListResponse> call =
        retrofit
            .create(DistributorReturnApi.class)
            .listDistributorReturns(
                AuthHeaderProvider.getAuthHeader(this), searchCriteriaDTO);
    showProgress();
    call.enqueue(
        new Callback<DistributorReturnListResponse>() {
          @Override
          public void onResponse(
              Call<DistributorReturnListResponse> call,
              Response<DistributorReturnListResponse> response) {
            hideProgress();
            // Unauthorized: refresh the stored token
            if (response.code() == 401) {
              try {
                TokenRefresher.refreshToken(context);
                showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
              } catch (Exception e) {
                e.printStackTrace();
                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
              }
            } else {
              // As on the customer path, a non-success response with no body has its error body
              // parsed as DistributorReturnListResponse.
              if (response.isSuccessful() || response.body() != null) {
                handleDistributorReturnResponse(response.body());
              } else {
                try {
                  String string = response.errorBody().string();
                  ObjectMapper mapper = new ObjectMapper();
                  DistributorReturnListResponse error =
                      mapper.readValue(string, DistributorReturnListResponse.class);
                  handleDistributorReturnResponse(error);
                } catch (Exception e) {
                  e.printStackTrace();
                  showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                }
              }
            }
          }

          @Override
          public void onFailure(Call<DistributorReturnListResponse> call, Throwable t) {
            hideProgress();
            showAlertDialogText(R.string.dialog_title_error, t.getMessage());
          }
        });
  }

  private void handleCustomerReturnResponse(CustomerReturnListResponse response) {
    // checkResponse runs first, so a response that fails its checks never reaches the data. Any
    // exception here, including one from a null response, only shows its message and leaves
    // returns as it was.
    try {
      checkResponse(response);
      CustomerReturnListResponseData data = response.getData();
      if (data == null) {
        throw new ResponseException("Data");
      }
      List<CustomerReturnDTO> content = data.getContent();
      if (content == null) throw new ResponseException("Customer Return List");
      // A customer list goes into the wildcard field, and onListLoad then builds the adapter from
      // it.
      returns = content;
      onListLoad();
    } catch (Exception e) {
      showAlertDialogText(R.string.dialog_title_error, e.getMessage());
    }
  }

  private void handleDistributorReturnResponse(DistributorReturnListResponse response) {
    // Same steps as the customer handler; a null data or content becomes a ResponseException whose
    // message is shown.
    try {
      checkResponse(response);
      DistributorReturnListResponseData data = response.getData();
      if (data == null) {
        throw new ResponseException("Data");
      }
      List<DistributorReturnDTO> content = data.getContent();
      if (content == null) throw new ResponseException("Distributor Return List");
      returns = content;
      onListLoad();
    } catch (Exception e) {
      showAlertDialogText(R.string.dialog_title_error, e.getMessage());
    }
  }
}
