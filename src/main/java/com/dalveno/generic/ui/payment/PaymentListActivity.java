/*
 * Lists payments of one of two kinds and shows their totals: distributor payments when the
 * IS_PRIMARY extra is true, customer payments when it is false. The intent extras set the mode and
 * the optional distributor or customer. preInit builds the default CampaignPeriod filter from the
 * payment type and the auto-forward setting, so onInitVars and onInitState must have run before
 * it. onRefresh sends the filter to the matching Retrofit API. The response handlers store the
 * summary and list in fields, then rebuild the header and the adapter. The search box filters the
 * adapter as the user types, and the filter screen sends back a new CampaignPeriod that triggers a
 * reload.
 */
package com.dalveno.generic.ui.payment;

import android.app.Activity;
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

import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.api.CustomerPaymentApi;
import com.dalveno.generic.api.DistributorPaymentApi;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorPaymentDTO;
import com.dalveno.generic.dto.PaymentDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.model.detail.CampaignPeriod;
import com.dalveno.generic.permission.ApproveStatus;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseListStatResponseData;
import com.dalveno.generic.response.CustomerPaymentListResponse;
import com.dalveno.generic.response.CustomerPaymentListResponseData;
import com.dalveno.generic.response.DistributorPaymentListResponse;
import com.dalveno.generic.response.DistributorPaymentListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Shows one page of payment results. The summary and payments fields always hold the last response
 * that reached a handler, and loadData redraws the screen from them.
 */
public class PaymentListActivity extends ToolbarActivity {
    private TextView tvCount;
    private TextView tvTotalAmount;
    private LinearLayout llSynced;
    private TextView tvSyncCount;
    private LinearLayout llNotSynced;
    private TextView tvNotSyncCount;
    private ListView listView;

    private EditText searchEditText;
    private ImageView filterImageView;

    /**
     * True selects distributor payments and false selects customer payments. It is read from
     * IS_PRIMARY, or stays false when the intent has no extras at all.
     */
    private boolean primary;
    private DistributorDTO distributor;
    private CustomerDTO customer;
    private String paymentType;

    /**
     * Read from settings in onInitState. When true, the pending view asks for FORWARDED rather
     * than PENDING payments.
     */
    private boolean autoForward = false;

    private PaymentAdapter adapter;

    /**
     * Search criteria sent with every request, and the object handed to and returned from
     * PaymentListFilterActivity.
     */
    private CampaignPeriod filter;
    private BaseListStatResponseData summary;
    private List<? extends PaymentDTO> payments;

