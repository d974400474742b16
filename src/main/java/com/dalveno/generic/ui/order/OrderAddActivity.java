package com.dalveno.generic.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dalveno.generic.api.PrimaryOrderApi;
import com.dalveno.generic.api.SecondaryOrderApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dao.product.CreditOptionDao;
import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dao.product.DistributorTable;
import com.dalveno.generic.dao.product.OrderDao;
import com.dalveno.generic.dao.product.ProductDao;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.OfferProductDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.PrimaryOrderDetailDTO;
import com.dalveno.generic.dto.ProductCampaignDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.dto.SecondaryOrderDetailDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.i.primaryorder.PrimaryOrderDetailsTask;
import com.dalveno.generic.model.OrderSummary;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.permission.PaymentTypeEnum;
import com.dalveno.generic.presenter.ApiCallback;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.secondaryorder.SecondaryOrderDetailsPresenter;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The order form. New orders come from customer details (IS_PRIMARY_ORDER=false,
 * CUSTOMER_DETAILS_KEY) or for a distributor (IS_PRIMARY_ORDER=true, DISTRIBUTOR_DETAILS_KEY, or
 * one picked here); ORDER opens a pending order for editing and ORDER_DETAILS reopens a saved one.
 * Products come from the product picker; the preview prices the order on the server and offers
 * its campaigns; submit sends it, save keeps it in the local orders table.
 */
public class OrderAddActivity extends ToolbarActivity implements ResultListener {

    private TextView customerNameView;
    private TextView customerCodeView;
    private TextView customerAddressView;
    private LinearLayout distributorAddLayout;
    private ImageView distributorAddButton;
    private LinearLayout distributorLayout;
    private TextView distributorNameView;
    private ImageView distributorRemoveButton;
    private TextView distributorCodeView;
    private TextView distributorAddressView;
    private ImageView addItemButton;
    private LinearLayout productListLayout;
    private TextView totalPriceView;
    private LinearLayout additionalDiscountLayout;
    private EditText additionalDiscountEdit;
    private LinearLayout adjustmentLayout;
    private EditText adjustmentEdit;
    private TextView netPayableView;
    private Spinner paymentTypeSpinner;
    private LinearLayout creditOptionLayout;
    private Spinner creditOptionSpinner;
    private EditText commentEdit;
    private LinearLayout campaignLayout;
    private LinearLayout campaignListLayout;
    private Button checkStockButton;
    private Button previewButton;
    private Button saveButton;
    private Button submitButton;

    private boolean isPrimaryOrder;
    private CustomerDTO customer;
    private DistributorDTO distributor;
    /** The pending order being edited, else null. */
    private OrderBaseDTO editedOrder;
    /** The saved order reopened from the local table, else null. */
    private OrderSummary savedOrder;
    private List<OrderDetailsBaseDTO> orderDetails = new ArrayList<>();
    private List<ProductCampaignDTO> campaigns = new ArrayList<>();
    private final List<ProductCampaignDTO> selectedCampaigns = new ArrayList<>();
    private boolean previewed;
    private final List<PaymentTypeEnum> paymentTypes = Arrays.asList(PaymentTypeEnum.CASH, PaymentTypeEnum.CREDIT);
    private List<CreditOptionDTO> creditOptions = new ArrayList<>();
    private String paymentType;
    private Long creditOptionId;
    private String remarks;
    private Double additionalDiscount;
    private Double adjustment;

