/*
 * Lists visits for one approval status and date range, limited to a single distributor or customer
 * when the screen is opened for one, and filters the loaded rows by typed text. onInitVars reads
 * the mode from the intent and preInit picks the initial status and a seven-day range. onRefresh
 * runs fetchList, which sends those values as search criteria; handleListResponse stores the rows
 * and showList rebuilds the adapter. The filter, add and details screens are opened for a result,
 * and onActivityResult decides from each result whether to overwrite the criteria and fetch again.
 */
package com.dalveno.generic.ui.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalveno.generic.api.VisitApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.VisitFor;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.VisitListResponse;
import com.dalveno.generic.response.VisitListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitListActivity extends ToolbarActivity {
    /**
     * Defaults to true when extras exist but lack the key, and stays false when the intent has no
     * extras at all.
     */
    private boolean isPrimary;

    /**
     * Set only when the screen is opened as a customer's visit history; fetchList then limits
     * results to that customer.
     */
    private CustomerDTO customer;
    private DistributorDTO distributor;

    private EditText etSearch;
    private ImageView ivFilter;
    private FloatingActionButton fabAdd;
    private ListView listVisit;

    private VisitListAdapter adapter;

    /**
     * Holds an ApproveStatus name, not the enum; the filter screen may replace it with whatever
     * string it returns.
     */
    private String approveStatus;
    private Calendar startDate;
    private Calendar endDate;

    /**
     * Null until the first successful fetch; showList passes it to the adapter either way.
     */
    private List<? extends VisitDTO> visits;
    private String visitType = "";
    /**
     * True only when a specific distributor or customer was handed over; it gates the add button
     * because openAddVisit forwards that record.
     */
    private boolean hasFilter = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_visit_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isPrimary = extras.getBoolean("IS_PRIMARY", true);
            visitType = extras.getString("VISIT_TYPE", "");
            if (isPrimary) {
                if (DataUtils.matchesText(visitType, "VISIT_HISTORY_FROM_DISTRIBUTOR")) {
                    distributor = (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                    hasFilter = true;
                }
            } else {
                if (DataUtils.matchesText(visitType, "VISIT_HISTORY_FROM_CUSTOMER")) {
                    customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
                    hasFilter = true;
                }
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        fabAdd.setOnClickListener(this::onAddClicked);
        listVisit.setOnItemClickListener(this::onItemClicked);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke against the current adapter and does nothing before the
                // first adapter exists.
                if (adapter != null) adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivFilter.setOnClickListener(this::onFilterClicked);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchList();
    }

    @Override
    protected void preInit() {
        super.preInit();
        // Unknown or empty visit types keep ALL. For example, APPROVED_VISIT_LIST yields APPROVED,
        // and the string "APPROVED" is what fetchList sends.
        ApproveStatus approveStatus = ApproveStatus.ALL;
        if (DataUtils.isSameText(visitType, "PENDING_VISIT_LIST")) {
            approveStatus = ApproveStatus.PENDING;
        } else if (DataUtils.isSameText(visitType, "APPROVED_VISIT_LIST")) {
            approveStatus = ApproveStatus.APPROVED;
        } else if (DataUtils.isSameText(visitType, "REJECTED_VISIT_LIST")) {
            approveStatus = ApproveStatus.REJECTED;
        } else if (DataUtils.isSameText(visitType, "VISIT_HISTORY_FROM_REPORT") ||
                DataUtils.isSameText(visitType, "VISIT_HISTORY_FROM_DISTRIBUTOR") ||
                DataUtils.isSameText(visitType, "VISIT_HISTORY_FROM_CUSTOMER")) {
            approveStatus = ApproveStatus.ALL;
        }
        this.approveStatus = approveStatus.name();
        // Default range: the last seven days
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // Both calendars are taken at the moment this runs, so the range ends now and starts
        // exactly seven days earlier at the same time of day.
        startDate.add(Calendar.DATE, -7);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        listVisit = findViewById(R.id.list_visit);
        etSearch = findViewById(R.id.et_search);
        ivFilter = findViewById(R.id.iv_filter);
        fabAdd = findViewById(R.id.fab_visit_add);
    }

    @Override
    protected void loadData() {
        super.loadData();
        showList();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        setVisibleIfPermittedAnd(fabAdd, AppPermission.CREATE_VISIT, hasFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2003 is the details screen: the list is refetched only when an approval or
        // rejection actually happened.
        if (requestCode == 2003) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null || !bundle.getBoolean("ACTION_OCCURRED", false)) {
                return;
            }
        } else if (requestCode == 1001) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            approveStatus = bundle.getString("FILTER_APPROVE_STATUS");
            startDate = (Calendar) bundle.getSerializable("FILTER_START_DATE");
            endDate = (Calendar) bundle.getSerializable("FILTER_END_DATE");
        } else if (requestCode == 2002) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (!DataUtils.isSameText(bundle.getString("COMMAND"), "REFRESH")) {
                return;
            }
        } else {
            // Results for any other request code are ignored.
            return;
        }
        onRefresh();
    }

    private void openAddVisit() {
        Intent intent = new Intent(this, VisitAddActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        // isPrimary picks both the key and the record. For example, when isPrimary is false this
        // sends the customer under CUSTOMER_DETAILS_KEY.
        intent.putExtra(isPrimary ? "DISTRIBUTOR_DETAILS_KEY" : "CUSTOMER_DETAILS_KEY", isPrimary ? distributor : customer);
        startActivityForResult(intent, 2002);
    }

    private void openFilter() {
        Intent intent = new Intent(this, VisitListFilterActivity.class);
        // The current criteria are handed over so the filter screen can start from them.
        intent.putExtra("FILTER_APPROVE_STATUS", this.approveStatus);
        intent.putExtra("FILTER_START_DATE", this.startDate);
        intent.putExtra("FILTER_END_DATE", this.endDate);
        startActivityForResult(intent, 1001);
    }

    private void openDetails(int position) {
        if (adapter != null) {
            Intent intent = new Intent(this, VisitDetailsActivity.class);
            intent.putExtra("IS_PRIMARY", isPrimary);
            // The item is taken from the adapter, whose rows are the ones the ListView position
            // refers to.
            intent.putExtra("VISIT_DETAILS_KEY", adapter.getItem(position));
            startActivityForResult(intent, 2003);
        }
    }

    private void handleListResponse(VisitListResponse response) {
        try {
            checkResponse(response);
            VisitListResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            List<? extends VisitDTO> list = data.getContent();
            // A missing list counts as an error, but an empty one does not.
            if (list == null) throw new ResponseException("No Data");
            // An empty result still replaces visits and redraws, so earlier rows disappear behind
            // the no-data dialog.
            if (list.size() == 0) {
                showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
            }
            this.visits = list;
            showList();

        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void onAddClicked(View view) {
        openAddVisit();
    }

    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        openDetails(position);
    }

    private void onFilterClicked(View view) {
        openFilter();
    }

    private void showList() {
        // Each call builds a new adapter over visits, and text already typed in etSearch is not
        // applied to it here.
        adapter = new VisitListAdapter(this, visits);
        listVisit.setAdapter(adapter);
    }

    private void fetchList() {
        VisitApi api = ApiClientFactory.createDefaultApiClient(this).create(VisitApi.class);
        SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
        criteriaDTO.setApproveFilter(approveStatus);
        VisitFor visitFor = isPrimary ? VisitFor.VISIT_FOR_DISTRIBUTOR : VisitFor.VISIT_FOR_CUSTOMER;
        criteriaDTO.setVisitFor(visitFor.getName());
        // Only one record is sent: the distributor takes precedence, and onInitVars sets at most
        // one of the two.
        if (distributor != null) criteriaDTO.setDistributorId(distributor.getId());
        else if (customer != null) criteriaDTO.setCustomerId(customer.getId());
        // DateUtils turns both calendars into ISO date strings.
        criteriaDTO.setFromDate(DateUtils.formatIsoDate(startDate));
        criteriaDTO.setToDate(DateUtils.formatIsoDate(endDate));
        Call<VisitListResponse> call = api.list(AuthHeaderProvider.getAuthHeader(this), criteriaDTO);
        showProgress();
        call.enqueue(new Callback<VisitListResponse>() {
            @Override
            public void onResponse(Call<VisitListResponse> apiCall, Response<VisitListResponse> apiResponse) {
                hideProgress();
                // 401: the token is refreshed and the user is asked to try again
                if (apiResponse.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                } else if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                    // A reply that has a body goes to the handler even when its status is not 2xx.
                    handleListResponse(apiResponse.body());
                } else {
                    // The error body carries the same response structure
                    try {
                        String json = apiResponse.errorBody().string();
                        // An error body that parses goes through the same handler, so the server's
                        // message reaches the dialog.
                        VisitListResponse errorResponse = new ObjectMapper().readValue(json, VisitListResponse.class);
                        handleListResponse(errorResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<VisitListResponse> apiCall, Throwable throwable) {
                hideProgress();
                // The list already shown stays in place when the request fails.
                showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
            }
        });
    }
}
