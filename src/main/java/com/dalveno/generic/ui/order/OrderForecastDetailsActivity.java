/*
 * Shows one forecast order, received as a serialized extra and treated as either a primary or a
 * secondary order, and lets permitted users edit, approve, reject, invoice, deliver or close it.
 * loadData fills the header, product table, remarks and invoice table from the shared order field,
 * and onLoadData then sets which sections and buttons are visible from settings flags,
 * permissions, the creator's rank and the approval state. Server calls go through Retrofit with a
 * progress indicator, refresh the token on HTTP 401, and in three of the four cases pass the
 * parsed body to a handle…Response method. A successful primary fetch replaces order and redraws,
 * and a successful approval returns RESULT_OK to the caller.
 */
package com.dalveno.generic.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.ForecastOrderBaseDTO;
import com.dalveno.generic.dto.ForecastPrimaryOrderDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.permission.InvoiceStatus;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.api.ForecastPrimaryOrderApi;
import com.dalveno.generic.api.SecondaryOrderApi;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.RankAccessChecker;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.ForecastPrimaryOrderDetailsResponse;
import com.dalveno.generic.response.ForecastPrimaryOrderDetailsResponseData;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.OrderApproveResponseData;
import com.dalveno.generic.response.SecondaryOrderDetailsResponse;
import com.dalveno.generic.ui.delivery.DeliveryAddActivity;
import com.dalveno.generic.ui.invoice.InvoiceAddActivity;
import com.dalveno.generic.ui.invoice.InvoiceDetailsActivity;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderForecastDetailsActivity extends ToolbarActivity {
    private TextView customerNameView;
    private TextView customerCodeView;
    private TextView customerAddressView;
    private TextView distributorNameView;
    private TextView distributorCodeView;
    private TextView distributorAddressView;
    private TextView createdByView;
    private TextView createdAtView;
    private TextView approvedByView;
    private TextView approvedAtView;
    private TextView creditOptionView;
    private LinearLayout productListLayout;

    private TextView totalPriceView;
    private LinearLayout additionalDiscountLayout;
    private LinearLayout adjustmentLayout;
    private TextView netPayableView;

    private TextView commentView;
    private LinearLayout invoiceLayout;
    private TextView noInvoiceView;
    private TextView invoiceHeadlineView;
    private LinearLayout invoiceTableLayout;
    private LinearLayout invoiceListLayout;
    private Button editButton;
    private Button approveButton;
    private Button rejectButton;
    private Button invoiceAddButton;
    private Button deliveryAddButton;
    private Button invoiceAndDeliveryAddButton;
    private Button closeButton;

    /**
     * Read from the IS_PRIMARY_ORDER extra and false when absent. It selects the API, permission
     * keys, settings keys, the distributor label prefix and whether the customer rows are shown.
     */
    private boolean isPrimary;
    /**
     * Read from the ORDER extra and replaced by the server copy after a successful primary fetch.
     * loadData and onLoadData call methods on it directly, so it must be non-null by the time they
     * run.
     */
    private ForecastOrderBaseDTO order;

    /**
     * Settings flags read once in onInitState. onLoadData uses them to show or hide the additional
     * discount and adjustment sections.
     */
    private boolean additionalDiscountEnabled;
    private boolean adjustmentEnabled;
    /**
     * Stays false for primary orders because it is only read for secondary ones. When true it
     * hides the delivery button even if an invoice is still open for delivery.
     */
    private boolean automaticDeliveryEnabled;

    /**
     * Rows drawn in the product table. showProductList refreshes this from the order only for
     * primary orders; otherwise it keeps whatever it already holds.
     */
    private List<? extends OrderDetailsBaseDTO> primaryOrderDetails;
    /**
     * Drives the invoice table, the delivery button's eligibility check and the invoice id list
     * sent to the delivery screen. A null or empty list shows the no-invoice text instead of the
     * table.
     */
    private List<? extends OrderBaseDTO> invoiceList;

    /**
     * Uses request code 1005. onActivityResult only reacts to 101, so returning from the details
     * screen does not reload this order.
     */
    private void openInvoiceDetails(OrderBaseDTO order, View view) {
        Intent intent = new Intent(this, InvoiceDetailsActivity.class);
        intent.putExtra("IS_PRIMARY", this.isPrimary);
        intent.putExtra("INVOICE_DETAILS_KEY", order);
        startActivityForResult(intent, 1005);
    }

    /**
     * With no distributor, the three distributor strings stay empty instead of showing formatted
     * placeholders. Secondary orders prefix each one with the distributor label, so a name "X"
     * becomes the label text followed by ": X".
     */
    private void showOrderHeader() {
        if (this.order == null) return;
        DistributorDTO distributor = this.order.getDistributor();
        String nameStr = "";
        String codeStr = "";
        String addressStr = "";
        if (distributor != null) {
            nameStr = distributor.getName();
            codeStr = String.format(getResources().getString(R.string.distributor_code_tv), distributor.getCode());
            addressStr = String.format(getResources().getString(R.string.distributor_address_tv), distributor.getAddress());
        }
        if (!isPrimary) {
            nameStr = getResources().getString(R.string.distributor) + ": " + nameStr;
            codeStr = getResources().getString(R.string.distributor) + " " + codeStr;
            addressStr = getResources().getString(R.string.distributor) + " " + addressStr;
        }
        distributorNameView.setText(nameStr);
        distributorCodeView.setText(codeStr);
        distributorAddressView.setText(addressStr);
        // The creator and approver lines are written only when that user is present; otherwise the
        // text already in the layout is kept.
        if (this.order.getCreatedBy() != null) {
            createdByView.setText(
                    String.format(getResources().getString(R.string.order_created_by), this.order.getCreatedBy().getUserName())
            );
        }
        createdAtView.setText(String.format(getResources().getString(R.string.order_created_at), this.order.getCreatedAt()));
        if (this.order.getApprovedBy() != null) {
            approvedByView.setText(
                    String.format(getResources().getString(R.string.order_approved_by), this.order.getApprovedBy().getUserName())
            );
            // The approval time is taken from lastTimestamp and is only shown alongside an
            // approver, so an unapproved order keeps its default approval-time text.
            approvedAtView.setText(String.format(getResources().getString(R.string.order_approved_at), this.order.getLastTimestamp()));
        }
        // Only ForecastPrimaryOrderDTO carries a credit option. Every other order, or a missing
        // option, leaves this null, and the line below then hides the view.
        String creditOption = null;
        if (this.order instanceof ForecastPrimaryOrderDTO) {
            CreditOptionDTO creditOptionDTO = ((ForecastPrimaryOrderDTO) this.order).getCreditOption();
            if (creditOptionDTO != null) {
                creditOption = creditOptionDTO.getName();
            }
        }
        creditOptionView.setText(UiHelper.formatResourceWithValue(this, R.string.credit_option_tv, creditOption));
        setVisible(creditOptionView, DataUtils.isNotBlankText(creditOption));
    }

    /**
     * Calls onLoadData first so that button visibility matches the current invoiceList before the
     * table is redrawn. removeAllViews keeps repeated loads from stacking duplicate rows.
     */
    private void showInvoiceList() {
        onLoadData();
        if (DataUtils.isEmptyCollection(this.invoiceList)) {
            noInvoiceView.setVisibility(View.VISIBLE);
            invoiceTableLayout.setVisibility(View.GONE);
        } else {
            noInvoiceView.setVisibility(View.GONE);
            invoiceTableLayout.setVisibility(View.VISIBLE);
            invoiceListLayout.removeAllViews();
            for (OrderBaseDTO dto : this.invoiceList) {
                // Null entries are skipped, so they produce no row and cannot be clicked.
                if (dto == null) continue;
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);

                linearLayout.addView(createTextCell(UiHelper.toStringOrDefault(this, dto.getId())));
                // The date field depends on the concrete invoice type. For any other subtype it
                // stays null and is passed to UiHelper.orDummy.
                String date = null;
                if (dto instanceof DistributorInvoiceDTO) {
                    date = ((DistributorInvoiceDTO) dto).getInvoicedAt();
                } else if (dto instanceof CustomerInvoiceDTO) {
                    date = ((CustomerInvoiceDTO) dto).getCreatedAt();
                }

                linearLayout.addView(createWeightedTextCell(
                        UiHelper.orDummy(this, date), 1f, Gravity.CENTER));
                // Locale.US keeps '.' as the decimal separator on every device locale, so 1234.5
                // is shown as "1234.50".
                linearLayout.addView(createWeightedTextCell(
                        String.format(Locale.US, "%.2f", dto.getTotalAmount()), 1f, Gravity.END));
                // The lambda captures this iteration's dto, so each row opens its own invoice.
                linearLayout.setOnClickListener(v -> openInvoiceDetails(dto, v));

                invoiceListLayout.addView(linearLayout);
            }
        }
    }

    /**
     * Width 0 with weight 1 makes the cells split the row evenly; the four cells of a product row
     * each get a quarter of the width.
     */
    private TextView createTextCell(String text) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);
        textView.setPadding(10, 10, 10, 10);

        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return textView;
    }

    /**
     * Same as createTextCell but with a caller-chosen weight and gravity. In an invoice row the id
     * cell and two weight-1 cells each take a third, with the total aligned to the end.
     */
    private TextView createWeightedTextCell(String text, float weight, int gravity) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                weight);
        textView.setPadding(10, 10, 10, 10);

        textView.setLayoutParams(layoutParams);
        textView.setGravity(gravity);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return textView;
    }

    /**
     * Rebuilds the product table and sums the line totals. For secondary orders the detail list is
     * not refreshed here, and when it is null the method returns before clearing the table or
     * touching the totals.
     */
    private void showProductList() {
        if (this.order == null) return;
        if (this.isPrimary && this.order instanceof ForecastPrimaryOrderDTO) {
            this.primaryOrderDetails = ((ForecastPrimaryOrderDTO) this.order).getForecastPrimaryOrderDetailList();
        }
        if (this.primaryOrderDetails == null) return;
        productListLayout.removeAllViews();
        double totalAmount = 0.0;
        for (OrderDetailsBaseDTO dto : this.primaryOrderDetails) {
            // Rows with a null detail or a null product are skipped entirely, so their amounts are
            // also left out of the total price.
            if (dto == null) continue;
            ProductDTO product = dto.getProduct();
            if (product == null) continue;
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);

            linearLayout.addView(createTextCell(String.format("%s", product.getName())));
            linearLayout.addView(createTextCell(String.format(Locale.US, "%.2f", dto.getPrice())));
            // Quantity is printed with no decimals, and Java's formatter rounds half up, so 2.5
            // shows as "3".
            linearLayout.addView(createTextCell(String.format(Locale.US, "%.0f", dto.getQuantity())));
            linearLayout.addView(createTextCell(String.format(Locale.US, "%.2f", dto.getTotalAmount())));

            double subTotal = dto.getSubTotal();
            // Total price is the sum of the shown line totals, while net payable below is the
            // order's own total, so the two can differ. For example, lines of 100.00 and 50.00
            // give 150.00 here whatever the order total is.
            totalAmount += dto.getTotalAmount();
            productListLayout.addView(linearLayout);
        }
        totalPriceView.setText(String.format(Locale.US, "%.2f", totalAmount));
        netPayableView.setText(String.format(Locale.US, "%.2f", order.getTotalAmount()));
    }

    /**
     * Sends the approve or reject decision for the current order id; the id stays unset when order
     * is null. Primary orders go to ForecastPrimaryOrderApi.approve and secondary ones to
     * SecondaryOrderApi.approveSecondaryOrder, both with the auth header.
     */
    private void submitApproval(final boolean isApproved) {
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        Call<OrderApproveResponse> call;
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        if (this.order != null) dto.setId(this.order.getId());
        dto.setIsApproved(isApproved);
        // Build the request
        if (this.isPrimary) {
            call = apiClient.create(ForecastPrimaryOrderApi.class).approve(
                    AuthHeaderProvider.getAuthHeader(OrderForecastDetailsActivity.this),
                    dto
            );
        } else {
            call = apiClient.create(SecondaryOrderApi.class).approveSecondaryOrder(
                    AuthHeaderProvider.getAuthHeader(OrderForecastDetailsActivity.this),
                    dto
            );
        }
        // The progress indicator is shown before enqueueing, and both callbacks hide it first, so
        // it is cleared on every outcome.
        showProgress();
        // Enqueue API call
        call.enqueue(new Callback<OrderApproveResponse>() {
            @Override
            public void onResponse(Call<OrderApproveResponse> call, Response<OrderApproveResponse> response) {
                hideProgress();
                try {
                    // On HTTP 401 the token is refreshed and the user is told, but the request is
                    // not retried; the user has to repeat the action.
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else {
                        // Any response with a body goes to the handler. Otherwise the error body
                        // is parsed by Jackson into the same response type, so a server error
                        // message goes through the same checkResponse path. Failures while reading
                        // or parsing end in the catch block and are shown as an error dialog.
                        if (response.isSuccessful() || response.body() != null) {
                            handleApprovalResponse(response.body(), isApproved);
                        } else {
                            String json = response.errorBody().string();
                            final ObjectMapper mapper = new ObjectMapper();
                            OrderApproveResponse data = mapper.readValue(json, OrderApproveResponse.class);
                            handleApprovalResponse(data, isApproved);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<OrderApproveResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    /**
     * Requests the secondary order's details by id, with the same progress, 401 and failure
     * handling as the other calls. order must be non-null when this is called.
     */
    private void fetchSecondaryOrder() {
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        Call<SecondaryOrderDetailsResponse> call = apiClient.create(SecondaryOrderApi.class).getSecondaryOrder(
                this.order.getId(),
                AuthHeaderProvider.getAuthHeader(this)
        );
        showProgress();
        // Enqueue API call
        call.enqueue(new Callback<SecondaryOrderDetailsResponse>() {
            @Override
            public void onResponse(Call<SecondaryOrderDetailsResponse> call, Response<SecondaryOrderDetailsResponse> response) {
                hideProgress();
                try {
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else {
                        if (response.isSuccessful() || response.body() != null) {
                        } else {
                            String json = response.errorBody().string();
                            final ObjectMapper mapper = new ObjectMapper();
                            SecondaryOrderDetailsResponse data = mapper.readValue(json, SecondaryOrderDetailsResponse.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<SecondaryOrderDetailsResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    /**
     * Requests the primary order's details by id. On success handlePrimaryOrderResponse swaps in
     * the returned order and redraws the screen.
     */
    private void fetchPrimaryOrder() {
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        Call<ForecastPrimaryOrderDetailsResponse> call = apiClient.create(ForecastPrimaryOrderApi.class).getDetails(
                this.order.getId(),
                AuthHeaderProvider.getAuthHeader(this)
        );
        showProgress();
        // Enqueue API call
        call.enqueue(new Callback<ForecastPrimaryOrderDetailsResponse>() {
            @Override
            public void onResponse(Call<ForecastPrimaryOrderDetailsResponse> call, Response<ForecastPrimaryOrderDetailsResponse> response) {
                hideProgress();
                try {
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else {
                        if (response.isSuccessful() || response.body() != null) {
                            handlePrimaryOrderResponse(response.body());
                        } else {
                            String json = response.errorBody().string();
                            final ObjectMapper mapper = new ObjectMapper();
                            ForecastPrimaryOrderDetailsResponse data = mapper.readValue(json, ForecastPrimaryOrderDetailsResponse.class);
                            handlePrimaryOrderResponse(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ForecastPrimaryOrderDetailsResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
                // Also writes the failure message to the debug log; String.valueOf turns a null
                // message into "null".
                Log.d("helle", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Asks the secondary order API to close the current order by id. handleCloseResponse shows a
     * confirmation and reloads the order on success.
     */
    private void submitOrderClose() {
        Retrofit apiClient = ApiClientFactory.createApiClient(this);
        Call<BaseAddResponse> call = apiClient.create(SecondaryOrderApi.class).closeSecondaryOrder(
                this.order.getId()
        );
        showProgress();
        // Enqueue API call
        call.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else {
                        if (response.isSuccessful() || response.body() != null) {
                            handleCloseResponse(response.body());
                        } else {
                            String json = response.errorBody().string();
                            final ObjectMapper mapper = new ObjectMapper();
                            BaseAddResponse data = mapper.readValue(json, BaseAddResponse.class);
                            handleCloseResponse(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        // The bindViews lookups below depend on this layout containing every id they request.
        setContentView(R.layout.activity_forecast_order_details);
    }

    /**
     * Without extras, isPrimary stays false and order stays null. An ORDER extra of another type
     * throws ClassCastException here.
     */
    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.isPrimary = bundle.getBoolean("IS_PRIMARY_ORDER", false);
            this.order = (ForecastOrderBaseDTO) bundle.getSerializable("ORDER");
        }
    }

    /**
     * Every button field must already be bound, because a null button would throw here. The
     * invoice-and-delivery button opens the same invoice screen as the invoice button.
     */
    @Override
    protected void setListeners() {
        super.setListeners();
        this.editButton.setOnClickListener(this::onEditClick);
        this.approveButton.setOnClickListener(this::onApproveClick);
        this.rejectButton.setOnClickListener(this::onRejectClick);
        this.invoiceAddButton.setOnClickListener(this::onInvoiceAddClick);
        this.deliveryAddButton.setOnClickListener(this::onDeliveryAddClick);
        this.invoiceAndDeliveryAddButton.setOnClickListener(this::onInvoiceAndDeliveryAddClick);
        this.closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * The settings keys are chosen by isPrimary, so onInitVars must have set isPrimary before this
     * runs.
     */
    @Override
    protected void onInitState() {
        super.onInitState();
        boolean calculateAdditionalDiscountOnSubTotal = SettingsHelper.getBooleanSetting(this,
                this.isPrimary ? ConfigSetting.FOR_PRIMARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL : ConfigSetting.FOR_SECONDARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL);
        this.additionalDiscountEnabled = SettingsHelper.getBooleanSetting(this, this.isPrimary ? ConfigSetting.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER : ConfigSetting.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER);
        this.adjustmentEnabled = SettingsHelper.getBooleanSetting(this, this.isPrimary ? ConfigSetting.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER : ConfigSetting.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER);
        if (!this.isPrimary) {
            this.automaticDeliveryEnabled = SettingsHelper.getBooleanSetting(this, ConfigSetting.AUTOMATIC_DELIVERY_ON_CUSTOMER_INVOICE);
        }
    }

    /**
     * Looks up every view from the layout; any id missing from it leaves the matching field null.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        this.customerNameView = findViewById(R.id.tv_customer_name);
        this.customerCodeView = findViewById(R.id.tv_customer_code);
        this.customerAddressView = findViewById(R.id.tv_customer_address);
        this.distributorNameView = findViewById(R.id.tv_distributor_name);
        this.distributorCodeView = findViewById(R.id.tv_distributor_code);
        this.distributorAddressView = findViewById(R.id.tv_distributor_address);
        TextView marketView = findViewById(R.id.tv_market);
        this.createdByView = findViewById(R.id.tv_created_by);
        this.createdAtView = findViewById(R.id.tv_created_at);
        this.approvedByView = findViewById(R.id.tv_approved_by);
        this.approvedAtView = findViewById(R.id.tv_approved_at);
        TextView paymentTypeView = findViewById(R.id.tv_payment_type);
        this.creditOptionView = findViewById(R.id.tv_credit_option);
        this.productListLayout = findViewById(R.id.ll_product_list);
        this.totalPriceView = findViewById(R.id.tv_total_price);
        this.additionalDiscountLayout = findViewById(R.id.ll_additional_discount);
        TextView discountView = findViewById(R.id.tv_discount);
        TextView discountAmountView = findViewById(R.id.tv_discount_amount);
        this.adjustmentLayout = findViewById(R.id.ll_adjustment);
        TextView adjustmentView = findViewById(R.id.tv_adjustment);
        this.netPayableView = findViewById(R.id.tv_net_payable);
        this.commentView = findViewById(R.id.tv_comment);
        this.invoiceLayout = findViewById(R.id.ll_invoice);
        this.noInvoiceView = findViewById(R.id.tv_no_invoice);
        this.invoiceHeadlineView = findViewById(R.id.tv_invoice_headline);
        this.invoiceTableLayout = findViewById(R.id.ll_invoice_table);
        this.invoiceListLayout = findViewById(R.id.ll_invoice_list);
        this.editButton = findViewById(R.id.btn_order_edit);
        this.approveButton = findViewById(R.id.btn_approve);
        this.rejectButton = findViewById(R.id.btn_reject);
        this.invoiceAddButton = findViewById(R.id.btn_invoice_add);
        this.deliveryAddButton = findViewById(R.id.btn_delivery_add);
        this.invoiceAndDeliveryAddButton = findViewById(R.id.btn_invoice_and_delivery_add);
        this.closeButton = findViewById(R.id.btn_order_close);
    }

    @Override
    protected void preInit() {
        super.preInit();
    }

    /**
     * Reloads the order from the server by type. It is called after a successful edit and after a
     * successful close.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (this.isPrimary) {
            fetchPrimaryOrder();
        } else {
            fetchSecondaryOrder();
        }
    }

    /**
     * Requires a non-null order. Remarks are written only when non-empty, so the layout's default
     * text stays otherwise.
     */
    @Override
    protected void loadData() {
        super.loadData();
        showOrderHeader();
        showProductList();
        if (DataUtils.isNotEmptyText(this.order.getRemarks())) {
            commentView.setText(this.order.getRemarks());
        }
        // The invoice section is headed by the order's year and month name joined with " - ",
        // placed in the no-invoice text view.
        invoiceHeadlineView.setText("Year - Month");
        noInvoiceView.setText(this.order.getYear() + " - " + this.order.getMonthName());
        // Runs last because showInvoiceList calls onLoadData, which needs the header and order
        // state already in place.
        showInvoiceList();
    }

    /**
     * Sets visibility only and reads no views. Each permission-gated control is shown only when
     * the permission check and the extra condition both pass.
     */
    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Customer data is visible only for secondary orders
        setVisible(this.customerNameView, !this.isPrimary);
        setVisible(this.customerCodeView, !this.isPrimary);
        setVisible(this.customerAddressView, !this.isPrimary);

        setVisible(additionalDiscountLayout, this.additionalDiscountEnabled);
        setVisible(adjustmentLayout, this.adjustmentEnabled);
        // Editable if approval is pending
        setVisibleIfPermittedAnd(this.editButton,
                this.isPrimary ? AppPermission.EDIT_PRIMARY_ORDER : AppPermission.EDIT_SECONDARY_ORDER,
                this.order != null && this.order.getIsApproved() == null);
        // Approval also depends on who created the order
        boolean rankPermission = RankAccessChecker.isAllowed(this, this.order.getCreatedBy());
        // Approve and reject only while approval is pending
        setVisibleIfPermittedAnd(this.approveButton,
                this.isPrimary ? AppPermission.APPROVE_PRIMARY_ORDER : AppPermission.APPROVE_SECONDARY_ORDER,
                rankPermission && this.order != null && this.order.getIsApproved() == null);
        // Reject uses the same approve permission and conditions as approve, so the two buttons
        // always appear together.
        setVisibleIfPermittedAnd(this.rejectButton,
                this.isPrimary ? AppPermission.APPROVE_PRIMARY_ORDER : AppPermission.APPROVE_SECONDARY_ORDER,
                rankPermission && this.order != null && this.order.getIsApproved() == null);
        // Show Invoice layout
        setVisibleIfPermitted(this.invoiceLayout, this.isPrimary ? AppPermission.VIEW_DISTRIBUTOR_INVOICE : AppPermission.VIEW_CUSTOMER_RETAILER_INVOICE);
        // Delivery needs a created or partially delivered invoice and no automatic delivery
        boolean deliveryEnabled = false;
        // Delivery is offered when at least one invoice is CREATED or PARTIALLY_DELIVERED. For
        // example, statuses DELIVERED and CREATED enable it, while a null invoiceList leaves it
        // false.
        if (this.invoiceList != null) {
            for (OrderBaseDTO dto : this.invoiceList) {
                if (dto == null) continue;
                String status = null;
                if (this.isPrimary) {
                    if (dto instanceof DistributorInvoiceDTO) {
                        status = ((DistributorInvoiceDTO) dto).getStatus();
                    }
                } else {
                    if (dto instanceof CustomerInvoiceDTO) {
                        status = ((CustomerInvoiceDTO) dto).getStatus();
                    }
                }
                if (DataUtils.isSameText(status, InvoiceStatus.CREATED.name()) || DataUtils.isSameText(status, InvoiceStatus.PARTIALLY_DELIVERED.name())) {
                    deliveryEnabled = true;
                }
            }
            // Automatic delivery on customer invoices turns the button off even when an invoice
            // qualifies.
            if (!deliveryEnabled || this.automaticDeliveryEnabled) {
                deliveryEnabled = false;
            }
        }
        setVisibleIfPermittedAnd(this.deliveryAddButton, this.isPrimary ? AppPermission.CREATE_DISTRIBUTOR_DELIVERY : AppPermission.CREATE_CUSTOMER_DELIVERY, deliveryEnabled);
    }

    /**
     * Only the edit screen's request code 101 with RESULT_OK reloads the order. Results from the
     * invoice (102), delivery (103) and invoice details (1005) screens are not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
    }

    private void approveOrder() {
        submitApproval(true);
    }

    private void rejectOrder() {
        submitApproval(false);
    }

    /**
     * The screen receives the flag under IS_PRIMARY_ORDER together with the order, and opens with
     * request code 102.
     */
    private void openInvoiceAdd() {
        Intent intent = new Intent(this, InvoiceAddActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", this.isPrimary);
        intent.putExtra("ORDER", this.order);
        startActivityForResult(intent, 102);
    }

    /**
     * This screen receives the flag under IS_PRIMARY rather than IS_PRIMARY_ORDER. Invoice ids are
     * skipped for null entries and sent as one string built by DataUtils.joinCsv, so with no
     * invoices an empty list is joined.
     */
    private void openDeliveryAdd() {
        Intent intent = new Intent(this, DeliveryAddActivity.class);
        intent.putExtra("IS_PRIMARY", this.isPrimary);
        intent.putExtra("ORDER", this.order);
        List<Long> invoiceIdList = new ArrayList<>();
        if (this.invoiceList != null) {
            for (OrderBaseDTO dto : this.invoiceList) {
                if (dto == null) continue;
                invoiceIdList.add(dto.getId());
            }
        }
        intent.putExtra("INVOICE_ID_LIST", DataUtils.joinCsv(invoiceIdList));
        startActivityForResult(intent, 103);
    }

    /**
     * Request code 101 ties the edit result to the reload in onActivityResult.
     */
    private void openOrderEdit() {
        Intent intent = new Intent(this, OrderForecastEditActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", this.isPrimary);
        intent.putExtra("ORDER", this.order);
        startActivityForResult(intent, 101);
    }

    /**
     * checkResponse runs first. A missing data object or id then raises ResponseException, and its
     * message is shown in the error dialog. Only a full success shows the confirmation and
     * reloads.
     */
    private void handleCloseResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            Long id = data.getId();
            if (id == null) throw new ResponseException("Id");
            // Response received successfully
            showAlertDialog(R.string.dialog_title_success, R.string.order_close_submit_successful);
            // Reload data
            onRefresh();
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * On success, the dialog's OK button runs onSuccessDialogOk, which closes this screen. On
     * failure an error is shown and the screen stays open for another try.
     */
    private void handleApprovalResponse(OrderApproveResponse response, boolean isApproved) {
        try {
            checkResponse(response);
            OrderApproveResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            boolean success = data.getSuccess();
            // Response received successfully
            if (success)
                showAlertDialogTextWithListener(R.string.dialog_title_success, String.format("Order %s Successfully", isApproved ? "Approved" : "Rejected"), (dialog, which) -> onSuccessDialogOk(dialog, which));
            else
                showAlertDialogText(R.string.dialog_title_error, String.format("Order %s Failed", isApproved ? "Approve" : "Reject"));
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Only a response with both data and a primary order replaces order. loadData then redraws
     * everything from the new object, and any failure leaves the old order on screen.
     */
    private void handlePrimaryOrderResponse(ForecastPrimaryOrderDetailsResponse response) {
        try {
            checkResponse(response);
            ForecastPrimaryOrderDetailsResponseData data = response.getData();
            if (data == null) throw new ResponseException("Data");
            ForecastPrimaryOrderDTO primaryOrder = data.getPrimaryOrder();
            if (primaryOrder == null) throw new ResponseException("Primary Order");
            // Response received successfully
            this.order = primaryOrder;
            loadData();
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void onEditClick(View view) {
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
        openInvoiceAdd();
    }

    private void onCloseClick(View view) {
        closeOrder();
    }

    /**
     * Closing only applies to secondary orders; for a primary order the button does nothing.
     */
    private void closeOrder() {
        if (!this.isPrimary) submitOrderClose();
    }

    /**
     * Returns RESULT_OK with ACTION_OCCURRED set to true, so the calling screen can tell that the
     * order changed, then finishes.
     */
    private void onSuccessDialogOk(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ACTION_OCCURRED", true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