    private boolean useTradePrice;
    private boolean additionalDiscountEnabled;
    private boolean adjustmentEnabled;
    private boolean creditOptionEnabled;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_add);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isPrimaryOrder = bundle.getBoolean("IS_PRIMARY_ORDER", false);
            customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
            distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            editedOrder = (OrderBaseDTO) bundle.getSerializable("ORDER");
            savedOrder = (OrderSummary) bundle.getSerializable("ORDER_DETAILS");
        }
        if (editedOrder != null) {
            readEditedOrder();
        } else if (savedOrder != null) {
            readSavedOrder();
        } else if (!isPrimaryOrder && distributor == null && customer != null
                && DataUtils.isNotEmptyCollection(customer.getDistributorList())) {
            // a customer buys from its own distributor
            distributor = customer.getDistributorList().get(0);
        }
    }

    @Override
    protected void onInitState() {
        super.onInitState();
        useTradePrice = SettingsHelper.getBooleanSetting(this, isPrimaryOrder
                ? ConfigSetting.CALCULATE_TRADE_PRICE_FOR_PRIMARY_ORDER : ConfigSetting.CALCULATE_TRADE_PRICE_FOR_SECONDARY_ORDER);
        additionalDiscountEnabled = SettingsHelper.getBooleanSetting(this, isPrimaryOrder
                ? ConfigSetting.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER : ConfigSetting.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER);
        adjustmentEnabled = SettingsHelper.getBooleanSetting(this, isPrimaryOrder
                ? ConfigSetting.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER : ConfigSetting.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER);
        // only distributor orders carry a credit option
        creditOptionEnabled = isPrimaryOrder;
        if (creditOptionEnabled) {
            creditOptions = new CreditOptionDao(this).getAll();
        }
        // lines read back from an order take today's prices of its kind
        for (OrderDetailsBaseDTO details : orderDetails) {
            applyPrice(details, details.getProduct());
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        customerNameView = findViewById(R.id.tv_customer_name);
        customerCodeView = findViewById(R.id.tv_customer_code);
        customerAddressView = findViewById(R.id.tv_customer_address);
        distributorAddLayout = findViewById(R.id.ll_distributor_add);
        distributorAddButton = findViewById(R.id.iv_distributor_add);
        distributorLayout = findViewById(R.id.ll_distributor);
        distributorNameView = findViewById(R.id.tv_distributor_name);
        distributorRemoveButton = findViewById(R.id.iv_distributor_remove);
        distributorCodeView = findViewById(R.id.tv_distributor_code);
        distributorAddressView = findViewById(R.id.tv_distributor_address);
        addItemButton = findViewById(R.id.iv_add_item);
        productListLayout = findViewById(R.id.ll_product_list);
        totalPriceView = findViewById(R.id.tv_total_price);
        additionalDiscountLayout = findViewById(R.id.ll_additional_discount);
        additionalDiscountEdit = findViewById(R.id.et_additional_discount);
        adjustmentLayout = findViewById(R.id.ll_adjustment);
        adjustmentEdit = findViewById(R.id.et_adjustment);
        netPayableView = findViewById(R.id.tv_net_payable);
        paymentTypeSpinner = findViewById(R.id.spinner_payment_type);
        creditOptionLayout = findViewById(R.id.ll_credit_option);
        creditOptionSpinner = findViewById(R.id.spinner_credit_option);
        commentEdit = findViewById(R.id.et_comment);
        campaignLayout = findViewById(R.id.ll_campaign);
        campaignListLayout = findViewById(R.id.ll_campaign_product_list);
        checkStockButton = findViewById(R.id.btn_check_stock);
        previewButton = findViewById(R.id.btn_campaign_preview);
        saveButton = findViewById(R.id.btn_save);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        distributorAddButton.setOnClickListener(v -> openDistributorPicker());
        distributorRemoveButton.setOnClickListener(v -> {
            distributor = null;
            showDistributor();
        });
        addItemButton.setOnClickListener(v -> openProductPicker());
        checkStockButton.setOnClickListener(v -> openStockList());
        previewButton.setOnClickListener(v -> preview());
        saveButton.setOnClickListener(v -> save());
        submitButton.setOnClickListener(v -> submit());
        TextWatcher totalsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotals();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        additionalDiscountEdit.addTextChangedListener(totalsWatcher);
        adjustmentEdit.addTextChangedListener(totalsWatcher);
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setVisible(creditOptionLayout, creditOptionEnabled && paymentTypes.get(position) == PaymentTypeEnum.CREDIT);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        paymentTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                PaymentTypeEnum.getDisplayList(paymentTypes)));
        paymentTypeSpinner.setSelection(Math.max(0, UiHelper.indexOfValue(PaymentTypeEnum.getNameList(paymentTypes), paymentType)));
        List<String> creditNames = new ArrayList<>();
        int creditIndex = 0;
        for (CreditOptionDTO option : creditOptions) {
            if (DataUtils.isSameLong(option.getId(), creditOptionId)) creditIndex = creditNames.size();
            creditNames.add(option.getName());
        }
        creditOptionSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, creditNames));
        creditOptionSpinner.setSelection(creditIndex);
        if (value(additionalDiscount) != 0) additionalDiscountEdit.setText(DataUtils.doubleToString(additionalDiscount));
        if (value(adjustment) != 0) adjustmentEdit.setText(DataUtils.doubleToString(adjustment));
        if (remarks != null) commentEdit.setText(remarks);
    }

    @Override
    protected void loadData() {
        super.loadData();
        showCustomer();
        showDistributor();
        renderProductList();
        renderCampaigns();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        setVisible(customerNameView, !isPrimaryOrder);
        setVisible(customerCodeView, !isPrimaryOrder);
        setVisible(customerAddressView, !isPrimaryOrder);
        setVisible(additionalDiscountLayout, additionalDiscountEnabled);
        setVisible(adjustmentLayout, adjustmentEnabled);
        // an order already sent is edited, not saved again
        setVisible(saveButton, editedOrder == null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) return;
        Bundle bundle = data.getExtras();
        if (requestCode == 101) {
            ProductDTO product = (ProductDTO) bundle.getSerializable("PRODUCT_DETAILS_KEY");
            if (product != null) showQuantityDialog(product);
        } else if (requestCode == 102) {
            distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            showDistributor();
        } else if (requestCode == 1010) {
            OrderSummary order = (OrderSummary) bundle.getSerializable("ORDER_DETAILS");
            if (order != null && order.getDetails() != null) {
                orderDetails = order.getDetails();
                renderProductList();
            }
        }
    }

    /** The preview answers with the order priced by the server and the campaigns it earns. */
    @Override
    public void onResult(ResultPayload payload) {
        if (payload == null || !(payload.getData() instanceof OrderBaseDTO)) return;
        OrderBaseDTO priced = (OrderBaseDTO) payload.getData();
        campaigns = new ArrayList<>();
        if (priced.getCampaignPreview() != null) {
            for (List<ProductCampaignDTO> group : priced.getCampaignPreview()) {
                if (group != null) campaigns.addAll(group);
            }
        }
        selectedCampaigns.clear();
        selectedCampaigns.addAll(campaigns);
        previewed = true;
        renderCampaigns();
        netPayableView.setText(format(priced.getTotalAmount()));
    }

    // region reading an order into the form
    private void readEditedOrder() {
        distributor = editedOrder.getDistributor();
        List<? extends OrderDetailsBaseDTO> lines;
        if (editedOrder instanceof SecondaryOrderDTO) {
            customer = ((SecondaryOrderDTO) editedOrder).getCustomer();
            lines = ((SecondaryOrderDTO) editedOrder).getSecondaryOrderDetailList();
        } else {
            CreditOptionDTO creditOption = ((PrimaryOrderDTO) editedOrder).getCreditOption();
            creditOptionId = creditOption == null ? null : creditOption.getId();
            lines = ((PrimaryOrderDTO) editedOrder).getPrimaryOrderDetailList();
        }
        // lines are priced again from the products on the device
        ProductDao productDao = new ProductDao(this);
        if (lines != null) {
            for (OrderDetailsBaseDTO line : lines) {
                ProductDTO product = line.getProduct() == null ? null : productDao.findById(line.getProduct().getId());
                if (product != null) line.setProduct(product);
                orderDetails.add(line);
            }
        }
        if (editedOrder.getSelectedCampaignList() != null) selectedCampaigns.addAll(editedOrder.getSelectedCampaignList());
        campaigns.addAll(selectedCampaigns);
        paymentType = editedOrder.getPaymentType();
        remarks = editedOrder.getRemarks();
        additionalDiscount = editedOrder.getAdditionalDiscount();
        adjustment = editedOrder.getAdjustment();
    }

    /**
     * The orders table keeps ids only: the customer, distributor and products are read back from
     * the local tables. OrderDao stores the summary's fields under other column names, so they hold
     * the values those columns name (see toSummary).
     */
    private void readSavedOrder() {
        customer = savedOrder.getCustomer() == null ? null : new CustomerDao(this).getById(savedOrder.getCustomer().getId());
        distributor = savedOrder.getDistributor() == null ? null : findDistributor(this, savedOrder.getDistributor().getId());
        ProductDao productDao = new ProductDao(this);
        for (OrderDetailsBaseDTO saved : savedOrder.getDetails()) {
            OrderDetailsBaseDTO details = newDetails();
            details.setProduct(productDao.findById(saved.getProduct().getId()));
            details.setQuantity(saved.getQuantity());
            details.setDiscount(saved.getDiscount());
            orderDetails.add(details);
        }
        if (savedOrder.getCampaigns() != null) selectedCampaigns.addAll(savedOrder.getCampaigns());
        campaigns.addAll(selectedCampaigns);
        additionalDiscount = savedOrder.getTotalPrice();
        adjustment = savedOrder.getGrandTotal();
        paymentType = savedOrder.getAddress();
        creditOptionId = savedOrder.getCreditOption() == null ? null : savedOrder.getCreditOption().getId();
        remarks = savedOrder.getReference();
    }

    /** A distributor from the local table, or one holding only its id when it is not there. */
    static DistributorDTO findDistributor(Context context, Long id) {
        for (DistributorDTO stored : new DistributorTable(context).getAll()) {
            if (DataUtils.isSameLong(stored.getId(), id)) return stored;
        }
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(id);
        return distributor;
    }
    // endregion

    // region header
    private void showCustomer() {
        if (customer == null) return;
        customerNameView.setText(UiHelper.formatResourceWithValue(this, R.string.order_add_customer_name, customer.getCustomerName()));
        customerCodeView.setText(UiHelper.formatResourceWithValue(this, R.string.order_add_customer_code, customer.getCustomerCode()));
        customerAddressView.setText(UiHelper.formatResourceWithValue(this, R.string.order_add_customer_address, customer.getAddress()));
    }

    private void showDistributor() {
        setVisible(distributorAddLayout, distributor == null);
        setVisible(distributorLayout, distributor != null);
        if (distributor == null) return;
        distributorNameView.setText(UiHelper.formatResourceWithValue(this, R.string.order_add_distributor_name, distributor.getName()));
        distributorCodeView.setText(UiHelper.formatResourceWithValue(this, R.string.order_add_distributor_code, distributor.getCode()));
        distributorAddressView.setText(UiHelper.formatResourceWithValue(this, R.string.order_add_distributor_address, distributor.getAddress()));
    }

    private void openDistributorPicker() {
        Intent intent = new Intent(this, DistributorListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        startActivityForResult(intent, 102);
    }
    // endregion

    // region products and totals
    private void openProductPicker() {
        Intent intent = new Intent(this, OrderProductActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        intent.putExtra("IS_PRIMARY", isPrimaryOrder);
        startActivityForResult(intent, 101);
    }

    private void showQuantityDialog(ProductDTO product) {
        LinearLayout layout = new LinearLayout(this);
        layout.setPadding(20, 0, 20, 0);
        EditText quantityEdit = new EditText(this);
        quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantityEdit.setHint(R.string.order_add_product_quantity);
        layout.addView(quantityEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(this)
                .setTitle(product.getName())
                .setView(layout)
                .setPositiveButton(R.string.action_dialog_ok, (d, i) -> addProduct(product, parseQuantity(quantityEdit.getText().toString())))
                .setNegativeButton(R.string.action_dialog_cancel, null)
                .show();
    }

    /** Blank or unreadable text counts as 1. */
    private static int parseQuantity(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * A product already on the order adds to its quantity (a removed line comes back with the new
     * quantity only); a new line takes the price, VAT and default discount of its kind of order.
     */
    private void addProduct(ProductDTO product, int quantity) {
        if (product == null || product.getId() == null || quantity <= 0) return;
        for (OrderDetailsBaseDTO details : orderDetails) {
            if (product.equals(details.getProduct())) {
                boolean removed = Boolean.TRUE.equals(details.getDeleted());
                details.setDeleted(false);
                details.setQuantity(removed ? quantity : details.getQuantity() + quantity);
                renderProductList();
                return;
            }
        }
        OrderDetailsBaseDTO details = newDetails();
        details.setQuantity((double) quantity);
        details.setDiscount(isPrimaryOrder ? product.getDefaultDiscountForDistributor() : product.getDefaultDiscount());
        applyPrice(details, product);
        orderDetails.add(details);
        renderProductList();
    }

    private OrderDetailsBaseDTO newDetails() {
        return isPrimaryOrder ? new PrimaryOrderDetailDTO() : new SecondaryOrderDetailDTO();
    }

    /** Trade price and VAT, or retailer price and RP VAT, as the organization's setting says. */
    private void applyPrice(OrderDetailsBaseDTO details, ProductDTO product) {
        details.setProduct(product);
        if (product == null) return;
        details.setPrice(useTradePrice ? product.getTradePrice() : product.getRetailerPrice());
        details.setVat(useTradePrice ? product.getVat() : product.getRPVat());
    }

    /**
     * A line costs price × quantity, plus VAT and less discount, both in percent of that: 2 × 100
     * at 5% VAT and 10% discount is 200 + 10 − 20 = 190.
     */
    static double lineTotal(OrderDetailsBaseDTO details) {
        double subTotal = value(details.getPrice()) * value(details.getQuantity());
        details.setSubTotal(subTotal);
        details.setTotalAmount(subTotal + subTotal * value(details.getVat()) / 100 - subTotal * value(details.getDiscount()) / 100);
        return details.getTotalAmount();
    }

    private static double value(Double number) {
        return number == null ? 0.0 : number;
    }

    private static String format(Double amount) {
        return String.format(Locale.US, "%.2f", value(amount));
    }

    private void renderProductList() {
        productListLayout.removeAllViews();
        for (OrderDetailsBaseDTO details : orderDetails) {
            if (Boolean.TRUE.equals(details.getDeleted()) || details.getProduct() == null) continue;
            lineTotal(details);
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(createCell(details.getProduct().getName(), 2f, Gravity.START));
            row.addView(createCell(format(details.getPrice()), 1f, Gravity.END));
            row.addView(createCell(String.format(Locale.US, "%.0f", details.getQuantity()), 1f, Gravity.CENTER));
            row.addView(createCell(format(details.getTotalAmount()), 1f, Gravity.END));
            // a long press removes the line
            row.setOnLongClickListener(v -> {
                confirmRemove(details);
                return true;
            });
            productListLayout.addView(row);
        }
        updateTotals();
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

    private void confirmRemove(OrderDetailsBaseDTO details) {
        showConfirmDialogText(R.string.dialog_title_warning,
                UiHelper.formatResourceWithValue(this, R.string.order_add_product_delete_message, details.getProduct().getName()),
                (d, i) -> {
                    details.setDeleted(true);
                    renderProductList();
                }, null);
    }

    /** Net payable is the lines' total less the additional discount plus the adjustment. */
    private void updateTotals() {
        double total = 0.0;
        for (OrderDetailsBaseDTO details : liveDetails()) total += lineTotal(details);
        totalPriceView.setText(format(total));
        netPayableView.setText(format(total - enteredAmount(additionalDiscountEdit, additionalDiscountEnabled)
                + enteredAmount(adjustmentEdit, adjustmentEnabled)));
    }

    private double enteredAmount(EditText edit, boolean enabled) {
        return enabled ? DataUtils.parseDoubleOrZero(edit.getText().toString()) : 0.0;
    }

    private List<OrderDetailsBaseDTO> liveDetails() {
        List<OrderDetailsBaseDTO> live = new ArrayList<>();
        for (OrderDetailsBaseDTO details : orderDetails) {
            if (!Boolean.TRUE.equals(details.getDeleted()) && details.getProduct() != null) live.add(details);
        }
        return live;
    }
    // endregion

    // region campaigns
    private void renderCampaigns() {
        campaignListLayout.removeAllViews();
        setVisible(campaignLayout, previewed || !campaigns.isEmpty());
        if (campaigns.isEmpty()) {
            TextView none = new TextView(this);
            none.setText(R.string.order_no_campaign_offer);
            campaignListLayout.addView(none);
        }
        for (ProductCampaignDTO campaign : campaigns) {
            CheckBox box = new CheckBox(this);
            box.setText(describeCampaign(campaign));
            box.setChecked(selectedCampaigns.contains(campaign));
            box.setOnCheckedChangeListener((b, checked) -> {
                selectedCampaigns.remove(campaign);
                if (checked) selectedCampaigns.add(campaign);
            });
            campaignListLayout.addView(box);
        }
    }

    /** "Summer offer: Nova LED TV 43 × 1", or the campaign's name when it offers no product. */
    private String describeCampaign(ProductCampaignDTO campaign) {
        List<String> offers = new ArrayList<>();
        if (campaign.getOfferProductList() != null) {
            int times = campaign.getRedeemableProductCount() == null ? 1 : campaign.getRedeemableProductCount();
            for (OfferProductDTO offer : campaign.getOfferProductList()) {
                if (offer.getProduct() == null) continue;
                offers.add(String.format(Locale.US, "%s × %.0f", offer.getProduct().getName(), value(offer.getQuantity()) * times));
            }
        }
        String name = UiHelper.orDummy(this, campaign.getName());
        return offers.isEmpty() ? name : name + ": " + String.join(", ", offers);
    }
    // endregion

    // region checks, stock, preview, save and submit
    /** A secondary order needs its customer; every order a distributor and a product. */
    private boolean validateOrder() {
        if (!isPrimaryOrder && (customer == null || customer.getId() == null)) {
            showToastResource(R.string.order_add_validation_customer);
            return false;
        }
        if (distributor == null || distributor.getId() == null) {
            showToastResource(R.string.order_add_validation_distributor);
            return false;
        }
        if (liveDetails().isEmpty()) {
            showToastResource(R.string.order_add_validation_product);
            return false;
        }
        return true;
    }

    private void openStockList() {
        if (!validateOrder()) return;
        OrderSummary order = new OrderSummary();
        order.setDistributor(distributor);
        order.setDetails(liveDetails());
        Intent intent = new Intent(this, OrderStockListActivity.class);
        intent.putExtra("ORDER_DETAILS", order);
        startActivityForResult(intent, 1010);
    }

    private OrderBaseDTO buildOrder() {
        OrderBaseDTO order;
        List<OrderDetailsBaseDTO> lines = liveDetails();
        if (isPrimaryOrder) {
            List<PrimaryOrderDetailDTO> details = new ArrayList<>();
            for (OrderDetailsBaseDTO line : lines) details.add((PrimaryOrderDetailDTO) line);
            PrimaryOrderDTO primary = new PrimaryOrderDTO().setPrimaryOrderDetailList(details);
            if (isCredit() && creditOptionEnabled && creditOptionSpinner.getSelectedItemPosition() >= 0
                    && creditOptionSpinner.getSelectedItemPosition() < creditOptions.size()) {
                primary.setCreditOption(creditOptions.get(creditOptionSpinner.getSelectedItemPosition()));
            }
            order = primary;
        } else {
            List<SecondaryOrderDetailDTO> details = new ArrayList<>();
            for (OrderDetailsBaseDTO line : lines) details.add((SecondaryOrderDetailDTO) line);
            SecondaryOrderDTO secondary = new SecondaryOrderDTO();
            secondary.setCustomer(customer);
            secondary.setSecondaryOrderDetailList(details);
            order = secondary;
        }
        if (editedOrder != null) order.setId(editedOrder.getId());
        order.setDistributor(distributor);
        order.setPaymentType(paymentTypes.get(paymentTypeSpinner.getSelectedItemPosition()).getName());
        order.setAdditionalDiscount(enteredAmount(additionalDiscountEdit, additionalDiscountEnabled));
        order.setAdjustment(enteredAmount(adjustmentEdit, adjustmentEnabled));
        order.setRemarks(DataUtils.isNotBlankText(commentEdit.getText().toString()) ? commentEdit.getText().toString() : null);
        order.setSelectedCampaignList(new ArrayList<>(selectedCampaigns));
        return order;
    }

    private boolean isCredit() {
        return paymentTypes.get(paymentTypeSpinner.getSelectedItemPosition()) == PaymentTypeEnum.CREDIT;
    }

    private void preview() {
        if (!validateOrder()) return;
        OrderBaseDTO order = buildOrder();
        if (isPrimaryOrder) {
            new PrimaryOrderDetailsTask(this, this).fetchDetails((PrimaryOrderDTO) order);
        } else {
            new SecondaryOrderDetailsPresenter(this, this).fetchDetails((SecondaryOrderDTO) order);
        }
    }

    /**
     * Keeps the order in the local orders table. OrderDao writes the summary's fields under the
     * columns named for what they hold here: totalPrice → additional_discount, grandTotal →
     * adjustment, discount → total_amount, note → created_by, code → created_at, address →
     * payment_type, reference → comment, confirmed → is_primary.
     */
    private OrderSummary toSummary() {
        OrderBaseDTO order = buildOrder();
        updateTotals();
        OrderSummary summary = new OrderSummary();
        summary.setOrderId(savedOrder == null ? null : savedOrder.getOrderId());
        summary.setConfirmed(isPrimaryOrder);
        summary.setCustomer(customer);
        summary.setDistributor(distributor);
        summary.setDetails(liveDetails());
        summary.setCampaigns(order.getSelectedCampaignList());
        summary.setTotalPrice(order.getAdditionalDiscount());
        summary.setGrandTotal(order.getAdjustment());
        summary.setDiscount(DataUtils.parseDoubleOrZero(netPayableView.getText().toString()));
        summary.setNote(UserSession.getUserName(this));
        summary.setCode(DateUtils.formatDateTime(Calendar.getInstance()));
        summary.setAddress(order.getPaymentType());
        if (order instanceof PrimaryOrderDTO) summary.setCreditOption(((PrimaryOrderDTO) order).getCreditOption());
        summary.setReference(order.getRemarks());
        return summary;
    }

    private void save() {
        if (!validateOrder()) return;
        OrderDao orderDao = new OrderDao(this);
        OrderSummary summary = toSummary();
        if (savedOrder == null) {
            orderDao.insertOrder(summary);
        } else {
            orderDao.updateOrder(summary);
        }
        showAlertDialogWithListener(R.string.dialog_title_success, R.string.order_save_successful, (d, i) -> finishWithAction());
    }

    /** Sends a new order, or the edit of a pending one; a sent saved order leaves the table. */
    private void submit() {
        if (!validateOrder()) return;
        OrderBaseDTO order = buildOrder();
        String auth = AuthHeaderProvider.getAuthHeader(this);
        Call<BaseAddResponse> call;
        if (isPrimaryOrder) {
            PrimaryOrderApi api = ApiClientFactory.createApiClient(this).create(PrimaryOrderApi.class);
            call = editedOrder == null ? api.addPrimaryOrder(auth, (PrimaryOrderDTO) order) : api.editPrimaryOrder(auth, (PrimaryOrderDTO) order);
        } else {
            SecondaryOrderApi api = ApiClientFactory.createApiClient(this).create(SecondaryOrderApi.class);
            call = editedOrder == null ? api.addSecondaryOrder(auth, (SecondaryOrderDTO) order) : api.editSecondaryOrder(auth, (SecondaryOrderDTO) order);
        }
        showProgress();
        call.enqueue(new ApiCallback<BaseAddResponse>(this) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    if (response.body().getData() == null || response.body().getData().getId() == null) {
                        throw new ResponseException("Id");
                    }
                    if (savedOrder != null) new OrderDao(OrderAddActivity.this).deleteOrder(savedOrder.getOrderId());
                    showAlertDialogWithListener(R.string.dialog_title_success, R.string.order_submit_successful,
                            (d, i) -> finishWithAction());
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

    private void finishWithAction() {
        setResult(RESULT_OK, new Intent().putExtra("ACTION_OCCURRED", true));
        finish();
    }
    // endregion
}
