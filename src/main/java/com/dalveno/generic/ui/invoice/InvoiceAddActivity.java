package com.dalveno.generic.ui.invoice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.api.CustomerInvoiceApi;
import com.dalveno.generic.api.DistributorInvoiceApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.DistributorInvoiceDetailDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.dto.SecondaryOrderDetailDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.ToolbarActivity;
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
 * Invoices an order (ORDER: a PrimaryOrderDTO when IS_PRIMARY_ORDER, else a SecondaryOrderDTO,
 * with its detail lines): each line's quantity to invoice, the ordered quantity at first. Sends
 * distributorInvoice/add or customerInvoice/add; OK on the success dialog closes the screen with
 * REFRESH, so the order screen shows the new state.
 */
public class InvoiceAddActivity extends ToolbarActivity {

    private TextView customerNameView;
    private TextView distributorNameView;
    private LinearLayout productListLayout;
    private Button submitButton;

    private boolean isPrimary;
    private OrderBaseDTO order;
    private List<? extends OrderDetailsBaseDTO> orderDetails;
    private final List<EditText> quantityFields = new ArrayList<>();

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_invoice_add);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        isPrimary = getIntent().getBooleanExtra("IS_PRIMARY_ORDER", true);
        order = (OrderBaseDTO) getIntent().getSerializableExtra("ORDER");
        orderDetails = isPrimary ? ((PrimaryOrderDTO) order).getPrimaryOrderDetailList()
                : ((SecondaryOrderDTO) order).getSecondaryOrderDetailList();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        customerNameView = findViewById(R.id.tv_customer_name);
        distributorNameView = findViewById(R.id.tv_distributor_name);
        productListLayout = findViewById(R.id.ll_product_list);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        submitButton.setOnClickListener(view -> submit());
    }

    @Override
    protected void loadData() {
        super.loadData();
        setVisible(customerNameView, !isPrimary);
        if (!isPrimary && ((SecondaryOrderDTO) order).getCustomer() != null) {
            customerNameView.setText(((SecondaryOrderDTO) order).getCustomer().getCustomerName());
        }
        if (order.getDistributor() != null) {
            distributorNameView.setText(UiHelper.formatResource(this, R.string.order_distributor_name, order.getDistributor().getName()));
        }
        productListLayout.removeAllViews();
        quantityFields.clear();
        if (orderDetails == null) return;
        for (OrderDetailsBaseDTO detail : orderDetails) {
            View row = getLayoutInflater().inflate(R.layout.listitem_invoice_quantity, productListLayout, false);
            String quantity = String.format(Locale.US, "%.0f", detail.getQuantity());
            ((TextView) row.findViewById(R.id.tv_product_name)).setText(
                    detail.getProduct() == null ? null : detail.getProduct().getName());
            ((TextView) row.findViewById(R.id.tv_quantity)).setText(UiHelper.formatResource(this, R.string.invoice_ordered_tv, quantity));
            EditText field = row.findViewById(R.id.et_quantity);
            field.setText(quantity);
            quantityFields.add(field);
            productListLayout.addView(row);
        }
    }

    /** The invoice holds the lines with a quantity; at least one is needed. */
    private void submit() {
        List<DistributorInvoiceDetailDTO> primaryLines = new ArrayList<>();
        List<SecondaryOrderDetailDTO> secondaryLines = new ArrayList<>();
        for (int i = 0; i < quantityFields.size(); i++) {
            double quantity = DataUtils.parseDoubleOrZero(quantityFields.get(i).getText().toString());
            if (quantity <= 0) continue;
            OrderDetailsBaseDTO line = isPrimary ? new DistributorInvoiceDetailDTO() : new SecondaryOrderDetailDTO();
            line.setProduct(orderDetails.get(i).getProduct());
            line.setDiscount(orderDetails.get(i).getDiscount());
            line.setQuantity(quantity);
            if (isPrimary) primaryLines.add((DistributorInvoiceDetailDTO) line);
            else secondaryLines.add((SecondaryOrderDetailDTO) line);
        }
        if (primaryLines.isEmpty() && secondaryLines.isEmpty()) {
            showToastResource(R.string.invoice_validation_quantity);
            return;
        }
        Retrofit client = ApiClientFactory.createApiClient(this);
        String auth = AuthHeaderProvider.getAuthHeader(this);
        Call<BaseAddResponse> call;
        if (isPrimary) {
            DistributorInvoiceDTO invoice = new DistributorInvoiceDTO();
            invoice.setDistributor(order.getDistributor()).setMarket(order.getMarket()).setPaymentType(order.getPaymentType());
            invoice.setPrimaryOrderId(order.getId()).setInvoiceDetailList(primaryLines);
            call = client.create(DistributorInvoiceApi.class).addDistributorInvoice(auth, invoice);
        } else {
            CustomerInvoiceDTO invoice = new CustomerInvoiceDTO();
            invoice.setDistributor(order.getDistributor()).setMarket(order.getMarket()).setPaymentType(order.getPaymentType());
            invoice.setCustomer(((SecondaryOrderDTO) order).getCustomer());
            invoice.setSecondaryOrderId(order.getId());
            invoice.setSecondaryOrderDetailList(secondaryLines);
            call = client.create(CustomerInvoiceApi.class).add(auth, invoice);
        }
        showProgress();
        call.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    BaseAddResponse body = response.isSuccessful() || response.body() != null ? response.body()
                            : new ObjectMapper().readValue(response.errorBody().string(), BaseAddResponse.class);
                    checkResponse(body);
                    if (body.getData() == null || body.getData().getId() == null) throw new ResponseException("Id");
                    showResourceConfirmDialog(R.string.dialog_title_success, R.string.invoice_add_successful);
                } catch (Exception e) {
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
}
