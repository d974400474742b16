package com.dalveno.generic.ui.invoice;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalveno.generic.api.CustomerInvoiceApi;
import com.dalveno.generic.api.DistributorInvoiceApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.permission.InvoiceStatus;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.generic.response.CustomerInvoiceResponse;
import com.dalveno.generic.response.DistributorInvoiceResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.delivery.DeliveryAddActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.NumberFormatter;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One invoice (INVOICE_DETAILS_KEY; IS_PRIMARY: a distributor invoice, else a customer's), fetched
 * again from distributorInvoice/{id} or customerInvoice/{id}. A created invoice can be canceled
 * with the cancel permission; a created or partly delivered one gets a delivery (DeliveryAddActivity)
 * unless deliveries follow invoices automatically. A cancel or a delivery sends REFRESH back.
 */
public class InvoiceDetailsActivity extends ToolbarActivity {

    private static final int DELIVERY_ADD_REQUEST = 103;

    private TextView customerNameView, customerCodeView, customerAddressView;
    private TextView distributorNameView, distributorCodeView, distributorAddressView;
    private TextView dateView, createdByView, statusView, totalView;
    private LinearLayout productListLayout;
    private Button deliveryAddButton, cancelButton;

    private boolean isPrimary;
    private boolean automaticDelivery;
    private OrderBaseDTO invoice;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_invoice_details);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        isPrimary = getIntent().getBooleanExtra("IS_PRIMARY", true);
        invoice = (OrderBaseDTO) getIntent().getSerializableExtra("INVOICE_DETAILS_KEY");
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        automaticDelivery = SettingsHelper.getBooleanSetting(this, isPrimary
                ? ConfigSetting.AUTOMATIC_DELIVERY_ON_DISTRIBUTOR_INVOICE : ConfigSetting.AUTOMATIC_DELIVERY_ON_CUSTOMER_INVOICE);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        customerNameView = findViewById(R.id.tv_customer_name);
        customerCodeView = findViewById(R.id.tv_customer_code);
        customerAddressView = findViewById(R.id.tv_customer_address);
        distributorNameView = findViewById(R.id.tv_distributor_name);
        distributorCodeView = findViewById(R.id.tv_distributor_code);
        distributorAddressView = findViewById(R.id.tv_distributor_address);
        dateView = findViewById(R.id.tv_invoice_date);
        createdByView = findViewById(R.id.tv_created_by);
        statusView = findViewById(R.id.tv_status);
        totalView = findViewById(R.id.tv_total_amount);
        productListLayout = findViewById(R.id.ll_product_list);
        deliveryAddButton = findViewById(R.id.btn_delivery_add);
        cancelButton = findViewById(R.id.btn_cancel);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        deliveryAddButton.setOnClickListener(view -> openDeliveryAdd());
        cancelButton.setOnClickListener(view -> showConfirmDialog(R.string.dialog_title_warning,
                R.string.invoice_cancel_confirm, (dialog, which) -> cancelInvoice(), null));
    }

    @Override
    protected void loadData() {
        super.loadData();
        showHeader();
        showProducts();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        setVisible(customerNameView, !isPrimary);
        setVisible(customerCodeView, !isPrimary);
        setVisible(customerAddressView, !isPrimary);
        String status = statusOf(invoice);
        boolean created = DataUtils.isSameText(status, InvoiceStatus.CREATED.name());
        setVisibleIfPermittedAnd(cancelButton,
                isPrimary ? AppPermission.CANCEL_DISTRIBUTOR_INVOICE : AppPermission.CANCEL_CUSTOMER_RETAILER_INVOICE, created);
        setVisibleIfPermittedAnd(deliveryAddButton,
                isPrimary ? AppPermission.CREATE_DISTRIBUTOR_DELIVERY : AppPermission.CREATE_CUSTOMER_DELIVERY,
                !automaticDelivery && (created || DataUtils.isSameText(status, InvoiceStatus.PARTIALLY_DELIVERED.name())));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchInvoice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a delivery's REFRESH reloads this invoice (the base class calls onRefresh), and the list
        // behind it is told to reload too
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DELIVERY_ADD_REQUEST && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("COMMAND", "REFRESH"));
        }
    }

    private static String statusOf(OrderBaseDTO invoice) {
        if (invoice instanceof DistributorInvoiceDTO) return ((DistributorInvoiceDTO) invoice).getStatus();
        if (invoice instanceof CustomerInvoiceDTO) return ((CustomerInvoiceDTO) invoice).getStatus();
        return null;
    }

    private void showHeader() {
        DistributorDTO distributor = invoice.getDistributor();
        if (distributor != null) {
            String prefix = isPrimary ? "" : getResources().getString(R.string.distributor) + ": ";
            distributorNameView.setText(prefix + distributor.getName());
            distributorCodeView.setText(UiHelper.formatResourceWithValue(this, R.string.distributor_code_tv, distributor.getCode()));
            distributorAddressView.setText(UiHelper.formatResourceWithValue(this, R.string.distributor_address_tv, distributor.getAddress()));
        }
        CustomerDTO customer = invoice instanceof CustomerInvoiceDTO ? ((CustomerInvoiceDTO) invoice).getCustomer() : null;
        if (customer != null) {
            customerNameView.setText(customer.getCustomerName());
            customerCodeView.setText(UiHelper.formatResourceWithValue(this, R.string.customer_code_tv, customer.getCustomerCode()));
            customerAddressView.setText(UiHelper.formatResourceWithValue(this, R.string.customer_address_tv, customer.getAddress()));
        }
        // the list shows the same dates: a distributor invoice's InvoicedAt, a customer invoice's CreatedAt
        String date = invoice instanceof DistributorInvoiceDTO ? ((DistributorInvoiceDTO) invoice).getInvoicedAt() : invoice.getCreatedAt();
        dateView.setText(UiHelper.formatResourceWithValue(this, R.string.invoice_date_tv, date));
        createdByView.setText(UiHelper.formatResourceWithValue(this, R.string.common_created_by,
                invoice.getCreatedBy() == null ? null : invoice.getCreatedBy().getUserName()));
        statusView.setText(UiHelper.formatResourceWithValue(this, R.string.common_status_tv, statusOf(invoice)));
        totalView.setText(UiHelper.formatResourceWithValue(this, R.string.invoice_total_tv,
                NumberFormatter.formatTwoDecimals(invoice.getTotalAmount())));
    }

    /** One row a line: product, quantity, amount. */
    private void showProducts() {
        List<? extends OrderDetailsBaseDTO> lines = invoice instanceof DistributorInvoiceDTO
                ? ((DistributorInvoiceDTO) invoice).getInvoiceDetailList()
                : invoice instanceof CustomerInvoiceDTO ? ((CustomerInvoiceDTO) invoice).getSecondaryOrderDetailList() : null;
        productListLayout.removeAllViews();
        if (lines == null) return;
        for (OrderDetailsBaseDTO line : lines) {
            if (line == null || line.getProduct() == null) continue;
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(createCell(line.getProduct().getName(), 2, Gravity.START));
            row.addView(createCell(String.format(Locale.US, "%.0f", line.getQuantity()), 1, Gravity.CENTER));
            row.addView(createCell(NumberFormatter.formatTwoDecimals(line.getTotalAmount()), 1, Gravity.END));
            productListLayout.addView(row);
        }
    }

    private TextView createCell(String text, int weight, int gravity) {
        TextView cell = new TextView(this);
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        cell.setPadding(10, 10, 10, 10);
        cell.setGravity(gravity);
        cell.setText(text);
        cell.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return cell;
    }

    private void openDeliveryAdd() {
        Intent intent = new Intent(this, DeliveryAddActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("ORDER", invoice);
        intent.putExtra("INVOICE_ID_LIST", DataUtils.joinCsv(Collections.singletonList(invoice.getId())));
        startActivityForResult(intent, DELIVERY_ADD_REQUEST);
    }

    private void fetchInvoice() {
        Retrofit client = ApiClientFactory.createApiClient(this);
        String auth = AuthHeaderProvider.getAuthHeader(this);
        showProgress();
        if (isPrimary) {
            client.create(DistributorInvoiceApi.class).getDistributorInvoice(invoice.getId(), auth)
                    .enqueue(new Callback<DistributorInvoiceResponse>() {
                        @Override
                        public void onResponse(Call<DistributorInvoiceResponse> call, Response<DistributorInvoiceResponse> response) {
                            hideProgress();
                            try {
                                if (response.code() == 401) {
                                    TokenRefresher.refreshToken(context);
                                    showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                                    return;
                                }
                                DistributorInvoiceResponse body = response.isSuccessful() || response.body() != null ? response.body()
                                        : new ObjectMapper().readValue(response.errorBody().string(), DistributorInvoiceResponse.class);
                                checkResponse(body);
                                if (body.getData() == null) throw new ResponseException("Data");
                                showInvoice(body.getData().getDistributorInvoice());
                            } catch (Exception e) {
                                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<DistributorInvoiceResponse> call, Throwable t) {
                            hideProgress();
                            showAlertDialogText(R.string.dialog_title_error, t.getMessage());
                        }
                    });
        } else {
            client.create(CustomerInvoiceApi.class).getDetails(invoice.getId(), auth)
                    .enqueue(new Callback<CustomerInvoiceResponse>() {
                        @Override
                        public void onResponse(Call<CustomerInvoiceResponse> call, Response<CustomerInvoiceResponse> response) {
                            hideProgress();
                            try {
                                if (response.code() == 401) {
                                    TokenRefresher.refreshToken(context);
                                    showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                                    return;
                                }
                                CustomerInvoiceResponse body = response.isSuccessful() || response.body() != null ? response.body()
                                        : new ObjectMapper().readValue(response.errorBody().string(), CustomerInvoiceResponse.class);
                                checkResponse(body);
                                if (body.getData() == null) throw new ResponseException("Data");
                                showInvoice(body.getData().getCustomerInvoice());
                            } catch (Exception e) {
                                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<CustomerInvoiceResponse> call, Throwable t) {
                            hideProgress();
                            showAlertDialogText(R.string.dialog_title_error, t.getMessage());
                        }
                    });
        }
    }

    private void showInvoice(OrderBaseDTO fetched) throws ResponseException {
        if (fetched == null) throw new ResponseException("Invoice");
        invoice = fetched;
        loadData();
    }

    private void cancelInvoice() {
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(invoice.getId());
        Retrofit client = ApiClientFactory.createApiClient(this);
        Call<BaseApproveResponse> call = isPrimary
                ? client.create(DistributorInvoiceApi.class).cancelDistributorInvoice(dto)
                : client.create(CustomerInvoiceApi.class).cancel(dto);
        showProgress();
        call.enqueue(new Callback<BaseApproveResponse>() {
            @Override
            public void onResponse(Call<BaseApproveResponse> call, Response<BaseApproveResponse> response) {
                hideProgress();
                try {
                    BaseApproveResponse body = response.isSuccessful() || response.body() != null ? response.body()
                            : new ObjectMapper().readValue(response.errorBody().string(), BaseApproveResponse.class);
                    checkResponse(body);
                    BaseApproveResponseData data = body.getData();
                    if (data == null) throw new ResponseException("Data");
                    if (DataUtils.isTrue(data.getSuccess())) {
                        // OK closes the screen with REFRESH for the list
                        showResourceConfirmDialog(R.string.dialog_title_success, R.string.invoice_cancel_successful);
                    } else {
                        showAlertDialog(R.string.dialog_title_error, R.string.invoice_cancel_failed);
                    }
                } catch (Exception e) {
                    showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseApproveResponse> call, Throwable t) {
                hideProgress();
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }
}
