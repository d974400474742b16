package com.dalveno.generic.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalveno.generic.api.CustomerInvoiceApi;
import com.dalveno.generic.api.DistributorInvoiceApi;
import com.dalveno.generic.api.PrimaryOrderApi;
import com.dalveno.generic.api.SecondaryOrderApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.i.primaryorder.PrimaryOrderSubmitTask;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.permission.InvoiceStatus;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.RankAccessChecker;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.delivery.DeliveryAddActivity;
import com.dalveno.generic.ui.invoice.InvoiceAddActivity;
import com.dalveno.generic.ui.invoice.InvoiceDetailsActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Detail screen for one primary or secondary order, as chosen by the IS_PRIMARY_ORDER extra. From
 * here the user edits, approves, rejects, re-orders or closes the order, or adds an invoice or a
 * delivery. A screen that changed the order answers its caller with ACTION_OCCURRED.
 */
public class OrderDetailsActivity extends ToolbarActivity {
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
    private TextView statusView;
    private TextView paymentTypeView;
    private TextView creditOptionView;
    private LinearLayout productListLayout;
    private TextView totalPriceView;
    private LinearLayout additionalDiscountLayout;
    private TextView additionalDiscountView;
    private LinearLayout adjustmentLayout;
    private TextView adjustmentView;
    private TextView netPayableView;
    private TextView commentView;
    private LinearLayout invoiceLayout;
    private TextView noInvoiceView;
    private LinearLayout invoiceTableLayout;
    private LinearLayout invoiceListLayout;
    private Button editButton;
    private Button approveButton;
    private Button rejectButton;
    private Button reOrderButton;
    private Button closeButton;
    private Button invoiceAddButton;
    private Button invoiceAndDeliveryAddButton;
    private Button deliveryAddButton;

    private boolean isPrimary;
    private OrderBaseDTO order;
    private List<? extends OrderBaseDTO> invoiceList;