    /**
     * Shows a customer response. The summary is stored and drawn before the content is checked, so
     * counts still appear when the list is missing. A null data or list throws, and every
     * exception ends in an error dialog with its message.
     */
    private void handleCustomerPayments(CustomerPaymentListResponse response) {
        try {
            checkResponse(response);

            CustomerPaymentListResponseData data = response.getData();
            if (data != null) {
                summary = data;
                updateSummary();

                List<CustomerPaymentDTO> list = data.getContent();
                if (list == null) {
                    throw new ResponseException("List");
                }
                // An empty list still shows a dialog and then replaces the adapter, so stale rows
                // from an earlier query are cleared.
                if (list.isEmpty()) {
                    showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
                }
                payments = list;
                setupAdapter();
            } else {
                throw new ResponseException("Data");
            }
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Does the same for distributor responses as handleCustomerPayments does for customers. The
     * summary is drawn first, a null data or list becomes an error dialog, and an empty list shows
     * the no-data dialog before the adapter is rebuilt.
     */
    private void handleDistributorPayments(DistributorPaymentListResponse response) {
        try {
            checkResponse(response);

            DistributorPaymentListResponseData data = response.getData();
            if (data != null) {
                summary = data;
                updateSummary();

                List<DistributorPaymentDTO> list = data.getContent();
                if (list == null) {
                    throw new ResponseException("List");
                }
                if (list.isEmpty()) {
                    showAlertDialog(R.string.dialog_title_success, R.string.common_no_data);
                }
                payments = list;
                setupAdapter();
            } else {
                throw new ResponseException("Data");
            }
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Sends the current filter under FILTER_DETAILS. Request code 1001 must match the check in
     * onActivityResult, or the result is ignored.
     */
    private void openFilter() {
        Intent intent = new Intent(this, PaymentListFilterActivity.class);
        intent.putExtra("FILTER_DETAILS", filter);
        startActivityForResult(intent, 1001);
    }

    /**
     * Passes the mode and the adapter's item at the clicked position to the details screen.
     */
    private void openPaymentDetails(int position) {
        Intent intent = new Intent(this, PaymentDetailsActivity.class);
        intent.putExtra("IS_PRIMARY", primary);
        intent.putExtra("PAYMENT_DETAILS_KEY",
                adapter.getItem(position));
        startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_payment_list);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // When the IS_PRIMARY key is missing, primary defaults to true. When the bundle itself is
        // null, primary keeps its false default and the screen loads customer payments.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            primary = bundle.getBoolean("IS_PRIMARY", true);
            paymentType = bundle.getString("PAYMENT_TYPE");
            // The distributor or customer is read only when the payment type names that source.
            // Otherwise it stays null, and the request carries no id for it.
            if (primary) {
                // distributor payments
                if (DataUtils.matchesText(paymentType,
                        "PAYMENT_HISTORY_FROM_DISTRIBUTOR")) {
                    distributor = (DistributorDTO) bundle
                            .getSerializable("DISTRIBUTOR_DETAILS_KEY");
                }
            } else {
                // customer payments
                if (DataUtils.matchesText(paymentType,
                        "PAYMENT_HISTORY_FROM_CUSTOMER")) {
                    customer = (CustomerDTO) bundle
                            .getSerializable("CUSTOMER_DETAILS_KEY");
                }
            }

        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPaymentDetails(position);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after setupAdapter has run, so typing before the first
                // load does nothing. setupAdapter applies the typed text later.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        filterImageView.setOnClickListener(this::onFilterClick);
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        // The setting key depends on primary, so this must run after onInitVars.
        autoForward = SettingsHelper.getBooleanSetting(this, primary
                ? ConfigSetting.AUTO_FORWARD_DISTRIBUTOR_PAYMENT
                : ConfigSetting.AUTO_FORWARD_CUSTOMER_PAYMENT);
    }

    /**
     * Sets the default query on every run. Only the filter object is reused; its label and dates
     * are always overwritten. The default is ALL statuses from 14 days before now up to now. With
     * the pending type the start moves to 7 days back and the status becomes FORWARDED if
     * auto-forward is on, otherwise PENDING.
     */
    @Override
    protected void preInit() {
        super.preInit();
        if (filter == null) {
            filter = new CampaignPeriod();
        }

        // set approve status
        String status = ApproveStatus.ALL.name();
        int startDateDifference = -14;
        if (DataUtils.matchesText(paymentType,
                "PAYMENT_HISTORY_FROM_REPORT")) {
            // The report, distributor and customer branches assign ALL again, the same as the
            // default. So only the pending type changes the label and the date span.
            status = ApproveStatus.ALL.name();
        } else if (DataUtils.matchesText(paymentType,
                "PENDING_PAYMENT_HISTORY")) {
            status = (autoForward ? ApproveStatus.FORWARDED : ApproveStatus.PENDING).name();
            startDateDifference = -7;
        } else if (DataUtils.matchesText(paymentType,
                "PAYMENT_HISTORY_FROM_DISTRIBUTOR")
                || DataUtils.matchesText(paymentType,
                "PAYMENT_HISTORY_FROM_CUSTOMER")) {
            status = ApproveStatus.ALL.name();
        }
        filter.setLabel(status);
        // set from date
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, startDateDifference);
        filter.setStartDate(startDate);
        // set to date
        Calendar endDate = Calendar.getInstance();
        // The end is the current moment, time of day included, not the end of the day.
        filter.setEndDate(endDate);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        tvCount = findViewById(R.id.tv_count);
        tvTotalAmount = findViewById(R.id.tv_total_amount);

        llSynced = findViewById(R.id.ll_synced);
        tvSyncCount = findViewById(R.id.tv_sync_count);

        llNotSynced = findViewById(R.id.ll_not_synced);
        tvNotSyncCount = findViewById(R.id.tv_not_sync_count);

        listView = findViewById(R.id.list);

        searchEditText = findViewById(R.id.et_search);
        filterImageView = findViewById(R.id.iv_filter);
    }

    /**
     * Redraws from the stored fields only; no request is made here. Before the first response,
     * summary and payments are still null.
     */
    @Override
    protected void loadData() {
        super.loadData();
        updateSummary();
        setupAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result from the filter screen replaces the filter. A cancelled result
        // keeps the old filter and does not reload.
        if (requestCode == 1001
                && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                filter = (CampaignPeriod) bundle
                        .getSerializable("FILTER_DETAILS");
                // A missing extra becomes an empty CampaignPeriod with no label, dates or market,
                // which is then sent as is.
                if (filter == null) {
                    filter = new CampaignPeriod();
                }
                onRefresh();
            }
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Every refresh makes a new network request for the current mode and filter.
        loadPayments();
    }

    /**
     * Builds a new adapter on each call. It then re-applies the text already in the search box, so
     * a typed query stays in effect after a reload.
     */
    private void setupAdapter() {
        adapter = new PaymentAdapter(this, payments);
        listView.setAdapter(adapter);
        adapter.getFilter().filter(searchEditText.getText().toString());
    }

    /**
     * A null summary leaves the header as it was. A null synced or not-synced count hides its
     * whole row instead of showing a default. Errors are only logged, so a bad summary never
     * blocks the list.
     */
    private void updateSummary() {
        try {
            if (summary != null) {
                tvCount.setText(UiHelper.toStringOrDefault(this, summary.getTotalElements()));
                tvTotalAmount.setText(
                        UiHelper.formatResource(this, R.string.common_double_tv, summary.getTotalAmount()));
                // sync count
                if (summary.getSyncedCount() == null) {
                    llSynced.setVisibility(View.GONE);
                } else {
                    llSynced.setVisibility(View.VISIBLE);
                    tvSyncCount.setText(UiHelper.toStringOrDefault(this, summary.getSyncedCount()));
                }
                // not-sync count
                if (summary.getNotSyncedCount() == null) {
                    llNotSynced.setVisibility(View.GONE);
                } else {
                    llNotSynced.setVisibility(View.VISIBLE);
                    tvNotSyncCount.setText(UiHelper.toStringOrDefault(this, summary.getNotSyncedCount()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a SearchCriteriaDTO from the customer and the filter, posts it with the auth header,
     * and routes each outcome to a dialog or to handleCustomerPayments. showProgress runs before
     * the enqueue, and every callback path hides it first.
     */
    private void loadCustomerPayments() {
        Retrofit retrofit = ApiClientFactory.createDefaultApiClient(this);
        CustomerPaymentApi api = retrofit.create(CustomerPaymentApi.class);
        String authHeader = AuthHeaderProvider.getAuthHeader(this);
        // search criteria
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        if (customer != null) {
            searchCriteria.setCustomerId(customer.getId());
        }
        if (filter != null) {
            searchCriteria.setApproveFilter(filter.getLabel());
            // Both dates are sent in ISO form. A filter from the filter screen may have null
            // dates, and those are passed to formatIsoDate unchanged.
            searchCriteria.setFromDate(DateUtils.formatIsoDate(filter.getStartDate()));
            searchCriteria.setToDate(DateUtils.formatIsoDate(filter.getEndDate()));
            // market
            if (filter.getMarket() != null) {
                // Only one market can be chosen, so the id list always holds exactly one entry
                // when a market is set.
                searchCriteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }

        Call<CustomerPaymentListResponse> apiCall = api.list(authHeader, searchCriteria);
        showProgress();
        apiCall.enqueue(new Callback<CustomerPaymentListResponse>() {
            @Override
            public void onResponse(Call<CustomerPaymentListResponse> call, Response<CustomerPaymentListResponse> response) {
                hideProgress();
                // On a 401 the token is refreshed and the user is told, but the request is not
                // sent again. A new refresh reloads the list with the new token.
                if (response.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    handleCustomerPayments(response.body());
                } else {
                    // the error body is parsed as a regular list response
                    try {
                        // The error body is read as the same list JSON so the server's message
                        // goes through the same checks and dialog. If the body is missing or is
                        // not that JSON, the failure is shown in an error dialog.
                        String errorString = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        handleCustomerPayments(objectMapper.readValue(errorString, CustomerPaymentListResponse.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerPaymentListResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    /**
     * Mirrors loadCustomerPayments for distributor payments. It sets the distributor id instead of
     * the customer id and calls listDistributorPayments.
     */
    private void loadDistributorPayments() {
        Retrofit retrofit = ApiClientFactory.createDefaultApiClient(this);
        DistributorPaymentApi api = retrofit.create(DistributorPaymentApi.class);
        String authHeader = AuthHeaderProvider.getAuthHeader(this);
        // search criteria
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        if (distributor != null) {
            searchCriteria.setDistributorId(distributor.getId());
        }
        if (filter != null) {
            searchCriteria.setApproveFilter(filter.getLabel());
            searchCriteria.setFromDate(DateUtils.formatIsoDate(filter.getStartDate()));
            searchCriteria.setToDate(DateUtils.formatIsoDate(filter.getEndDate()));
            // market
            if (filter.getMarket() != null) {
                searchCriteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }

        Call<DistributorPaymentListResponse> apiCall = api.listDistributorPayments(authHeader, searchCriteria);
        showProgress();
        apiCall.enqueue(new Callback<DistributorPaymentListResponse>() {
            @Override
            public void onResponse(Call<DistributorPaymentListResponse> call,
                                   Response<DistributorPaymentListResponse> response) {
                hideProgress();
                if (response.code() == 401) {
                    try {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    handleDistributorPayments(response.body());
                } else {
                    // the error body is parsed as a regular list response
                    try {
                        // The error body is read as the same list JSON, so the server's message
                        // goes through the same handler. A missing or unparsable body ends in an
                        // error dialog.
                        String errorString = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        handleDistributorPayments(objectMapper.readValue(errorString, DistributorPaymentListResponse.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<DistributorPaymentListResponse> call, Throwable t) {
                // Transport failures such as no connection or a timeout show only the throwable's
                // message.
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    /**
     * The mode chosen in onInitVars fixes which API is called for the life of the screen.
     */
    private void loadPayments() {
        if (primary) {
            loadDistributorPayments();
        } else {
            loadCustomerPayments();
        }
    }

    private void onFilterClick(View view) {
        openFilter();
    }
}
