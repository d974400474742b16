/*
 * Shows one forecast order, primary or secondary as chosen by the IS_PRIMARY_ORDER extra, and lets
 * the user approve, reject, edit or close it, or start invoice and delivery entry. The order
 * arrives as a serialized extra and is fetched again by id on refresh. Each successful details
 * response replaces the order field and reruns loadData, which binds the header, product rows,
 * forecast period, remarks and invoice rows, then recomputes which buttons show in onLoadData. The
 * three network calls follow one pattern: progress shown before enqueue and hidden first in each
 * callback, a 401 refreshing the token and showing an error dialog, and an error body parsed with
 * Jackson into the same response type before the matching handle method checks it. A successful
 * approve or reject finishes the screen with RESULT_OK, while a successful close reloads it.
 */
package com.dalveno.generic.ui.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalveno.generic.api.ForecastSecondaryOrderApi;
import com.dalveno.generic.api.SecondaryOrderApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.permission.InvoiceStatus;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.ForecastSecondaryOrderBaseDTO;
import com.dalveno.generic.dto.ForecastSecondaryOrderDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.RankAccessChecker;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.ForecastSecondaryOrderDetailsResponse;
import com.dalveno.generic.response.ForecastSecondaryOrderDetailsResponseData;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.OrderApproveResponseData;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.delivery.DeliveryAddActivity;
import com.dalveno.generic.ui.invoice.InvoiceAddActivity;
import com.dalveno.generic.ui.invoice.InvoiceDetailsActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Order Forecast Secondary Details Activity
 *
 */
public class OrderForecastSecondaryDetailsActivity extends ToolbarActivity {
    /**
     * Current order being displayed; starts as the ORDER extra and is overwritten by every
     * successful details fetch, so edits made elsewhere appear after onRefresh.
     */
    private ForecastSecondaryOrderBaseDTO order;
    /**
     * Controls only the visibility of additionalDiscountLayout in onLoadData; nothing shown here
     * sets it, so it keeps the default false.
     */
    private boolean hasAdditionalDiscount;
    /**
     * Controls only the visibility of adjustmentLayout in onLoadData, in the same way as
     * hasAdditionalDiscount.
     */
    private boolean hasAdjustment;
    /**
     * Read once from the extras in onInitVars (default false); it picks the approval API, the
     * permissions checked, the invoice type examined and whether customer fields and close are
     * offered.
     */
    private boolean isPrimaryOrder;
    /**
     * Loaded in onInitState only for secondary orders, so for primary orders it stays false and
     * never hides the delivery button.
     */
    private boolean automaticDeliveryOn;

    /**
     * Rows rendered by bindProductList; for secondary orders it is reassigned from the order's
     * forecast detail list on every bind.
     */
    private List<? extends OrderDetailsBaseDTO> detailList;
    /**
     * Invoices used for the rows in bindInvoiceList, the delivery-enabled check in onLoadData and
     * the id list passed to the delivery screen; null is treated like an empty list in each place.
     */
    private List<? extends OrderBaseDTO> invoiceList;

    // views
    private TextView customerNameView,
            customerCodeView,
            customerAddressView,
            distributorNameView,
            distributorCodeView,
            distributorAddressView,
            createdByView,
            createdAtView,
            approvedByView,
            approvedAtView,
            creditOptionView,
            totalPriceView,
            netPayableView,
            commentView,
            totalAmountView,
            noInvoiceView,
            invoiceHeadlineView;

    /**
     * Containers toggled by visibility or filled with rows built at runtime; productListLayout and
     * invoiceListLayout are cleared before each rebuild so reloads do not duplicate rows.
     */
    private LinearLayout productListLayout,
            additionalDiscountLayout,
            adjustmentLayout,
            invoiceLayout,
            invoiceTableLayout,
            invoiceListLayout;

    /**
     * Action buttons, each wired in setListeners and shown or hidden by permission and order state
     * in onLoadData.
     */
    private Button orderEditButton,
            approveButton,
            rejectButton,
            invoiceAddButton,
            deliveryAddButton,
            invoiceAndDeliveryAddButton,
            orderCloseButton;


