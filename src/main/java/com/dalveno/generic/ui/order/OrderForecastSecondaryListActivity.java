/*
 * Shows a server-filtered list of forecast secondary orders, with a summary of the count and total
 * amount. Intent extras set the order type, which preInit turns into an approval status, and may
 * carry a distributor or customer whose id narrows the search. loadOrders sends the status,
 * completion flag, month and year to the list endpoint. handleOrdersResponse stores the returned
 * stats and rows, then updateSummary and bindAdapter redraw the screen. The filter screen (request
 * 1001) replaces month, year and status and reloads, and the list also reloads whenever the
 * details screen (request 103) closes.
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

import com.dalveno.generic.api.ForecastSecondaryOrderApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ForecastSecondaryOrderBaseDTO;
import com.dalveno.generic.dto.ForecastSecondaryOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseListStatResponseData;
import com.dalveno.generic.response.ForecastSecondaryOrderListResponse;
import com.dalveno.generic.response.ForecastSecondaryOrderListResponseData;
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

public class OrderForecastSecondaryListActivity extends ToolbarActivity {

    /**
     * Holds an ApproveStatus name rather than the enum, because it goes into the search criteria
     * as text and the filter screen's string result replaces it.
     */
    private String approveStatus;

    /**
     * Both stay null until the first successful response; updateSummary does nothing while
     * listStats is null.
     */
    private BaseListStatResponseData listStats;
    private List<? extends ForecastSecondaryOrderBaseDTO> orders;
    private OrderForecastSecondaryAdapter adapter;

    private boolean primaryOrder = false;
    private String orderType = "";
    /**
     * Stays null, and is sent as null, for every order type except ORDER_WAITING_FOR_INVOICE,
     * where preInit sets it to false.
     */
    private Boolean complete;
    Calendar calendar = Calendar.getInstance();
    /**
     * Works with month below: in December the next month falls in the following year, so one is
     * added to the year while month wraps to 1.
     */
    private int year = calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) == Calendar.DECEMBER ? 1 : 0);
    /**
     * Calendar.MONTH is zero-based, so this gives the following month counted from 1. In March,
     * Calendar.MONTH is 2, so month is 4; in December it is 1 of the next year.
     */
    private int month = (calendar.get(Calendar.MONTH) + 1) % 12 + 1;

    /**
     * At most one of these is filled in onInitVars: distributor for primary orders opened from a
     * distributor's history, customer for non-primary orders opened from a customer's history.
     * Either id then narrows every request.
     */
    private DistributorDTO distributor;
    private CustomerDTO customer;

    private TextView countView;
    private TextView totalAmountView;
    private LinearLayout syncedLayout;
    private TextView syncedCountView;
    private LinearLayout notSyncedLayout;
    private TextView notSyncedCountView;

    private ListView orderList;

    private EditText searchEdit;

    private ImageView filterIcon;



    // region Initialization
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys fall back to false and an empty string, which send preInit to its final
            // branch and status ALL.
            primaryOrder = bundle.getBoolean("IS_PRIMARY_ORDER", false);
            orderType = bundle.getString("ORDER_TYPE", "");
            if (primaryOrder) {
                if (DataUtils.isSameText(orderType, "ORDER_HISTORY_FROM_DISTRIBUTOR")) {
                    distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                }
            } else {
                if (DataUtils.isSameText(orderType, "ORDER_HISTORY_FROM_CUSTOMER")) {
                    customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
                }
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetails(position);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter is null until bindAdapter runs; each keystroke filters only the rows
                // already loaded and sends no new request.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        filterIcon.setOnClickListener(v -> onFilterClick(v));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Each refresh sends a new request built from the current filter fields.
        loadOrders();
    }

    @Override
    protected void preInit() {
        super.preInit();
        ApproveStatus approveStatus = null;
        // orderType comes from onInitVars, and each known type maps to one status. For example,
        // ORDER_TYPE PENDING_ORDER_HISTORY makes approveStatus the string PENDING.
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
            complete = false;
        } else if (DataUtils.isSameText(orderType, "ORDER_HISTORY_FROM_DISTRIBUTOR")) {
            approveStatus = ApproveStatus.ALL;
        } else if (DataUtils.isSameText(orderType, "ORDER_HISTORY_FROM_CUSTOMER")) {
            approveStatus = ApproveStatus.ALL;
        } else {
            // any other order type shows all statuses
            approveStatus = ApproveStatus.ALL;
        }
        this.approveStatus = approveStatus.name();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        countView = findViewById(R.id.tv_count);
        totalAmountView = findViewById(R.id.tv_total_amount);
        syncedLayout = findViewById(R.id.ll_synced);
        syncedCountView = findViewById(R.id.tv_sync_count);
        notSyncedLayout = findViewById(R.id.ll_not_synced);
        notSyncedCountView = findViewById(R.id.tv_not_sync_count);
        orderList = findViewById(R.id.list);
        searchEdit = findViewById(R.id.et_search);
        filterIcon = findViewById(R.id.iv_filter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Redraws from what is already held. Before any response, listStats and orders are both
        // null, so the summary stays unchanged and the adapter gets a null list.
        updateSummary();
        bindAdapter();
    }
    //endregion Initialization


    //region Event receiver
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 is the request code openDetails uses. The list is reloaded whenever the details
        // screen closes, whatever its result.
        if (requestCode == 103) {
            loadOrders();
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    boolean actionOccurred = bundle.getBoolean("ACTION_OCCURRED", false);
                    if (actionOccurred) {
                        // loadData only redraws from the data currently held; the reloaded rows
                        // arrive later through handleOrdersResponse.
                        loadData();
                    }
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // getInt returns 0 for an absent key. The filter screen always sets year and
                    // month but may leave out the status when its spinner position is invalid, and
                    // getString then yields null here.
                    year = bundle.getInt("FILTER_YEAR");
                    month = bundle.getInt("FILTER_MONTH");
                    approveStatus = bundle.getString("FILTER_APPROVE_STATUS");
                    // This re-enters onRefresh so that loadOrders runs with the new year, month
                    // and status.
                    this.onRefresh();
                }
            }
        }
    }
    //endregion Event receiver


    //region Utilities
    private void openDetails(int position) {
        if (adapter != null) {
            Intent intent = new Intent(this, OrderForecastSecondaryDetailsActivity.class);
            intent.putExtra("IS_PRIMARY_ORDER", primaryOrder);
            // The row at the clicked adapter position travels as the ORDER extra, and request code
            // 103 routes the return to onActivityResult.
            intent.putExtra("ORDER", adapter.getItem(position));
            startActivityForResult(intent, 103);
        }
    }

    private void handleOrdersResponse(ForecastSecondaryOrderListResponse response) {
        try {
            // checkResponse and the null checks below throw on a bad response. Any exception ends
            // in the catch with its message in an error dialog, and the rows already bound stay on
            // screen.
            checkResponse(response);
            ForecastSecondaryOrderListResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            // Stats are stored and shown before the content is checked, so the summary updates
            // even when the row list is missing.
            this.listStats = data;
            updateSummary();
            List<ForecastSecondaryOrderDTO> list = data.getContent();
            if (list == null) throw new ResponseException("No Data");
            // An empty list still replaces the old rows after the notice, which leaves the list
            // blank.
            if (list.size() == 0) {
                showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
            }
            this.orders = list;
            bindAdapter();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }
    // endregion Utilities


    //region Event handlers
    private void onFilterClick(View view) {
        openFilter();
    }

    private void openFilter() {
        // No extras are added, so the filter screen opens with initialStatus null and starts from
        // its own defaults.
        Intent intent = new Intent(this, OrderForecastSecondaryListFilterActivity.class);
        startActivityForResult(intent, 1001);
    }

    private void bindAdapter() {
        // A new adapter is built on every call, so it starts unfiltered even if the search box
        // holds text; filtering resumes on the next text change.
        adapter = new OrderForecastSecondaryAdapter(this, orders);
        // SAVED_ORDER falls to the default ALL status in preInit; here it only sets the adapter's
        // saved-order flag.
        if (DataUtils.isSameText(orderType, "SAVED_ORDER")) {
            adapter.setSavedOrder(true);
        }
        orderList.setAdapter(adapter);
    }

    private void updateSummary() {
        try {
            if (listStats != null) {
                countView.setText(UiHelper.toStringOrDefault(this, listStats.getTotalElements()));
                totalAmountView.setText(UiHelper.formatResource(this, R.string.common_double_tv, listStats.getTotalAmount()));
                // A null count hides its row instead of showing a default, while any present
                // count, zero included, keeps the row visible.
                if (listStats.getSyncedCount() == null) {
                    syncedLayout.setVisibility(View.GONE);
                } else {
                    syncedLayout.setVisibility(View.VISIBLE);
                    syncedCountView.setText(UiHelper.toStringOrDefault(this, listStats.getSyncedCount()));
                }
                if (listStats.getNotSyncedCount() == null) {
                    notSyncedLayout.setVisibility(View.GONE);
                } else {
                    notSyncedLayout.setVisibility(View.VISIBLE);
                    notSyncedCountView.setText(UiHelper.toStringOrDefault(this, listStats.getNotSyncedCount()));
                }
            }
        } catch (Exception ex) {
            // Failures while formatting are only logged, which leaves whatever values were already
            // on screen.
            ex.printStackTrace();
        }
    }

    private void loadOrders() {
        final ForecastSecondaryOrderApi forecastApi = ApiClientFactory.createDefaultApiClient(this)
                .create(ForecastSecondaryOrderApi.class);
        // Built from the current fields on each call, so a filter result and the intent's
        // distributor or customer carry into every reload.
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setApproveFilter(approveStatus);
        criteria.setIsComplete(complete);
        criteria.setMonth(month);
        criteria.setYear(year);
        if (distributor != null) {
            criteria.setDistributorId(distributor.getId());
        }
        if (customer != null) {
            criteria.setCustomerId(customer.getId());
        }
        // The auth header is read when the call is built, so a token refreshed after a 401 is used
        // only by the next request.
        Call<ForecastSecondaryOrderListResponse> call = forecastApi.list(AuthHeaderProvider.getAuthHeader(this), criteria);
        // Progress is shown before the asynchronous call, and both callback paths hide it before
        // doing anything else.
        showProgress();
        call.enqueue(new Callback<ForecastSecondaryOrderListResponse>() {
            @Override
            public void onResponse(Call<ForecastSecondaryOrderListResponse> call, Response<ForecastSecondaryOrderListResponse> response) {
                hideProgress();
                try {
                    // When response.code() equals 401, the token is refreshed and a notice is shown.
                    // The list is not requested again here.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful()) {
                        ForecastSecondaryOrderListResponse responseBody = response.body();
                        handleOrdersResponse(responseBody);
                    } else {
                        // An error status that still comes with a body of the same response type
                        // is handled like a success, so checkResponse can report it.
                        if (response.body() != null) {
                            ForecastSecondaryOrderListResponse responseBody = response.body();
                            handleOrdersResponse(responseBody);
                        } else {
                            // unsuccessful responses carry the result in the error body
                            String rawData = response.errorBody().string();
                            // With no body, the raw error body is parsed by Jackson as the same
                            // response type. A null errorBody raises a NullPointerException, which
                            // the catch below reports.
                            ObjectMapper objectMapper = new ObjectMapper();
                            // Malformed JSON makes readValue throw. That lands in the catch below,
                            // where it is printed and shown in an error dialog.
                            ForecastSecondaryOrderListResponse data = objectMapper.readValue(rawData, ForecastSecondaryOrderListResponse.class);
                            handleOrdersResponse(data);
                        }
                    }
                } catch (Exception ex) {
                    // Progress is already hidden, so a failure here leaves the screen as it was
                    // and shows the error to the user.
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ForecastSecondaryOrderListResponse> call, Throwable throwable) {
                // On network or conversion failures the throwable's message is shown and the list
                // stays as it was.
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
            }
        });

    }

}