    private boolean additionalDiscountEnabled;
    private boolean adjustmentEnabled;
    private boolean automaticDeliveryEnabled;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_details);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isPrimary = bundle.getBoolean("IS_PRIMARY_ORDER", false);
            order = (OrderBaseDTO) bundle.getSerializable("ORDER");
        }
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        additionalDiscountEnabled = SettingsHelper.getBooleanSetting(this, isPrimary
                ? ConfigSetting.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER : ConfigSetting.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER);
        adjustmentEnabled = SettingsHelper.getBooleanSetting(this, isPrimary
                ? ConfigSetting.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER : ConfigSetting.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER);
        automaticDeliveryEnabled = SettingsHelper.getBooleanSetting(this, isPrimary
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
        createdByView = findViewById(R.id.tv_created_by);
        createdAtView = findViewById(R.id.tv_created_at);
        approvedByView = findViewById(R.id.tv_approved_by);
        approvedAtView = findViewById(R.id.tv_approved_at);
        statusView = findViewById(R.id.tv_status);
        paymentTypeView = findViewById(R.id.tv_payment_type);
        creditOptionView = findViewById(R.id.tv_credit_option);
        productListLayout = findViewById(R.id.ll_product_list);
        totalPriceView = findViewById(R.id.tv_total_price);
        additionalDiscountLayout = findViewById(R.id.ll_additional_discount);
        additionalDiscountView = findViewById(R.id.tv_additional_discount);
        adjustmentLayout = findViewById(R.id.ll_adjustment);
        adjustmentView = findViewById(R.id.tv_adjustment);
        netPayableView = findViewById(R.id.tv_net_payable);
        commentView = findViewById(R.id.tv_comment);
        invoiceLayout = findViewById(R.id.ll_invoice);
        noInvoiceView = findViewById(R.id.tv_no_invoice);
        invoiceTableLayout = findViewById(R.id.ll_invoice_table);
        invoiceListLayout = findViewById(R.id.ll_invoice_list);
        editButton = findViewById(R.id.btn_order_edit);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
        reOrderButton = findViewById(R.id.btn_reorder);
        closeButton = findViewById(R.id.btn_order_close);
        invoiceAddButton = findViewById(R.id.btn_invoice_add);
        invoiceAndDeliveryAddButton = findViewById(R.id.btn_invoice_and_delivery_add);
        deliveryAddButton = findViewById(R.id.btn_delivery_add);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        editButton.setOnClickListener(v -> openOrderEdit());
        approveButton.setOnClickListener(v -> submitApproval(true));
        rejectButton.setOnClickListener(v -> submitApproval(false));
        reOrderButton.setOnClickListener(v -> showConfirmDialogText(R.string.dialog_title_warning,
                getString(R.string.order_reorder_confirm), (d, i) -> reOrder(), null));
        closeButton.setOnClickListener(v -> showConfirmDialogText(R.string.dialog_title_warning,
                getString(R.string.order_close_confirm), (d, i) -> closeOrder(), null));
        invoiceAddButton.setOnClickListener(v -> openInvoiceAdd());
        invoiceAndDeliveryAddButton.setOnClickListener(v -> openInvoiceAdd());
        deliveryAddButton.setOnClickListener(v -> openDeliveryAdd());
    }

    /** Fetches the order, then its invoices; this is also the reload after an action. */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        Retrofit client = ApiClientFactory.createApiClient(this);
        String auth = AuthHeaderProvider.getAuthHeader(this);
        if (isPrimary) {
            send(client.create(PrimaryOrderApi.class).getPrimaryOrder(order.getId(), auth),
                    body -> showOrder(body.getData() == null ? null : body.getData().getPrimaryOrder()));
        } else {
            send(client.create(SecondaryOrderApi.class).getSecondaryOrder(order.getId(), auth),
                    body -> showOrder(body.getData() == null ? null : body.getData().getSecondaryOrder()));
        }
    }

    private void showOrder(OrderBaseDTO fetched) throws ResponseException {
        if (fetched == null) throw new ResponseException("Order");
        order = fetched;
        loadData();
        fetchInvoices();
    }

    @Override
    protected void loadData() {
        super.loadData();
        showOrderHeader();
        showProductList();
        commentView.setText(UiHelper.orDummy(this, order.getRemarks()));
        showInvoiceList();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        boolean pending = order.getIsApproved() == null;
        boolean approved = Boolean.TRUE.equals(order.getIsApproved());
        boolean open = approved && !Boolean.TRUE.equals(order.getIsComplete());
        setVisible(customerNameView, !isPrimary);
        setVisible(customerCodeView, !isPrimary);
        setVisible(customerAddressView, !isPrimary);
        setVisible(additionalDiscountLayout, additionalDiscountEnabled);
        setVisible(adjustmentLayout, adjustmentEnabled);
        // Editable while approval is pending
        setVisibleIfPermittedAnd(editButton,
                isPrimary ? AppPermission.EDIT_PRIMARY_ORDER : AppPermission.EDIT_SECONDARY_ORDER, pending);
        // Approve and reject only while pending, and only for orders of lower-ranked users
        boolean rankPermission = RankAccessChecker.isAllowed(this, order.getCreatedBy());
        AppPermission approvePermission = isPrimary ? AppPermission.APPROVE_PRIMARY_ORDER : AppPermission.APPROVE_SECONDARY_ORDER;
        setVisibleIfPermittedAnd(approveButton, approvePermission, rankPermission && pending);
        setVisibleIfPermittedAnd(rejectButton, approvePermission, rankPermission && pending);
        // A decided order can be placed again as a new order
        setVisibleIfPermittedAnd(reOrderButton,
                isPrimary ? AppPermission.CREATE_PRIMARY_ORDER : AppPermission.CREATE_SECONDARY_ORDER, !pending);
        // Only secondary orders close, once approved and while still open
        setVisibleIfPermittedAnd(closeButton, AppPermission.CHANGE_SECONDARY_ORDER_STATUS, !isPrimary && open);
        // Invoices for approved, open orders; with automatic delivery the invoice brings its delivery
        AppPermission invoicePermission = isPrimary ? AppPermission.CREATE_DISTRIBUTOR_INVOICE : AppPermission.CREATE_CUSTOMER_RETAILER_INVOICE;
        setVisibleIfPermittedAnd(invoiceAddButton, invoicePermission, open && !automaticDeliveryEnabled);
        setVisibleIfPermittedAnd(invoiceAndDeliveryAddButton, invoicePermission, open && automaticDeliveryEnabled);
        setVisibleIfPermitted(invoiceLayout, isPrimary ? AppPermission.VIEW_DISTRIBUTOR_INVOICE : AppPermission.VIEW_CUSTOMER_RETAILER_INVOICE);
        // Delivery needs a created or partially delivered invoice and no automatic delivery
        boolean deliveryEnabled = false;
        if (invoiceList != null) {
            for (OrderBaseDTO invoice : invoiceList) {
                String status = invoice instanceof DistributorInvoiceDTO ? ((DistributorInvoiceDTO) invoice).getStatus()
                        : invoice instanceof CustomerInvoiceDTO ? ((CustomerInvoiceDTO) invoice).getStatus() : null;
                if (DataUtils.isSameText(status, InvoiceStatus.CREATED.name())
                        || DataUtils.isSameText(status, InvoiceStatus.PARTIALLY_DELIVERED.name())) {
                    deliveryEnabled = true;
                }
            }
        }
        setVisibleIfPermittedAnd(deliveryAddButton,
                isPrimary ? AppPermission.CREATE_DISTRIBUTOR_DELIVERY : AppPermission.CREATE_CUSTOMER_DELIVERY,
                deliveryEnabled && !automaticDeliveryEnabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 edit, 102 invoice add, 103 delivery add: each may have changed the order
        if ((requestCode == 101 || requestCode == 102 || requestCode == 103) && resultCode == RESULT_OK) {
            reportAction();
            onRefresh();
        }
    }

    private void showOrderHeader() {
        DistributorDTO distributor = order.getDistributor();
        if (distributor != null) {
            String prefix = isPrimary ? "" : getString(R.string.distributor) + ": ";
            distributorNameView.setText(prefix + UiHelper.orDummy(this, distributor.getName()));
            distributorCodeView.setText(UiHelper.formatResourceWithValue(this, R.string.distributor_code_tv, distributor.getCode()));
            distributorAddressView.setText(UiHelper.formatResourceWithValue(this, R.string.distributor_address_tv, distributor.getAddress()));
        }
        CustomerDTO customer = order instanceof SecondaryOrderDTO ? ((SecondaryOrderDTO) order).getCustomer() : null;
        if (customer != null) {
            customerNameView.setText(UiHelper.orDummy(this, customer.getCustomerName()));
            customerCodeView.setText(UiHelper.formatResourceWithValue(this, R.string.customer_code_tv, customer.getCustomerCode()));
            customerAddressView.setText(UiHelper.formatResourceWithValue(this, R.string.customer_address_tv, customer.getAddress()));
        }
        createdByView.setText(UiHelper.formatResourceWithValue(this, R.string.order_created_by,
                order.getCreatedBy() == null ? null : order.getCreatedBy().getUserName()));
        createdAtView.setText(UiHelper.formatResourceWithValue(this, R.string.order_created_at, order.getCreatedAt()));
        setVisible(approvedByView, order.getApprovedBy() != null);
        setVisible(approvedAtView, order.getApprovedBy() != null);
        if (order.getApprovedBy() != null) {
            approvedByView.setText(UiHelper.formatResourceWithValue(this, R.string.order_approved_by, order.getApprovedBy().getUserName()));
            approvedAtView.setText(UiHelper.formatResourceWithValue(this, R.string.order_approved_at, order.getApprovedAt()));
        }
        String status = OrderListAdapter.approveStatus(order.getIsApproved());
        if (Boolean.TRUE.equals(order.getIsComplete())) status = getString(R.string.order_status_closed);
        statusView.setText(UiHelper.formatResourceWithValue(this, R.string.common_status_tv, status));
        paymentTypeView.setText(UiHelper.formatResourceWithValue(this, R.string.order_payment_type_tv, order.getPaymentType()));
        CreditOptionDTO creditOption = order instanceof PrimaryOrderDTO ? ((PrimaryOrderDTO) order).getCreditOption() : null;
        String creditOptionName = creditOption == null ? null : creditOption.getName();
        creditOptionView.setText(UiHelper.formatResourceWithValue(this, R.string.credit_option_tv, creditOptionName));
        setVisible(creditOptionView, DataUtils.isNotBlankText(creditOptionName));
    }

    private void showProductList() {
        List<? extends OrderDetailsBaseDTO> details = order instanceof PrimaryOrderDTO
                ? ((PrimaryOrderDTO) order).getPrimaryOrderDetailList()
                : order instanceof SecondaryOrderDTO ? ((SecondaryOrderDTO) order).getSecondaryOrderDetailList() : null;
        productListLayout.removeAllViews();
        double total = 0.0;
        if (details != null) {
            for (OrderDetailsBaseDTO line : details) {
                ProductDTO product = line.getProduct();
                if (product == null) continue;
                LinearLayout row = createRow();
                row.addView(createCell(product.getName(), 2f, Gravity.START));
                row.addView(createCell(format(line.getPrice()), 1f, Gravity.END));
                row.addView(createCell(String.format(Locale.US, "%.0f", line.getQuantity()), 1f, Gravity.CENTER));
                row.addView(createCell(format(line.getTotalAmount()), 1f, Gravity.END));
                productListLayout.addView(row);
                if (line.getTotalAmount() != null) total += line.getTotalAmount();
            }
        }
        // The total sums the lines; net payable is the order's own total as the server priced it.
        totalPriceView.setText(format(total));
        additionalDiscountView.setText(format(order.getAdditionalDiscount()));
        adjustmentView.setText(format(order.getAdjustment()));
        netPayableView.setText(format(order.getTotalAmount()));
    }

    private void showInvoiceList() {
        boolean empty = DataUtils.isEmptyCollection(invoiceList);
        setVisible(noInvoiceView, empty);
        setVisible(invoiceTableLayout, !empty);
        invoiceListLayout.removeAllViews();
        if (empty) return;
        for (OrderBaseDTO invoice : invoiceList) {
            LinearLayout row = createRow();
            String date = invoice instanceof DistributorInvoiceDTO ? ((DistributorInvoiceDTO) invoice).getInvoicedAt() : invoice.getCreatedAt();
            row.addView(createCell(UiHelper.toStringOrDefault(this, invoice.getId()), 1f, Gravity.CENTER));
            row.addView(createCell(UiHelper.orDummy(this, date), 2f, Gravity.CENTER));
            row.addView(createCell(format(invoice.getTotalAmount()), 1f, Gravity.END));
            row.setOnClickListener(v -> openInvoiceDetails(invoice));
            invoiceListLayout.addView(row);
        }
    }

    /**
     * The order's invoices, once approved: the distributor's invoices that name it as their
     * PrimaryOrderId, or the customer's invoices that name it as their SecondaryOrderId.
     */
    private void fetchInvoices() {
        if (order.getDistributor() == null || !Boolean.TRUE.equals(order.getIsApproved())) return;
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        Retrofit client = ApiClientFactory.createApiClient(this);
        if (isPrimary) {
            criteria.setDistributorId(order.getDistributor().getId());
            send(client.create(DistributorInvoiceApi.class).listDistributorInvoices(criteria),
                    body -> showInvoicesOfOrder(body.getData() == null ? null : body.getData().getContent()));
        } else {
            criteria.setCustomerId(((SecondaryOrderDTO) order).getCustomer().getId());
            send(client.create(CustomerInvoiceApi.class).list(criteria),
                    body -> showInvoicesOfOrder(body.getData() == null ? null : body.getData().getContent()));
        }
    }

    /** Keeps the invoices that name this order, then shows them. */
    private void showInvoicesOfOrder(List<? extends OrderBaseDTO> all) {
        List<OrderBaseDTO> invoices = new ArrayList<>();
        if (all != null) {
            for (OrderBaseDTO invoice : all) {
                Long orderId = invoice instanceof DistributorInvoiceDTO ? ((DistributorInvoiceDTO) invoice).getPrimaryOrderId()
                        : ((CustomerInvoiceDTO) invoice).getSecondaryOrderId();
                if (DataUtils.isSameLong(orderId, order.getId())) invoices.add(invoice);
            }
        }
        invoiceList = invoices;
        loadData();
    }

    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView createCell(String text, float weight, int gravity) {
        TextView cell = new TextView(this);
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        cell.setPadding(10, 10, 10, 10);
        cell.setGravity(gravity);
        cell.setText(text);
        cell.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return cell;
    }

    private static String format(Double amount) {
        return String.format(Locale.US, "%.2f", amount == null ? 0.0 : amount);
    }

    private void submitApproval(boolean isApproved) {
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(order.getId());
        dto.setIsApproved(isApproved);
        Retrofit client = ApiClientFactory.createApiClient(this);
        String auth = AuthHeaderProvider.getAuthHeader(this);
        Call<OrderApproveResponse> call = isPrimary
                ? client.create(PrimaryOrderApi.class).approvePrimaryOrder(auth, dto)
                : client.create(SecondaryOrderApi.class).approveSecondaryOrder(auth, dto);
        send(call, body -> {
            if (body.getData() == null) throw new ResponseException("Data");
            if (Boolean.TRUE.equals(body.getData().getSuccess())) {
                showAlertDialogTextWithListener(R.string.dialog_title_success, getString(isApproved
                        ? R.string.order_approve_successful : R.string.order_reject_successful), (d, i) -> finishWithAction());
            } else {
                showAlertDialogText(R.string.dialog_title_error, getString(isApproved
                        ? R.string.order_approve_failed : R.string.order_reject_failed));
            }
        });
    }

    /**
     * A re-order places the order's products again as a new, pending order. Primary orders go
     * through PrimaryOrderSubmitTask, whose success dialog closes this screen with REFRESH.
     */
    private void reOrder() {
        if (isPrimary) {
            PrimaryOrderDTO again = new PrimaryOrderDTO();
            again.setId(order.getId());
            new PrimaryOrderSubmitTask(this, null).submit(again);
        } else {
            SecondaryOrderDTO again = new SecondaryOrderDTO();
            again.setId(order.getId());
            send(ApiClientFactory.createApiClient(this).create(SecondaryOrderApi.class).reOrderSecondaryOrder(again),
                    body -> {
                        if (body.getData() == null || body.getData().getId() == null) throw new ResponseException("Id");
                        showAlertDialogWithListener(R.string.dialog_title_success, R.string.order_reorder_successful,
                                (d, i) -> finishWithAction());
                    });
        }
    }

    private void closeOrder() {
        send(ApiClientFactory.createApiClient(this).create(SecondaryOrderApi.class).closeSecondaryOrder(order.getId()),
                body -> {
                    if (body.getData() == null || body.getData().getId() == null) throw new ResponseException("Id");
                    showAlertDialog(R.string.dialog_title_success, R.string.order_close_submit_successful);
                    reportAction();
                    onRefresh();
                });
    }

    /** Request 101; the form sends the edit and answers RESULT_OK, which reloads the order. */
    private void openOrderEdit() {
        Intent intent = new Intent(this, OrderAddActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", isPrimary);
        intent.putExtra("ORDER", order);
        startActivityForResult(intent, 101);
    }

    private void openInvoiceAdd() {
        Intent intent = new Intent(this, InvoiceAddActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", isPrimary);
        intent.putExtra("ORDER", order);
        startActivityForResult(intent, 102);
    }

    /** The delivery screen gets the order's invoice ids joined into one text extra. */
    private void openDeliveryAdd() {
        List<Long> invoiceIds = new ArrayList<>();
        if (invoiceList != null) {
            for (OrderBaseDTO invoice : invoiceList) invoiceIds.add(invoice.getId());
        }
        Intent intent = new Intent(this, DeliveryAddActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("ORDER", order);
        intent.putExtra("INVOICE_ID_LIST", DataUtils.joinCsv(invoiceIds));
        startActivityForResult(intent, 103);
    }

    private void openInvoiceDetails(OrderBaseDTO invoice) {
        Intent intent = new Intent(this, InvoiceDetailsActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("INVOICE_DETAILS_KEY", invoice);
        startActivityForResult(intent, 1005);
    }

    /** The list below redraws only when told that something happened here. */
    private void reportAction() {
        setResult(RESULT_OK, new Intent().putExtra("ACTION_OCCURRED", true));
    }

    private void finishWithAction() {
        reportAction();
        finish();
    }

    private interface Handler<T> {
        void handle(T body) throws Exception;
    }

    /** Sends a request; a usable answer that passes checkResponse goes to the handler. */
    private <T extends BaseResponse> void send(Call<T> call, Handler<T> handler) {
        showProgress();
        call.enqueue(new ApiCallback<T>(this) {
            @Override
            public void onSuccess(Response<T> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    handler.handle(response.body());
                } catch (Exception e) {
                    showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgress();
            }
        });
    }
}