    /**
     * On submit approval status
     *
     * @param approved order isApproved status
     */
    private void submitApprovalStatus(final boolean approved) {
        // create api client
        Retrofit apiClient = ApiClientFactory.createApiClient(this);

        // load
        Call<OrderApproveResponse> apiCall;
        // The id is copied only when an order exists; otherwise the DTO goes out with only the
        // approval flag set.
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        if (order != null) {
            dto.setId(order.getId());
        }
        dto.setIsApproved(approved);
        // Secondary orders go to the forecast approve endpoint and primary orders to the
        // secondary-order approve endpoint; both take the same DTO and auth header.
        apiCall = !isPrimaryOrder ?
                apiClient.create(ForecastSecondaryOrderApi.class).approve(AuthHeaderProvider.getAuthHeader(this), dto) :
                apiClient.create(SecondaryOrderApi.class).approveSecondaryOrder(AuthHeaderProvider.getAuthHeader(this), dto);

        // Progress is shown before enqueue and hidden as the first step of both onResponse and
        // onFailure, so every outcome clears it.
        showProgress();
        apiCall.enqueue(new Callback<OrderApproveResponse>() {
            @Override
            public void onResponse(Call<OrderApproveResponse> apiCall, Response<OrderApproveResponse> apiResponse) {
                hideProgress();
                try {
                    // An expired token is refreshed, but the approval is not resent; the dialog
                    // tells the user, who must press the button again.
                    if (apiResponse.code() == 401) {
                        TokenRefresher.refreshToken(OrderForecastSecondaryDetailsActivity.this.context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else {
                        OrderApproveResponse response;
                        // Parsed bodies go straight to the handler; otherwise the raw error JSON
                        // is mapped into OrderApproveResponse so the handler's checks can still
                        // report the server's content.
                        if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                            response = apiResponse.body();
                            handleApproveResponse(response, approved);
                        } else {
                            // errorBody().string() consumes the stream, so it can be read only
                            // once here.
                            String msg = apiResponse.errorBody().string();
                            response = new ObjectMapper().readValue(msg, OrderApproveResponse.class);
                            handleApproveResponse(response, approved);
                        }
                    }
                } catch (Exception ex) {
                    // Parse failures and handler exceptions end in the same error dialog as a
                    // network failure, with the exception message as text.
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<OrderApproveResponse> apiCall, Throwable throwable) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
            }
        });
    }

    /**
     * Fetch order details
     */
    private void fetchOrderDetails() {
        // create api client
        Retrofit apiClient = ApiClientFactory.createApiClient(this);

        // load
        Call<ForecastSecondaryOrderDetailsResponse> apiCall;
        // Relies on order having been set from the ORDER extra; the id of the order currently
        // shown is the key for the reload.
        apiCall = apiClient.create(ForecastSecondaryOrderApi.class).getDetails(order.getId(), AuthHeaderProvider.getAuthHeader(this));

        showProgress();
        apiCall.enqueue(new Callback<ForecastSecondaryOrderDetailsResponse>() {
            @Override
            public void onResponse(Call<ForecastSecondaryOrderDetailsResponse> apiCall, Response<ForecastSecondaryOrderDetailsResponse> apiResponse) {
                hideProgress();
                try {
                    if (apiResponse.code() == 401) {
                        TokenRefresher.refreshToken(OrderForecastSecondaryDetailsActivity.this.context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else {
                        ForecastSecondaryOrderDetailsResponse response;
                        // Same body-or-error-body split as in submitApprovalStatus; both branches
                        // end in handleDetailsResponse.
                        if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                            response = apiResponse.body();
                            handleDetailsResponse(response);
                        } else {
                            String msg = apiResponse.errorBody().string();
                            response = new ObjectMapper().readValue(msg, ForecastSecondaryOrderDetailsResponse.class);
                            handleDetailsResponse(response);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ForecastSecondaryOrderDetailsResponse> apiCall, Throwable throwable) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
                // Logs the failure message in addition to the dialog; String.valueOf keeps a null
                // message from breaking the log call.
                Log.d("helle", String.valueOf(throwable.getMessage()));
            }
        });
    }

    /**
     * Submit order close status
     */
    private void submitOrderClose() {
        // create api client
        Retrofit apiClient = ApiClientFactory.createApiClient(this);

        // load
        Call<BaseAddResponse> apiCall;
        // Called only for secondary orders (see closeOrder); unlike the other two calls, it passes
        // only the order id.
        apiCall = apiClient.create(SecondaryOrderApi.class).closeSecondaryOrder(order.getId());

        showProgress();
        apiCall.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onResponse(Call<BaseAddResponse> apiCall, Response<BaseAddResponse> apiResponse) {
                hideProgress();
                try {
                    if (apiResponse.code() == 401) {
                        TokenRefresher.refreshToken(OrderForecastSecondaryDetailsActivity.this.context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else {
                        BaseAddResponse response;
                        if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                            response = apiResponse.body();
                            // Both branches hand the parsed response to handleCloseResponse, which
                            // reloads the screen on success.
                            handleCloseResponse(response);
                        } else {
                            String msg = apiResponse.errorBody().string();
                            response = new ObjectMapper().readValue(msg, BaseAddResponse.class);
                            handleCloseResponse(response);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseAddResponse> apiCall, Throwable throwable) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
            }
        });
    }

    /**
     * Creates column text
     *
     * @param text text
     * @return Text view
     */
    private TextView createColumnText(String text) {
        // Builds one equal-share table cell: width 0 with weight 1 lets LinearLayout split the row
        // evenly, so four cells in a product row each take a quarter of the width.
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        tv.setPadding(10, 10, 10, 10);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return tv;
    }

    /**
     * Creates weighted TextView
     *
     * @param text text
     * @param weight weight
     * @param gravity gravity
     * @return TextView
     */
    private TextView createWeightedText(String text, float weight, int gravity) {
        TextView tv = new TextView(this);
        // Same cell as createColumnText but with caller-chosen weight and gravity; the invoice
        // rows use it to right-align the amount column.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        tv.setPadding(10, 10, 10, 10);
        tv.setLayoutParams(params);
        tv.setGravity(gravity);
        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return tv;
    }

    /**
     * When Approve Button Clicked
     */
    private void approveOrder() {
        submitApprovalStatus(true);
    }

    /**
     * Opens delivery add activity
     */
    private void openDeliveryAdd() {
        // The delivery screen receives the order kind under IS_PRIMARY, while the edit and invoice
        // screens receive it under IS_PRIMARY_ORDER.
        Intent intent = new Intent(OrderForecastSecondaryDetailsActivity.this, DeliveryAddActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimaryOrder);
        intent.putExtra("ORDER", order);

        // Collects the ids of all non-null invoices, for example invoices 5 and 9 give a list of
        // two ids, which DataUtils.joinCsv turns into the single INVOICE_ID_LIST string extra.
        List invoiceIds = new ArrayList<>();
        if (invoiceList != null) {
            for (OrderBaseDTO dto : invoiceList) {
                if (dto != null) {
                    invoiceIds.add(dto.getId());
                }
            }
        }
        intent.putExtra("INVOICE_ID_LIST", DataUtils.joinCsv(invoiceIds));
        // Request code 103 is not handled in onActivityResult here, so a finished delivery does
        // not trigger a reload from this override.
        startActivityForResult(intent, 103);
    }

    /**
     * Opens invoice add activity
     */
    private void openInvoiceAdd() {
        Intent intent = new Intent(OrderForecastSecondaryDetailsActivity.this, InvoiceAddActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", isPrimaryOrder);
        intent.putExtra("ORDER", order);
        // Request code 102 is likewise not handled in onActivityResult here.
        startActivityForResult(intent, 102);
    }

    /**
     * Handles response
     *
     * @param response response
     * @param approved approved
     */
    private void handleApproveResponse(OrderApproveResponse response, final boolean approved) {
        try {
            // checkResponse comes from the base class and may throw; any exception inside this
            // method becomes an error dialog instead of crashing.
            checkResponse(response);
            OrderApproveResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            // Server success finishes the screen through onSuccessDialogOk once OK is pressed; a
            // false success only shows a failure message and leaves the screen open.
            if (data.getSuccess()) {
                showAlertDialogTextWithListener(R.string.dialog_title_success,
                        String.format("Order %s Successfully", approved ? "Approved" : "Rejected"),
                        this::onSuccessDialogOk);
            } else {
                // The verb follows the flag: approved true gives "Order Approve Failed", false
                // gives "Order Reject Failed".
                showAlertDialogText(R.string.dialog_title_error, String.format("Order %s Failed", approved ? "Approve" : "Reject"));
            }
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Close Order
     */
    private void closeOrder() {
        // Only secondary orders are closed; for a primary order the close click does nothing.
        if (!isPrimaryOrder) {
            submitOrderClose();
        }
    }

    /**
     * Open order edit
     */
    private void openOrderEdit() {
        Intent intent = new Intent(OrderForecastSecondaryDetailsActivity.this, OrderForecastSecondaryEditActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", isPrimaryOrder);
        intent.putExtra("ORDER", order);
        // Request code 101 is the only one onActivityResult reacts to, reloading the order when
        // the edit screen returns RESULT_OK.
        startActivityForResult(intent, 101);
    }

    /**
     * When details response is received
     */
    private void handleDetailsResponse(ForecastSecondaryOrderDetailsResponse response) {
        // Validates the response chain of envelope, data and secondary order; any missing level
        // throws and is reported through one dialog, leaving the current order unchanged.
        try {
            checkResponse(response);
            ForecastSecondaryOrderDetailsResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            ForecastSecondaryOrderDTO secondaryOrder = data.getSecondaryOrder();
            if (secondaryOrder == null) {
                throw new ResponseException("Primary Order");
            }
            // The fetched secondary order replaces the field before loadData so every bind step
            // reads the fresh copy.
            order = secondaryOrder;
            loadData();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * When Reject Button Clicked
     */
    private void rejectOrder() {
        submitApprovalStatus(false);
    }

    /**
     * When close response is received
     *
     * @param response response
     */
    private void handleCloseResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            // A missing id in the data counts as failure even when the envelope passed
            // checkResponse.
            if (data.getId() == null) {
                throw new ResponseException("Id");
            }
            // After a successful close the order is fetched again so its state and button
            // visibility update while the dialog is shown.
            showAlertDialog(R.string.dialog_title_success, R.string.order_close_submit_successful);
            onRefresh();
        } catch (Exception ex) {
            showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * On success dialog "OK" clicked
     *
     * @param dialog dialog
     * @param id     clicked button
     */
    private void onSuccessDialogOk(DialogInterface dialog, int id) {
        // The caller receives RESULT_OK with ACTION_OCCURRED true, which it can use to reload its
        // own list after an approve or reject.
        Intent intent = new Intent();
        intent.putExtra("ACTION_OCCURRED", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    //region Listeners
    private void onOrderEditClick(View view) {
        openOrderEdit();
    }

    private void onApproveClick(View view) {
        approveOrder();
    }

    private void onRejectClick(View view) {
        rejectOrder();
    }

    private void onInvoiceAddClick(View view) {
        openInvoiceAdd();
    }

    private void onDeliveryAddClick(View view) {
        openDeliveryAdd();
    }

    private void onInvoiceAndDeliveryAddClick(View view) {
        // This combined button opens the same invoice add screen as invoiceAddButton.
        openInvoiceAdd();
    }

    private void onOrderCloseClick(View view) {
        closeOrder();
    }
    //endregion

    /**
     * Open Invoice Details
     *
     * @param details details
     * @param view    view
     */
    private void openInvoiceDetails(OrderBaseDTO details, View view) {
        // Row clicks open invoice details with the order kind and the tapped invoice; request code
        // 1005 is not handled in onActivityResult here.
        Intent intent = new Intent(OrderForecastSecondaryDetailsActivity.this, InvoiceDetailsActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimaryOrder);
        intent.putExtra("INVOICE_DETAILS_KEY", details);
        startActivityForResult(intent, 1005);
    }

    /**
     * Binds order header
     */
    private void bindOrderHeader() {
        // Without an order there is nothing to bind; the views keep their layout defaults.
        if (order == null) {
            return;
        }
        // Defaults are empty so the distributor views are cleared rather than left with old text
        // when the order has no distributor.
        String distributorName = "";
        String distributorCode = "";
        String distributorAddress = "";
        DistributorDTO distributor = order.getDistributor();
        if (distributor != null) {
            distributorName = distributor.getName();
            distributorCode = String.format(getResources().getString(R.string.distributor_code_tv), distributor.getCode());
            distributorAddress = String.format(getResources().getString(R.string.distributor_address_tv), distributor.getAddress());
        }

        // For secondary orders the distributor lines get the distributor label as a prefix, for
        // example a name "X" becomes "<label>: X", because the customer block above them shows the
        // main party.
        if (!isPrimaryOrder) {
            distributorName = getResources().getString(R.string.distributor) + ": " + distributorName;
            distributorCode = getResources().getString(R.string.distributor) + " " + distributorCode;
            distributorAddress = getResources().getString(R.string.distributor) + " " + distributorAddress;

            // The customer is available only on the concrete secondary DTO; with any other subtype
            // or a null customer, the customer views keep their previous text.
            CustomerDTO customer = order instanceof ForecastSecondaryOrderDTO ?
                    ((ForecastSecondaryOrderDTO) order).getCustomer() : null;
            if (customer != null) {
                customerNameView.setText(String.format("%s", customer.getCustomerName()));
                customerCodeView.setText(String.format(getResources().getString(R.string.customer_code_tv), customer.getCustomerCode()));
                customerAddressView.setText(String.format(getResources().getString(R.string.customer_address_tv), customer.getAddress()));
            }
        }
        distributorNameView.setText(distributorName);
        distributorCodeView.setText(distributorCode);
        distributorAddressView.setText(distributorAddress);
        // Creator and approver lines are set only when present, so an unapproved order leaves the
        // approved-by and approved-at views unchanged.
        if (order.getCreatedBy() != null) {
            createdByView.setText(String.format(getResources().getString(R.string.order_created_by), order.getCreatedBy().getUserName()));
        }
        createdAtView.setText(String.format(getResources().getString(R.string.order_created_at), order.getCreatedAt()));
        if (order.getApprovedBy() != null) {
            approvedByView.setText(String.format(getResources().getString(R.string.order_approved_by), order.getApprovedBy().getUserName()));
            // The approval time shown is the order's last timestamp, not a dedicated approval
            // field.
            approvedAtView.setText(String.format(getResources().getString(R.string.order_approved_at), order.getLastTimestamp()));
        }

        // Credit option exists only on the secondary DTO; for other subtypes it stays null and the
        // view is hidden below.
        String creditOption = null;
        if (order instanceof ForecastSecondaryOrderDTO) {
            CreditOptionDTO creditOptionDto = ((ForecastSecondaryOrderDTO) order).getCreditOption();
            creditOption = creditOptionDto != null ? creditOptionDto.getName() : null;
        }
        creditOptionView.setText(UiHelper.formatResourceWithValue(this, R.string.credit_option_tv, creditOption));
        // The line shows only when the credit option name is non-blank.
        setVisible(creditOptionView, DataUtils.isNotBlankText(creditOption));
    }

    /**
     * Bind Invoice List
     */
    private void bindInvoiceList() {
        // Visibility is recomputed first, so the buttons reflect the current order and invoices
        // before the rows are drawn.
        onLoadData();
        // With no invoices, the table is hidden and noInvoiceView shows instead, which loadData
        // has filled with the forecast year and month.
        if (DataUtils.isEmptyCollection(invoiceList)) {
            noInvoiceView.setVisibility(View.VISIBLE);
            invoiceTableLayout.setVisibility(View.GONE);
        } else {
            noInvoiceView.setVisibility(View.GONE);
            invoiceTableLayout.setVisibility(View.VISIBLE);
            // Old rows are removed before rebuilding so repeated loads do not stack duplicates.
            invoiceListLayout.removeAllViews();
            for (final OrderBaseDTO invoice : invoiceList) {
                if (invoice == null) {
                    continue;
                }
                LinearLayout invoiceItem = new LinearLayout(this);
                invoiceItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                invoiceItem.setOrientation(LinearLayout.HORIZONTAL);
                invoiceItem.setGravity(Gravity.CENTER);
                invoiceItem.addView(createColumnText(UiHelper.toStringOrDefault(this, invoice.getId())));
                // The date comes from invoicedAt for distributor invoices and createdAt for
                // customer invoices; other types keep null, which orDummy renders as its
                // placeholder.
                String invoiceDate = null;
                if (invoice instanceof DistributorInvoiceDTO) {
                    invoiceDate = ((DistributorInvoiceDTO) invoice).getInvoicedAt();
                } else if (invoice instanceof CustomerInvoiceDTO) {
                    invoiceDate = ((CustomerInvoiceDTO) invoice).getCreatedAt();
                }
                invoiceItem.addView(createWeightedText(UiHelper.orDummy(this, invoiceDate), 1, Gravity.CENTER));
                // Amounts use Locale.US with two decimals, so 1234.5 renders as "1234.50" whatever
                // the device locale.
                invoiceItem.addView(createWeightedText(String.format(Locale.US, "%.2f", invoice.getTotalAmount()), 1, Gravity.END));
                // The lambda captures the final loop variable, so each row opens its own invoice.
                invoiceItem.setOnClickListener(view -> openInvoiceDetails(invoice, view));
                invoiceListLayout.addView(invoiceItem);
            }
        }
    }

    /**
     * Binds product list
     */
    private void bindProductList() {
        if (order == null) {
            return;
        }
        // For secondary orders the rows come fresh from the order each time; for primary orders
        // any previously held detailList is reused.
        if (!isPrimaryOrder && order instanceof ForecastSecondaryOrderDTO) {
            detailList = ((ForecastSecondaryOrderDTO) order).getForecastSecondaryOrderDetailList();
        }
        if (detailList == null) {
            return;
        }
        // Cleared only after a non-null list is confirmed, so a missing list leaves the previous
        // rows and totals in place.
        productListLayout.removeAllViews();
        double totalPrice = 0;
        for (OrderDetailsBaseDTO detail : detailList) {
            if (detail == null) {
                continue;
            }
            // Lines without a product are skipped entirely and add nothing to the total.
            ProductDTO product = detail.getProduct();
            if (product == null) {
                continue;
            }
            LinearLayout orderItem = new LinearLayout(this);
            orderItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            orderItem.setOrientation(LinearLayout.HORIZONTAL);
            orderItem.setGravity(Gravity.CENTER);
            orderItem.addView(createColumnText(String.format("%s", product.getName())));
            orderItem.addView(createColumnText(String.format(Locale.US, "%.2f", detail.getPrice())));
            // Quantity is printed without decimals, for example 3.0 shows as "3".
            orderItem.addView(createColumnText(String.format(Locale.US, "%.0f", detail.getQuantity())));
            orderItem.addView(createColumnText(String.format(Locale.US, "%.2f", detail.getTotalAmount())));
            double subTotal = detail.getSubTotal();
            // The displayed total is the sum of line totals, for example lines of 100.00 and 50.50
            // give "150.50"; net payable below comes from the order's own total instead.
            totalPrice += detail.getTotalAmount();
            productListLayout.addView(orderItem);
        }
        totalPriceView.setText(String.format(Locale.US, "%.2f", totalPrice));
        // Net payable shows the server total of the order, which can differ from the summed line
        // totals.
        netPayableView.setText(String.format(Locale.US, "%.2f", order.getTotalAmount()));
    }

    //region Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_secondary_forecast_order_details);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // Extras may be absent; then the order kind defaults to secondary and order stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isPrimaryOrder = extras.getBoolean("IS_PRIMARY_ORDER", false);
            // The extra must be a ForecastSecondaryOrderBaseDTO or this cast throws.
            order = (ForecastSecondaryOrderBaseDTO) extras.getSerializable("ORDER");
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        orderEditButton.setOnClickListener(this::onOrderEditClick);
        approveButton.setOnClickListener(this::onApproveClick);
        rejectButton.setOnClickListener(this::onRejectClick);
        invoiceAddButton.setOnClickListener(this::onInvoiceAddClick);
        deliveryAddButton.setOnClickListener(this::onDeliveryAddClick);
        // The combined invoice-and-delivery button shares the invoice add flow, as shown in its
        // click handler.
        invoiceAndDeliveryAddButton.setOnClickListener(this::onInvoiceAndDeliveryAddClick);
        orderCloseButton.setOnClickListener(this::onOrderCloseClick);
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        // fetch is automatic delivery configuration
        if (!isPrimaryOrder) {
            // Read only for secondary orders; the setting later hides the delivery button.
            automaticDeliveryOn = SettingsHelper.getBooleanSetting(this,
                    ConfigSetting.AUTOMATIC_DELIVERY_ON_CUSTOMER_INVOICE);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Both order kinds reload through the same forecast details fetch.
        if (!isPrimaryOrder) {
            fetchOrderDetails();
        } else {
            fetchOrderDetails();
        }
    }

    @Override
    protected void preInit() {
        super.preInit();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Every later bind step writes to these fields, so bindViews must run before loadData or
        // onLoadData; the market, payment, discount and adjustment text views are looked up only
        // as locals.
        customerNameView = findViewById(R.id.tv_customer_name);
        customerCodeView = findViewById(R.id.tv_customer_code);
        customerAddressView = findViewById(R.id.tv_customer_address);
        distributorNameView = findViewById(R.id.tv_distributor_name);
        distributorCodeView = findViewById(R.id.tv_distributor_code);
        distributorAddressView = findViewById(R.id.tv_distributor_address);
        TextView marketView = findViewById(R.id.tv_market);
        createdByView = findViewById(R.id.tv_created_by);
        createdAtView = findViewById(R.id.tv_created_at);
        approvedByView = findViewById(R.id.tv_approved_by);
        approvedAtView = findViewById(R.id.tv_approved_at);
        TextView paymentTypeView = findViewById(R.id.tv_payment_type);
        creditOptionView = findViewById(R.id.tv_credit_option);
        productListLayout = findViewById(R.id.ll_product_list);
        totalPriceView = findViewById(R.id.tv_total_price);
        additionalDiscountLayout = findViewById(R.id.ll_additional_discount);
        TextView discountView = findViewById(R.id.tv_discount);
        TextView discountAmountView = findViewById(R.id.tv_discount_amount);
        adjustmentLayout = findViewById(R.id.ll_adjustment);
        TextView adjustmentView = findViewById(R.id.tv_adjustment);
        netPayableView = findViewById(R.id.tv_net_payable);
        commentView = findViewById(R.id.tv_comment);
        totalAmountView = findViewById(R.id.tv_totalAmount);
        invoiceLayout = findViewById(R.id.ll_invoice);
        noInvoiceView = findViewById(R.id.tv_no_invoice);
        invoiceHeadlineView = findViewById(R.id.tv_invoice_headline);
        invoiceTableLayout = findViewById(R.id.ll_invoice_table);
        invoiceListLayout = findViewById(R.id.ll_invoice_list);
        orderEditButton = findViewById(R.id.btn_order_edit);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
        invoiceAddButton = findViewById(R.id.btn_invoice_add);
        deliveryAddButton = findViewById(R.id.btn_delivery_add);
        invoiceAndDeliveryAddButton = findViewById(R.id.btn_invoice_and_delivery_add);
        orderCloseButton = findViewById(R.id.btn_order_close);
    }

    @Override
    protected void loadData() {
        // The order of steps matters: header and product rows first, then the period and remarks,
        // and last the invoice list, which also recomputes button visibility.
        super.loadData();
        bindOrderHeader();
        bindProductList();
        // The invoice section headline is set to "Year - Month", and the no-invoice text below
        // shows the forecast period, for example "<year> - <month name>".
        invoiceHeadlineView.setText("Year - Month");
        noInvoiceView.setText(order.getYear() + " - " + order.getMonthName());
        // Remarks are written only when non-empty, so an empty remark leaves the view's existing
        // text.
        if (DataUtils.isNotEmptyText(order.getRemarks())) {
            commentView.setText(order.getRemarks());
        }
        if (DataUtils.isNotEmptyText(String.valueOf(order.getTotalAmount()))){
            totalAmountView.setText(String.valueOf(order.getTotalAmount()));
        }
        // Runs last so its call to onLoadData sees the order just bound.
        bindInvoiceList();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The customer lines apply only to secondary orders and are hidden for primary ones.
        setVisible(customerNameView, !isPrimaryOrder);
        setVisible(customerCodeView, !isPrimaryOrder);
        setVisible(customerAddressView, !isPrimaryOrder);
        setVisible(additionalDiscountLayout, hasAdditionalDiscount);
        setVisible(adjustmentLayout, hasAdjustment);
        // Edit is offered only with the matching edit permission and while the order is undecided,
        // meaning getIsApproved() is null.
        setVisibleIfPermittedAnd(orderEditButton, isPrimaryOrder ? AppPermission.EDIT_PRIMARY_ORDER : AppPermission.EDIT_SECONDARY_ORDER,
                order != null && order.getIsApproved() == null);
        // Approve and reject are shown only when the creator passes the rank check and the order
        // is undecided, meaning getIsApproved() is still null. Once approved or rejected, both
        // stay hidden.
        boolean senderSubordinate = RankAccessChecker.isAllowed(this, order.getCreatedBy());
        setVisibleIfPermittedAnd(approveButton, isPrimaryOrder ?
                        AppPermission.APPROVE_FORECAST_SECONDARY_ORDER : AppPermission.APPROVE_FORECAST_SECONDARY_ORDER,
                senderSubordinate && order != null && order.getIsApproved() == null);
        setVisibleIfPermittedAnd(rejectButton, isPrimaryOrder ?
                        AppPermission.APPROVE_FORECAST_SECONDARY_ORDER : AppPermission.APPROVE_FORECAST_SECONDARY_ORDER,
                senderSubordinate && order != null && order.getIsApproved() == null);
        // The invoice section depends only on permission: distributor invoices for primary orders,
        // customer and retailer invoices for secondary ones.
        setVisibleIfPermitted(invoiceLayout, isPrimaryOrder ? AppPermission.VIEW_DISTRIBUTOR_INVOICE : AppPermission.VIEW_CUSTOMER_RETAILER_INVOICE);

        // check if delivery button should be enabled
        boolean deliveryEnabled = false;
        // Delivery is enabled when at least one invoice of the type matching the order kind has
        // status CREATED or PARTIALLY_DELIVERED; the loop stops at the first match.
        if (invoiceList != null) {
            for (OrderBaseDTO invoice : invoiceList) {
                if (invoice == null) {
                    continue;
                }
                String invoiceStatus = null;
                if (isPrimaryOrder) {
                    if (invoice instanceof DistributorInvoiceDTO) {
                        invoiceStatus = ((DistributorInvoiceDTO) invoice).getStatus();
                    }
                } else {
                    if (invoice instanceof CustomerInvoiceDTO) {
                        invoiceStatus = ((CustomerInvoiceDTO) invoice).getStatus();
                    }
                }
                // Statuses are compared as text against the InvoiceStatus enum names, and a null
                // status matches neither.
                if (DataUtils.isSameText(invoiceStatus, InvoiceStatus.CREATED.name()) ||
                        DataUtils.isSameText(invoiceStatus, InvoiceStatus.PARTIALLY_DELIVERED.name())) {
                    deliveryEnabled = true;
                    break;
                }
            }
        }
        // The delivery button stays hidden whenever automatic delivery on customer invoice is
        // on, even if an invoice is still open.
        setVisibleIfPermittedAnd(deliveryAddButton, isPrimaryOrder ?
                        AppPermission.CREATE_DISTRIBUTOR_DELIVERY : AppPermission.CREATE_CUSTOMER_DELIVERY,
                deliveryEnabled && !automaticDeliveryOn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen triggers a reload; other request codes and
        // canceled results go only to the superclass.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }
    //endregion
}
