/*
 * Shows one month of forecast primary orders with their totals, and lets the user search them,
 * open one, and change the month, year and approval filter. onInitVars reads the order type, the
 * primary flag and an optional distributor from the intent extras, and preInit turns the order
 * type into an approval status string. onRefresh calls loadOrders, which builds a
 * SearchCriteriaDTO from approveStatus, isComplete, month, year and distributor and fetches the
 * list asynchronously. onOrdersLoaded then stores the stats and orders and rebuilds the adapter.
 * The details screen (request 103) and the filter screen (request 1001) report back through
 * onActivityResult, which refetches, or updates the filter fields and refreshes.
 */
package com.dalveno.generic.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ForecastOrderBaseDTO;
import com.dalveno.generic.dto.ForecastPrimaryOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.api.ForecastPrimaryOrderApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseListStatResponseData;
import com.dalveno.generic.response.ForecastPrimaryOrderListResponse;
import com.dalveno.generic.response.ForecastPrimaryOrderListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Forecast order history screen. */
public class OrderForecastListActivity extends ToolbarActivity {

  private LinearLayout syncedLayout;
  private TextView syncCountText;
  private LinearLayout notSyncedLayout;
  private TextView notSyncedCountText;
  private TextView totalAmountText;
  private TextView totalCountText;
  private ListView orderList;
  private EditText searchEdit;
  private ImageView filterButton;
  private ForecastOrderAdapter adapter;
  /**
   * Null until the first successful load, and updateStats does nothing while it is null.
   */
  private BaseListStatResponseData listStats;
  /**
   * Passed to a new adapter on every setupAdapter call; it is null before the first load returns.
   */
  private List<? extends ForecastOrderBaseDTO> orders;
  private DistributorDTO distributor;
  private String orderType;
  /**
   * Holds the status name sent as the approve filter; the filter screen can replace it, even with
   * null.
   */
  private String approveStatus;
  /**
   * Stays null except for ORDER_WAITING_FOR_INVOICE, so the criteria carry no completion filter in
   * every other case.
   */
  private Boolean isComplete;
  private boolean isPrimaryOrder = true;

