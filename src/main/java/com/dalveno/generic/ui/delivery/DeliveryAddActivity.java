package com.dalveno.generic.ui.delivery;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.api.CustomerDeliveryApi;
import com.dalveno.generic.api.DistributorDeliveryApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.DeliveryChallanDTO;
import com.dalveno.generic.dto.DeliveryChallanDetailsDTO;
import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.dto.DistributorDeliveryChallanDetailsDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.response.CustomerDeliveryAdviceResponse;
import com.dalveno.generic.response.DistributorDeliveryAdviceResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SettingsHelper;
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
 * Delivers invoiced products (from an order or an invoice: IS_PRIMARY, ORDER for the distributor
 * and customer, INVOICE_ID_LIST the invoices' ids as CSV). The advice (…Delivery/advice) gives
 * what is left to deliver of those invoices, line by line; the user sets the quantities and
 * …Delivery/add makes the challan. With REJECT_EXCESS_QUANTITY_DELIVERY_FOR_* a line may not
 * exceed what is left. OK on the success dialog closes the screen with REFRESH.
 */
public class DeliveryAddActivity extends ToolbarActivity {

    private TextView customerNameView;
    private TextView distributorNameView;
    private TextView invoiceListView;
    private LinearLayout productListLayout;
    private Button submitButton;

    private boolean isPrimary;
    private boolean rejectExcess;
    private OrderBaseDTO order;
    private String invoiceIds;
    private DeliveryChallanDTO challan;
    private List<? extends DeliveryChallanDetailsDTO> details;
    private final List<EditText> quantityFields = new ArrayList<>();

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_delivery_add);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        isPrimary = getIntent().getBooleanExtra("IS_PRIMARY", true);
        order = (OrderBaseDTO) getIntent().getSerializableExtra("ORDER");
        invoiceIds = getIntent().getStringExtra("INVOICE_ID_LIST");
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        rejectExcess = SettingsHelper.getBooleanSetting(this, isPrimary
                ? ConfigSetting.REJECT_EXCESS_QUANTITY_DELIVERY_FOR_DISTRIBUTOR : ConfigSetting.REJECT_EXCESS_QUANTITY_DELIVERY_FOR_CUSTOMER);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        customerNameView = findViewById(R.id.tv_customer_name);
        distributorNameView = findViewById(R.id.tv_distributor_name);
        invoiceListView = findViewById(R.id.tv_invoice_list);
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
        invoiceListView.setText(UiHelper.formatResourceWithValue(this, R.string.delivery_invoice_tv,
                UiHelper.joinItems(DataUtils.parseLongList(invoiceIds))));
        productListLayout.removeAllViews();
        quantityFields.clear();
        if (details == null) return;
        for (DeliveryChallanDetailsDTO detail : details) {
            View row = getLayoutInflater().inflate(R.layout.listitem_invoice_quantity, productListLayout, false);
            ((TextView) row.findViewById(R.id.tv_product_name)).setText(
                    detail.getProduct() == null ? null : detail.getProduct().getName());
            ((TextView) row.findViewById(R.id.tv_quantity)).setText(UiHelper.formatResource(this,
                    R.string.delivery_remaining_tv, String.format(Locale.US, "%.0f", detail.getQuantity())));
            EditText field = row.findViewById(R.id.et_quantity);
            field.setText(String.format(Locale.US, "%.0f", detail.getDeliveringQuantity()));
            quantityFields.add(field);
            productListLayout.addView(row);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchAdvice();
    }

    /** The challan asked for: the distributor (and customer) and the invoices, by id. */
    private void fetchAdvice() {
        Retrofit client = ApiClientFactory.createApiClient(this);
        String auth = AuthHeaderProvider.getAuthHeader(this);
        showProgress();
        if (isPrimary) {
            DistributorDeliveryChallanDTO request = new DistributorDeliveryChallanDTO();
            request.setDistributor(order.getDistributor());
            List<DistributorInvoiceDTO> invoices = new ArrayList<>();
            for (Long id : DataUtils.parseLongList(invoiceIds)) {
                DistributorInvoiceDTO invoice = new DistributorInvoiceDTO();
                invoice.setId(id);
                invoices.add(invoice);
            }
            request.setInvoiceList(invoices);
            client.create(DistributorDeliveryApi.class).adviseDistributorDelivery(auth, request)
                    .enqueue(new AdviceCallback<DistributorDeliveryAdviceResponse>(DistributorDeliveryAdviceResponse.class) {
                        @Override
                        DeliveryChallanDTO challanOf(DistributorDeliveryAdviceResponse response) {
                            return response.getData() == null ? null : response.getData().getDistributorDeliveryChallan();
                        }
                    });
        } else {
            CustomerDeliveryChallanDTO request = new CustomerDeliveryChallanDTO();
            request.setDistributor(order.getDistributor());
            request.setCustomer(((SecondaryOrderDTO) order).getCustomer());
            List<CustomerInvoiceDTO> invoices = new ArrayList<>();
            for (Long id : DataUtils.parseLongList(invoiceIds)) {
                CustomerInvoiceDTO invoice = new CustomerInvoiceDTO();
                invoice.setId(id);
                invoices.add(invoice);
            }
            request.setInvoiceList(invoices);
            client.create(CustomerDeliveryApi.class).advice(auth, request)
                    .enqueue(new AdviceCallback<CustomerDeliveryAdviceResponse>(CustomerDeliveryAdviceResponse.class) {
                        @Override
                        DeliveryChallanDTO challanOf(CustomerDeliveryAdviceResponse response) {
                            return response.getData() == null ? null : response.getData().getCustomerDeliveryChallan();
                        }
                    });
        }
    }

    private abstract class AdviceCallback<T extends BaseResponse> implements Callback<T> {
        private final Class<T> type;

        AdviceCallback(Class<T> type) {
            this.type = type;
        }

        abstract DeliveryChallanDTO challanOf(T response);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            hideProgress();
            try {
                if (response.code() == 401) {
                    TokenRefresher.refreshToken(context);
                    showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    return;
                }
                T body = response.isSuccessful() || response.body() != null ? response.body()
                        : new ObjectMapper().readValue(response.errorBody().string(), type);
                checkResponse(body);
                DeliveryChallanDTO advice = challanOf(body);
                if (advice == null) throw new ResponseException("Delivery Challan");
                challan = advice;
                details = advice instanceof DistributorDeliveryChallanDTO
                        ? ((DistributorDeliveryChallanDTO) advice).getDetailList()
                        : ((CustomerDeliveryChallanDTO) advice).getDetailList();
                loadData();
            } catch (Exception e) {
                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            hideProgress();
            showAlertDialogText(R.string.dialog_title_error, t.getMessage());
        }
    }

    /** The challan holds the lines with a quantity; at least one is needed. */
    private void submit() {
        if (challan == null || details == null) return;
        List<DistributorDeliveryChallanDetailsDTO> primaryLines = new ArrayList<>();
        List<DeliveryChallanDetailsDTO> secondaryLines = new ArrayList<>();
        for (int i = 0; i < quantityFields.size(); i++) {
            DeliveryChallanDetailsDTO detail = details.get(i);
            double quantity = DataUtils.parseDoubleOrZero(quantityFields.get(i).getText().toString());
            if (rejectExcess && detail.getQuantity() != null && quantity > detail.getQuantity()) {
                showToast(UiHelper.formatResource(this, R.string.delivery_validation_excess,
                        detail.getProduct() == null ? null : detail.getProduct().getName()));
                return;
            }
            if (quantity <= 0) continue;
            detail.setDeliveringQuantity(quantity);
            if (isPrimary) primaryLines.add((DistributorDeliveryChallanDetailsDTO) detail);
            else secondaryLines.add(detail);
        }
        if (primaryLines.isEmpty() && secondaryLines.isEmpty()) {
            showToastResource(R.string.delivery_validation_quantity);
            return;
        }
        Retrofit client = ApiClientFactory.createApiClient(this);
        String auth = AuthHeaderProvider.getAuthHeader(this);
        Call<BaseAddResponse> call;
        if (isPrimary) {
            ((DistributorDeliveryChallanDTO) challan).setDetailList(primaryLines);
            call = client.create(DistributorDeliveryApi.class).addDistributorDelivery(auth, (DistributorDeliveryChallanDTO) challan);
        } else {
            ((CustomerDeliveryChallanDTO) challan).setDetailList(secondaryLines);
            call = client.create(CustomerDeliveryApi.class).add(auth, (CustomerDeliveryChallanDTO) challan);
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
                    showResourceConfirmDialog(R.string.dialog_title_success, R.string.delivery_add_successful);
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
