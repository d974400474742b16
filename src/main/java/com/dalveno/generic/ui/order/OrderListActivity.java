/*
 * Shows a list of primary or secondary orders, either fetched from the server with search criteria
 * or, for SAVED_ORDER, read back from local tables. Intent extras set the list kind and history
 * type in onInitVars, and preInit turns the history type into a default approve status and date
 * window. onRefresh picks one of three loaders. Each loader stores a stats object and an order
 * list in shared fields, then calls updateStats to fill the header counts and showOrders to
 * rebuild the adapter. The filter screen, the details screen and the order form report back
 * through onActivityResult, which updates the filter fields or reloads.
 */
package com.dalveno.generic.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.api.PrimaryOrderApi;
import com.dalveno.generic.api.SecondaryOrderApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dao.product.OrderDao;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.model.OrderSummary;
import com.dalveno.generic.model.QuantityPrice;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseListStatResponseData;
import com.dalveno.generic.response.PrimaryOrderListResponse;
import com.dalveno.generic.response.PrimaryOrderListResponseData;
import com.dalveno.generic.response.SecondaryOrderListResponse;
import com.dalveno.generic.response.SecondaryOrderListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListActivity extends ToolbarActivity {

    /**
     * Holds PrimaryOrderDTO or SecondaryOrderDTO items depending on primaryOrder; each loader
     * replaces it as a whole and then hands it to a new adapter in showOrders.
     */
    private List<? extends OrderBaseDTO> orders;
    /**
     * Header figures from the latest server response, or built from local table totals in saved
     * mode; while it is null, updateStats leaves the header as it is.
     */
    private BaseListStatResponseData stats;
    private OrderListAdapter adapter;
    private ListView listView;
    private EditText searchEdit;
    private ImageView filterButton;
    private TextView countView;
    private TextView totalAmountView;
    private LinearLayout syncedLayout;
    private TextView syncedCountView;
    private LinearLayout notSyncedLayout;
    private TextView notSyncedCountView;
    /**
     * Read from the ORDER_TYPE extra; it drives the default approve status, the date window, the
     * saved-mode branch in onRefresh and the adapter's saved mode. It stays empty when the extra
     * is absent, which lands in the final ALL branch of preInit.
     */
    private String historyType = "";

    /**
     * True lists primary orders, whose requests can carry a distributor id; false lists secondary
     * orders, whose requests can carry a customer id. It defaults to true when the extra is
     * absent.
     */
    private boolean primaryOrder = true;

    /**
     * The date window sent as ISO dates with every server request; preInit sets it and the filter
     * screen's result replaces it. Saved mode does not use it.
     */
    private Calendar startDate;
    private Calendar endDate;
    private MarketDTO market;
    /**
     * Stays null except for ORDER_WAITING_FOR_INVOICE, which sets it to false; it is copied into
     * both request criteria as is, and the filter screen never changes it.
     */
    private Boolean isComplete;
    private String orderTypeFilter;
    private String approveStatus;
    private String paymentType;
    /**
     * Set only for ORDER_HISTORY_FROM_DISTRIBUTOR on primary lists; when present, its id is added
     * to the primary criteria.
     */
    private DistributorDTO distributor;
    /**
     * Set only for ORDER_HISTORY_FROM_CUSTOMER on secondary lists; when present, its id is added
     * to the secondary criteria.
     */
    private CustomerDTO customer;
    /** The local orders table's rows while SAVED_ORDER is shown, else null. */
    private List<OrderSummary> savedOrders;

    /**
     * Passes the current filter values so the filter screen opens preset. Request code 1001 routes
     * its result to the filter branch of onActivityResult.
     */
    private void openFilter() {
        Intent intent = new Intent(this, OrderListFilterActivity.class);
        intent.putExtra("FILTER_APPROVE_STATUS", approveStatus);
        intent.putExtra("FILTER_ORDER_TYPE", orderTypeFilter);
        intent.putExtra("FILTER_START_DATE", startDate);
        intent.putExtra("FILTER_END_DATE", endDate);
        intent.putExtra("FILTER_MARKET", market);
        intent.putExtra("FILTER_PAYMENT_TYPE", paymentType);
        startActivityForResult(intent, 1001);
    }

    /**
     * Saved mode is detected by savedOrders being non-null. Saved rows open the order form through
     * openSavedOrder, and server rows open the details screen. Both use request code 102, so both
     * come back through the same reload branch.
     */
    private void openOrderDetails(int index) {
        if (adapter != null && savedOrders != null) {
            openSavedOrder(adapter.getItem(index));
        } else if (adapter != null) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("IS_PRIMARY_ORDER", primaryOrder);
            intent.putExtra("ORDER", adapter.getItem(index));
            startActivityForResult(intent, 102);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // The extras are optional; with none, the defaults of a primary list and an empty history
        // type remain.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            primaryOrder = bundle.getBoolean("IS_PRIMARY_ORDER", true);
            historyType = bundle.getString("ORDER_TYPE", "");
            // A distributor is read only for primary lists and a customer only for secondary ones,
            // matching the one id each loader can add to its criteria.
            if (primaryOrder) {
                if (DataUtils.isSameText(
                        historyType, "ORDER_HISTORY_FROM_DISTRIBUTOR"
                )) {
                    distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                }
            } else {
                if (DataUtils.isSameText(historyType, "ORDER_HISTORY_FROM_CUSTOMER")) {
                    customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
                }
            }
        }
    }

    @Override
    protected void preInit() {
        super.preInit();
        // Reads historyType, so it relies on onInitVars having already run. For example,
        // PENDING_ORDER_HISTORY gives PENDING with a 7-day window. ORDER_WAITING_FOR_INVOICE gives
        // APPROVED, isComplete false and 7 days. APPROVED_ORDER_HISTORY gives APPROVED with 14
        // days. Any other value, including an empty one, gives ALL with 14 days.
        if (DataUtils.isSameText(historyType, "ORDER_HISTORY")) {
            approveStatus = ApproveStatus.ALL.name();
        } else if (DataUtils.isSameText(historyType, "PENDING_ORDER_HISTORY")) {
            approveStatus = ApproveStatus.PENDING.name();
        } else if (DataUtils.isSameText(historyType, "APPROVED_ORDER_HISTORY")) {
            approveStatus = ApproveStatus.APPROVED.name();
        } else if (DataUtils.isSameText(historyType, "REJECTED_ORDER_HISTORY")) {
            approveStatus = ApproveStatus.REJECTED.name();
        } else if (DataUtils.isSameText(historyType, "ORDER_HISTORY_FROM_REPORT")) {
            approveStatus = ApproveStatus.ALL.name();
        } else if (DataUtils.isSameText(historyType, "ORDER_WAITING_FOR_INVOICE")) {
            approveStatus = ApproveStatus.APPROVED.name();
            isComplete = false;
        } else if (DataUtils.isSameText(historyType, "ORDER_HISTORY_FROM_DISTRIBUTOR")) {
            approveStatus = ApproveStatus.ALL.name();
        } else if (DataUtils.isSameText(historyType, "ORDER_HISTORY_FROM_CUSTOMER")) {
            approveStatus = ApproveStatus.ALL.name();
        } else {
            approveStatus = ApproveStatus.ALL.name();
        }
        // Both dates start at the current moment, time of day included, and only startDate is
        // moved back. The window therefore ends now.
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // pending and invoice-waiting lists look back one week, the others two
        int days = (DataUtils.isSameText(historyType, "PENDING_ORDER_HISTORY")
                || DataUtils.isSameText(historyType, "ORDER_WAITING_FOR_INVOICE")
        ) ? -7 : -14;
        startDate.add(Calendar.DATE, days);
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
        listView = findViewById(R.id.list);
        searchEdit = findViewById(R.id.et_search);
        filterButton = findViewById(R.id.iv_filter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The clicked position is passed straight to openOrderDetails, which looks the order up
        // through the adapter.
        listView.setOnItemClickListener((parent, view, position, id) -> openOrderDetails(position));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until the first showOrders call, so typing before any load
                // has no effect.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        filterButton.setOnClickListener(this::onFilterClick);
    }

    /**
     * This override only redraws from the cached stats and orders, and the request itself is sent
     * in onRefresh.
     */
    @Override
    protected void loadData() {
        super.loadData();
        updateStats();
        showOrders();
    }

    /**
     * Every reload goes through here, including the filter result and a details or order-form
     * result that reports ACTION_OCCURRED. SAVED_ORDER is checked before the list kind, so saved
     * mode reads local tables for both kinds and ignores all filter fields.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (DataUtils.isSameText(historyType, "SAVED_ORDER")) {
            loadSavedOrders();
        } else if (primaryOrder) {
            loadPrimaryOrders();
        } else {
            loadSecondaryOrders();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the details screen, the list is reloaded only when ACTION_OCCURRED is true and is
        // otherwise left as it is.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        boolean actionOccurred = bundle.getBoolean("ACTION_OCCURRED", false);
                        if (actionOccurred) {
                            onRefresh();
                        }
                    }
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Any extra the filter screen left out reads back as null here, which
                        // clears that filter field. The reload then runs with the new values.
                        approveStatus = bundle.getString("FILTER_APPROVE_STATUS");
                        orderTypeFilter = bundle.getString("FILTER_ORDER_TYPE");
                        startDate = (Calendar) bundle.getSerializable("FILTER_START_DATE");
                        endDate = (Calendar) bundle.getSerializable("FILTER_END_DATE");
                        market = (MarketDTO) bundle.getSerializable("FILTER_MARKET");
                        paymentType = bundle.getString("FILTER_PAYMENT_TYPE");
                        onRefresh();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Any exception thrown in here, from checkResponse or from either null check, ends in one
     * error dialog showing its message. Stats are stored and shown before the content check, so a
     * reply with stats but null content updates the header yet keeps the previous list. An empty
     * list still replaces the old one, after a no-data dialog.
     */
    private void handlePrimaryResponse(PrimaryOrderListResponse response) {
        try {
            checkResponse(response);
            PrimaryOrderListResponseData responseData = response.getData();
            if (responseData == null) {
                throw new ResponseException("Data");
            }
            stats = responseData;
            updateStats();
            List<PrimaryOrderDTO> data = responseData.getContent();
            if (data == null) {
                throw new ResponseException("No Data");
            } else if (data.size() == 0) {
                showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
            }
            orders = data;
            showOrders();
        } catch (Exception exp) {
            showAlertDialogText(R.string.dialog_title_error, exp.getMessage());
        }
    }

    /**
     * Follows the same steps as handlePrimaryResponse with the secondary types. The response data
     * also serves as the header stats.
     */
    private void handleSecondaryResponse(SecondaryOrderListResponse response) {
        try {
            checkResponse(response);
            SecondaryOrderListResponseData responseData = response.getData();
            if (responseData == null) {
                throw new ResponseException("Data");
            }
            stats = responseData;
            updateStats();
            List<SecondaryOrderDTO> data = responseData.getContent();
            if (data == null) {
                throw new ResponseException("No Data");
            } else if (data.size() == 0) {
                showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
            }
            orders = data;
            showOrders();
        } catch (Exception exp) {
            showAlertDialogText(R.string.dialog_title_error, exp.getMessage());
        }
    }

    @SuppressWarnings("UnusedParameters")
    private void onFilterClick(View view) {
        openFilter();
    }

    /**
     * Builds a new adapter over the current orders on every call, and turns on saved mode only for
     * SAVED_ORDER before attaching it. The search box filters whichever adapter is current when
     * its text next changes.
     */
    private void showOrders() {
        adapter = new OrderListAdapter(this, orders);
        if (DataUtils.isSameText(historyType, "SAVED_ORDER")  ) {
            adapter.setSavedMode(true);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Any exception here is only printed, and the callers go on to show the list.
     */
    private void updateStats() {
        try {
            if (stats != null) {
                countView.setText(
                        UiHelper.toStringOrDefault(this, stats.getTotalElements())
                );
                totalAmountView.setText(
                        UiHelper.formatResource(
                                this,
                                R.string.common_double_tv,
                                stats.getTotalAmount()
                        )
                );
                // The synced and not-synced rows are hidden when their count is null, rather than
                // showing a default value.
                if (stats.getSyncedCount() == null) {
                    syncedLayout.setVisibility(View.GONE);
                } else {
                    syncedLayout.setVisibility(View.VISIBLE);
                    syncedCountView.setText(
                            UiHelper.toStringOrDefault(this, stats.getSyncedCount())
                    );
                }
                if (stats.getNotSyncedCount() == null) {
                    notSyncedLayout.setVisibility(View.GONE);
                } else {
                    notSyncedLayout.setVisibility(View.VISIBLE);
                    notSyncedCountView.setText(
                            UiHelper.toStringOrDefault(this, stats.getNotSyncedCount())
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds search criteria from the current filter fields, sends them with the auth header, and
     * handles the reply asynchronously in the callback.
     */
    private void loadPrimaryOrders() {
        PrimaryOrderApi primaryOrderApi = ApiClientFactory.createDefaultApiClient(this).create(PrimaryOrderApi.class);

        // A market narrows the request to a one-element id list, and a distributor adds its id
        // only when set. The payment type goes through normalizeText first.
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setApproveFilter(approveStatus);
        criteria.setOrderType(orderTypeFilter);
        criteria.setIsComplete(isComplete);
        if (distributor != null) {
            criteria.setDistributorId(distributor.getId());
        }
        criteria.setFromDate(DateUtils.formatIsoDate(startDate));
        criteria.setToDate(DateUtils.formatIsoDate(endDate));
        if(market!=null){
            criteria.setMarketIdList(Collections.singletonList(market.getId()));
        }
        criteria.setPaymentType(DataUtils.normalizeText(paymentType));
        Call<PrimaryOrderListResponse> call = primaryOrderApi
                .listPrimaryOrders(
                        AuthHeaderProvider.getAuthHeader(this),
                        criteria
                );
        // Both callbacks hide progress before anything else, so every outcome clears the
        // indicator.
        showProgress();
        call.enqueue(new Callback<PrimaryOrderListResponse>() {
            @Override
            public void onResponse(Call<PrimaryOrderListResponse> call, Response<PrimaryOrderListResponse> response) {
                hideProgress();
                if (response.code() == 401) {
                    // session expired: refresh the token and ask the user to retry
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, exp.getMessage());
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    // Any 2xx code, or any code that still produced a body, goes to the shared
                    // handler. Only non-2xx replies without a body fall through to error-body
                    // parsing.
                    handlePrimaryResponse(response.body());
                } else {
                    // unsuccessful response: parse the error body as a regular response
                    try {
                        // A body that cannot be read or parsed is shown as an error.
                        String content = response.errorBody().string();
                        // The error body is parsed with Jackson into the same response type. A
                        // parsed error reply then takes the same checks and dialog path as a
                        // normal one.
                        ObjectMapper objectMapper = new ObjectMapper();
                        handlePrimaryResponse(objectMapper.readValue(content, PrimaryOrderListResponse.class));
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, exp.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<PrimaryOrderListResponse> call, Throwable t) {
                // A network or conversion failure shows the throwable's message in an error
                // dialog.
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    /**
     * Follows the same flow as loadPrimaryOrders, with the customer id in place of the distributor
     * id and the secondary API, response type and handler.
     */
    private void loadSecondaryOrders() {
        SecondaryOrderApi secondaryOrderApi = ApiClientFactory.createDefaultApiClient(this).create(SecondaryOrderApi.class);

        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setApproveFilter(approveStatus);
        criteria.setOrderType(orderTypeFilter);
        criteria.setIsComplete(isComplete);
        if (customer != null) {
            criteria.setCustomerId(customer.getId());
        }
        criteria.setFromDate(DateUtils.formatIsoDate(startDate));
        criteria.setToDate(DateUtils.formatIsoDate(endDate));
        if(market!=null){
            criteria.setMarketIdList(Collections.singletonList(market.getId()));
        }
        criteria.setPaymentType(DataUtils.normalizeText(paymentType));
        Call<SecondaryOrderListResponse> call = secondaryOrderApi
                .listSecondaryOrders(AuthHeaderProvider
                        .getAuthHeader(this), criteria
                );
        showProgress();
        call.enqueue(new Callback<SecondaryOrderListResponse>() {
            @Override
            public void onResponse(Call<SecondaryOrderListResponse> call, Response<SecondaryOrderListResponse> response) {
                hideProgress();
                if (response.code() == 401) {
                    // session expired: refresh the token and ask the user to retry
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, exp.getMessage());
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    handleSecondaryResponse(response.body());
                } else {
                    // unsuccessful response: parse the error body as a regular response
                    try {
                        String content = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        handleSecondaryResponse(objectMapper.readValue(content, SecondaryOrderListResponse.class));
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, exp.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SecondaryOrderListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    /**
     * Saved orders come from the local orders table, read back into orders of their kind (the
     * row's id as the order id, the customer and distributor from their tables, total_amount and
     * created_at as total and date), with count and total from the table.
     */
    private void loadSavedOrders() {
        // Runs synchronously on the calling thread with no progress indicator. Unlike the server
        // loaders, it uses none of the filter fields.
        OrderDao orderDao = new OrderDao(this);
        CustomerDao customerDao = new CustomerDao(this);
        // Keeping these rows has two effects: openOrderDetails switches to saved mode, and
        // openSavedOrder can match a clicked order back to its row by id.
        savedOrders = orderDao.findOrders(primaryOrder);
        List<OrderBaseDTO> list = new ArrayList<>();
        for (OrderSummary saved : savedOrders) {
            OrderBaseDTO order;
            // Secondary orders also look up their customer by id. Both kinds look up their
            // distributor through OrderAddActivity.findDistributor.
            if (primaryOrder) {
                order = new PrimaryOrderDTO();
            } else {
                order = new SecondaryOrderDTO();
                ((SecondaryOrderDTO) order).setCustomer(customerDao.getById(saved.getCustomer().getId()));
            }
            order.setId(saved.getOrderId());
            order.setDistributor(OrderAddActivity.findDistributor(this, saved.getDistributor().getId()));
            order.setTotalAmount(saved.getDiscount());
            order.setCreatedAt(saved.getCode());
            list.add(order);
        }
        // The header comes from the table summary: quantity becomes the element count and price
        // the total. Every saved order counts as not synced. For example, a summary of 3 orders
        // and 450.0 shows count 3, total 450.0 and not synced 3.
        QuantityPrice summary = orderDao.getOrderSummary(primaryOrder);
        stats = new BaseListStatResponseData();
        // A null quantity stays null rather than becoming zero, which also leaves the not-synced
        // count null.
        stats.setTotalElements(summary.getQuantity() == null ? null : summary.getQuantity().longValue());
        stats.setTotalAmount(summary.getPrice());
        stats.setNotSyncedCount(stats.getTotalElements());
        updateStats();
        orders = list;
        showOrders();
    }

    /** A saved order reopens in the order form, which submits it and reports ACTION_OCCURRED. */
    private void openSavedOrder(OrderBaseDTO order) {
        // Compares the clicked order's id with every saved row. Each match opens the order form
        // with the row and request code 102, which shares the reload branch with the details
        // screen.
        for (OrderSummary saved : savedOrders) {
            if (DataUtils.isSameLong(saved.getOrderId(), order.getId())) {
                Intent intent = new Intent(this, OrderAddActivity.class);
                intent.putExtra("IS_PRIMARY_ORDER", primaryOrder);
                intent.putExtra("ORDER_DETAILS", saved);
                startActivityForResult(intent, 102);
            }
        }
    }
}