  /**
   * The calendar is read once, when the activity is constructed. For example, in March
   * Calendar.MONTH is 2, so month starts at 4; in December it is 1 of the next year.
   */
  Calendar calendar = Calendar.getInstance();
  private int year = calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) == Calendar.DECEMBER ? 1 : 0);
  // next month, counted from 1
  private int month = (calendar.get(Calendar.MONTH) + 1) % 12 + 1;



  /**
   * orderType starts empty, so without extras it matches none of the named types and preInit falls
   * through to ALL.
   */
  public OrderForecastListActivity() {
    this.orderType = "";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void initContentView() {
    this.setContentView(R.layout.activity_order_list);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      // Defaults to true when the extra is absent. Only primary orders are ever fetched; see
      // onRefresh.
      this.isPrimaryOrder = bundle.getBoolean("IS_PRIMARY_ORDER", true);
      // An absent extra gives an empty type, which is handled the same way as the constructor
      // default.
      orderType = bundle.getString("ORDER_TYPE", "");
      if (isPrimaryOrder) {
        // A distributor is read only for this type on a primary list, and loadOrders narrows the
        // query to it when it is set.
        if (DataUtils.isSameText(orderType, "ORDER_HISTORY_FROM_DISTRIBUTOR")) {
          this.distributor =
              (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
        }
      } else {
        if (DataUtils.isSameText(orderType, "ORDER_HISTORY_FROM_CUSTOMER")) {
          CustomerDTO customer =
              (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
        }
      }
    }
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    orderList.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            openDetails(position);
          }
        });

    // The adapter's Filter narrows the current list on each keystroke, and Android runs it
    // asynchronously; the null check covers typing before loadData has created an adapter.
    searchEdit.addTextChangedListener(
        new TextWatcher() {

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (adapter != null) {
              adapter.getFilter().filter(s.toString());
            }
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void afterTextChanged(Editable s) {}
        });

    filterButton.setOnClickListener(
        view ->
            onFilterClick(view)
    );
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    // Non-primary lists are never fetched here, so refresh leaves them as they are.
    if (isPrimaryOrder) {
      this.loadOrders();
    }
  }

  @Override
  protected void preInit() {
    super.preInit();
    // Reads orderType, so it only reflects the extras if onInitVars has already run. For example,
    // ORDER_WAITING_FOR_INVOICE gives APPROVED and sets isComplete to false.
    ApproveStatus approveStatus = null;
    if (DataUtils.isSameText(orderType, "ORDER_HISTORY")) {
      approveStatus = ApproveStatus.ALL;
    } else if (DataUtils.isSameText(orderType, "PENDING_ORDER_HISTORY")) {
      approveStatus = ApproveStatus.PENDING;
    } else if (DataUtils.isSameText(orderType, "APPROVED_ORDER_HISTORY")) {
      approveStatus = ApproveStatus.APPROVED;
    } else if (DataUtils.isSameText(orderType, "REJECTED_ORDER_HISTORY")) {
      approveStatus = ApproveStatus.REJECTED;
    } else if (DataUtils.isSameText(orderType, "ORDER_HISTORY_FROM_REPORT")) {
      approveStatus = ApproveStatus.ALL;
    } else if (DataUtils.isSameText(orderType, "ORDER_WAITING_FOR_INVOICE")) {
      approveStatus = ApproveStatus.APPROVED;
      isComplete = false;
    } else if (DataUtils.isSameText(orderType, "ORDER_HISTORY_FROM_DISTRIBUTOR")) {
      approveStatus = ApproveStatus.ALL;
  } else if (DataUtils.isSameText(orderType, "ORDER_HISTORY_FROM_CUSTOMER")) {
      approveStatus = ApproveStatus.ALL;
    } else {
      approveStatus = ApproveStatus.ALL;
    }
    // The constant's name() string goes into the search criteria, and onActivityResult may later
    // overwrite it with the filter screen's string.
    this.approveStatus = approveStatus.name();
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    totalCountText = findViewById(R.id.tv_count);
    totalAmountText = findViewById(R.id.tv_total_amount);
    syncedLayout = findViewById(R.id.ll_synced);
    syncCountText = findViewById(R.id.tv_sync_count);
    notSyncedLayout = findViewById(R.id.ll_not_synced);
    notSyncedCountText = findViewById(R.id.tv_not_sync_count);
    orderList = findViewById(R.id.list);
    searchEdit = findViewById(R.id.et_search);
    filterButton = findViewById(R.id.iv_filter);
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Uses whatever stats and orders are already held; before the first fetch that means no stats
    // shown and an adapter over null orders.
    updateStats();
    setupAdapter();
  }

  private void updateStats() {
    try {
      if (this.listStats != null) {
        totalCountText.setText(
            UiHelper.toStringOrDefault(this, this.listStats.getTotalElements()));
        totalAmountText.setText(
            UiHelper.formatResource(
                this, R.string.common_double_tv, this.listStats.getTotalAmount()));
        // A null count hides the whole row, while a count of 0 still shows it.
        if (listStats.getSyncedCount() == null) {
          syncedLayout.setVisibility(View.GONE);
        } else {
          syncedLayout.setVisibility(View.VISIBLE);
          syncCountText.setText(UiHelper.toStringOrDefault(this, this.listStats.getSyncedCount()));
        }
        if (listStats.getNotSyncedCount() == null) {
          notSyncedLayout.setVisibility(View.GONE);
        } else {
          notSyncedLayout.setVisibility(View.VISIBLE);
          notSyncedCountText.setText(
              UiHelper.toStringOrDefault(this, this.listStats.getNotSyncedCount()));
        }
      }
    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  private void setupAdapter() {
    // Each call builds a new adapter over the current orders, so a search filter applied to the
    // previous adapter does not carry over until the text changes again.
    this.adapter = new ForecastOrderAdapter(this, orders);
    // Saved mode is switched on only for the SAVED_ORDER type.
    if (DataUtils.isSameText(orderType, "SAVED_ORDER")) {
      this.adapter.setSavedMode(true);
    }
    orderList.setAdapter(adapter);
  }

  private void loadOrders() {
    ForecastPrimaryOrderApi api =
        ApiClientFactory.createDefaultApiClient(this).create(ForecastPrimaryOrderApi.class);
    // The criteria are rebuilt from the current fields on every call, so values set by the filter
    // screen take effect on the next fetch.
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    criteria.setApproveFilter(this.approveStatus);
    criteria.setIsComplete(isComplete);
    criteria.setMonth(month);
    criteria.setYear(year);

    if (distributor != null) {
      criteria.setDistributorId(distributor.getId());
    }


    Call<ForecastPrimaryOrderListResponse> call =
        api.list(AuthHeaderProvider.getAuthHeader(this), criteria);
    // Every path through the callback calls hideProgress first, so the indicator is dismissed on
    // success, on an error code and on failure.
    this.showProgress();
    call.enqueue(
        new Callback<ForecastPrimaryOrderListResponse>() {
          @Override
          public void onResponse(
              Call<ForecastPrimaryOrderListResponse> call,
              Response<ForecastPrimaryOrderListResponse> response) {
            hideProgress();
            // On 401 the token is refreshed and the user is told, but the list is not fetched
            // again here.
            if (response.code() == 401) {
              try {
                TokenRefresher.refreshToken(context);
                showAlertDialog(
                    R.string.dialog_title_error, R.string.common_refresh_token_updated);
              } catch (Exception e) {
                e.printStackTrace();
                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
              }
            } else if (response.isSuccessful() || response.body() != null) {
              onOrdersLoaded(response.body());
            } else {
              // The error body is parsed as the same response type so that its message can surface
              // through checkResponse. Parse failures are printed and shown in an error dialog.
              try {
                String errMsg = response.errorBody().string();
                ObjectMapper mapper =
                    new ObjectMapper();
                onOrdersLoaded(mapper.readValue(errMsg, ForecastPrimaryOrderListResponse.class));
              } catch (Exception e) {
                e.printStackTrace();
                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
              }
            }
          }

          // Network or conversion failures end here and show only the throwable's message.
          @Override
          public void onFailure(
                  Call<ForecastPrimaryOrderListResponse> call, Throwable t) {
            hideProgress();
            showAlertDialogText(R.string.dialog_title_error, t.getMessage());
          }
        });
  }

  private void onOrdersLoaded(ForecastPrimaryOrderListResponse res) {
    // Every failure, including a missing data block or missing content, is caught and reported in
    // one error dialog after the try block.
    Exception exp = null;
    try {
      checkResponse(res);
      ForecastPrimaryOrderListResponseData data = res.getData();
      if (data == null) throw new ResponseException("Data");
      // Stats are stored and shown before content is checked, so the totals still update when
      // content is null.
      this.listStats = data;
      updateStats();
      List<ForecastPrimaryOrderDTO> orders = data.getContent();
      if (orders == null) {
        throw new ResponseException("No Data");
      }
      // An empty list shows the no-data notice but is still installed, so the previous orders are
      // cleared from the screen.
      if (orders.size() == 0) {
        this.showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
      }
      this.orders = orders;
      setupAdapter();
    } catch (Exception e) {
      exp = e;
    }
    if (exp != null) {
      showAlertDialogText(R.string.dialog_title_error, exp.getMessage());
    }
  }

  private void openDetails(int position) {
    // Clicks before the first adapter exists are ignored.
    if (adapter == null) return;

      Intent intent=new Intent(this, OrderForecastDetailsActivity.class);

    intent.putExtra("IS_PRIMARY_ORDER", isPrimaryOrder);
    // The extra is the adapter's item at the clicked position; request code 103 is matched in
    // onActivityResult.
    intent.putExtra("ORDER", adapter.getItem(position));
    startActivityForResult(intent, 103);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any return from details refetches, whatever the result code. If the result also reports
    // ACTION_OCCURRED, loadData redraws the held data at once, before the new fetch returns.
    if (requestCode == 103) {
      loadOrders();
      if (resultCode == RESULT_OK) {
        if (data != null) {
          Bundle bundle = data.getExtras();
          if (bundle != null) {
            if (bundle.getBoolean("ACTION_OCCURRED", false)) {
              loadData();
            }
          }
        }
      }
    }else if (requestCode == 1001) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Bundle.getInt gives 0 for a missing key. A null status comes back when the
                    // filter screen had no valid spinner position.
                    year = bundle.getInt("FILTER_YEAR");
                    month = bundle.getInt("FILTER_MONTH");
                    this.approveStatus = bundle.getString("FILTER_APPROVE_STATUS");
                    onRefresh();
                }
            }
        }
    }
  }

  private void openFilter(){
    Intent intent = new Intent(this, OrderForecastListFilterActivity.class);
    // No extras are passed, so the filter screen starts with no preselected status.
    startActivityForResult(intent, 1001);
  }

  private void onFilterClick(View view){
    openFilter();
  }
}
