/*
 * Lets the user view a forecast secondary order passed in as the "ORDER" intent extra and resubmit
 * its total amount. onInitVars takes the order, its distributor and, for a
 * ForecastSecondaryOrderDTO, its customer. loadData fills the header, the product rows and the
 * total field. Products come in through a picker and quantity dialog, or from the stock list
 * screen, and each change rebuilds the rows and totals from the shared orderDetails list. Submit
 * sends only the order id and the typed total to the edit endpoint, and on success the screen
 * finishes with RESULT_OK.
 */
package com.dalveno.generic.ui.order;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dalveno.generic.api.ForecastSecondaryOrderApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ForecastPrimaryOrderDetailDTO;
import com.dalveno.generic.dto.ForecastSecondaryOrderBaseDTO;
import com.dalveno.generic.dto.ForecastSecondaryOrderDTO;
import com.dalveno.generic.dto.ForecastSecondaryOrderDetailDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.dto.SecondaryOrderDetailDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.model.OrderSummary;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.i.primaryorder.PrimaryOrderDetailsTask;
import com.dalveno.generic.presenter.secondaryorder.SecondaryOrderDetailsPresenter;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DatePickerFragment;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.campaign.CampaignListActivity;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderForecastSecondaryEditActivity extends ToolbarActivity implements ResultListener {
    /**
     * Coordinates sent with preview requests; nothing in this class changes them from 0.0.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    /**
     * Taken when the activity object is built, so the month picker starts from the month current
     * at that moment.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Stores the picked year and month for later use; Android's DatePickerDialog callback gives
     * monthOfYear zero-based, so January arrives as 0.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
        Log.d("YearMonthPickerTest", "year = " + year
                + ", month = " + monthOfYear
                + ", day = " + dayOfMonth);
        selectedYear = year;
        selectedMonth = monthOfYear;
    };

    private Button submitButton;
    private Button checkStockButton;
    private TextView totalPriceView,
            additionalDiscountView,
            netPayableView,
            commentView;

    private ImageView addItemButton;
    private Button campaignPreviewButton;
    private LinearLayout productListLayout,
        additionalDiscountLayout,
        adjustmentLayout;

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

    private EditText additionalDiscountEdit;
    private EditText adjustmentEdit;
    private EditText totalAmountEdit;
    private ForecastSecondaryOrderBaseDTO forecastOrder;

    private Button dateButton;
    private int selectedMonth;
    private int selectedYear;
    private CustomerDTO customer;
    private DistributorDTO distributor;
    /**
     * Starts false and no line here assigns it, so the secondary branches (customer checks,
     * ForecastSecondaryOrderDetailDTO rows, submit) are the ones taken.
     */
    private boolean isPrimary = false;
    /**
     * Working list behind the product rows, the totals and the stock check. Deleted rows stay in
     * it with their deleted flag set, so list positions stay the same.
     */
    private List<OrderDetailsBaseDTO> orderDetails = new ArrayList<>();

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_secondary_forecast_edit);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The extra must hold a ForecastSecondaryOrderBaseDTO, or the cast throws
            // ClassCastException.
            forecastOrder =
                (ForecastSecondaryOrderBaseDTO) b.getSerializable("ORDER");
        }
        // Reset to empty, so rows only come from products added on this screen or from the stock
        // list result, not from the incoming order.
        orderDetails = new ArrayList<>();
        if (forecastOrder != null) {
            distributor = forecastOrder.getDistributor();
            if (!isPrimary) {
                boolean isForecastSecondaryOrder = forecastOrder instanceof ForecastSecondaryOrderDTO;
                // Only a ForecastSecondaryOrderDTO carries a customer; for any other subtype
                // customer stays null and isPreviewValid will ask for one.
                if (isForecastSecondaryOrder) customer = ((ForecastSecondaryOrderDTO) forecastOrder).getCustomer();
            }
        }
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
        // These locals are looked up but not kept in fields, so nothing else in the class reaches
        // them.
        TextView paymentTypeTV = findViewById(R.id.tv_payment_type);
        creditOptionView = findViewById(R.id.tv_credit_option);

        addItemButton = findViewById(R.id.iv_add_item);
        productListLayout = findViewById(R.id.ll_product_list);

        totalPriceView = findViewById(R.id.tv_total_price);

        additionalDiscountLayout = findViewById(R.id.ll_additional_discount);
        additionalDiscountEdit = findViewById(R.id.et_additional_discount);
        additionalDiscountView = findViewById(R.id.tv_additional_discount);

        adjustmentLayout = findViewById(R.id.ll_adjustment);
        adjustmentEdit = findViewById(R.id.et_adjustment);

        netPayableView = findViewById(R.id.tv_net_payable);

        checkStockButton = findViewById(R.id.btn_check_stock);

        LinearLayout campaignLayout = findViewById(R.id.ll_campaign);
        LinearLayout campaignProductListLayout = findViewById(R.id.ll_campaign_product_list);
        campaignPreviewButton = findViewById(R.id.btn_campaign_preview);
        commentView = findViewById(R.id.tv_comment);

        totalAmountEdit = findViewById(R.id.et_totalAmount);

        submitButton = findViewById(R.id.btn_submit);
        dateButton = findViewById(R.id.btn_date);


    }

    @Override
    protected void setListeners() {
        super.setListeners();

        addItemButton.setOnClickListener(this::onAddItemClick);

        checkStockButton.setOnClickListener(this::onCheckStockClick);
        campaignPreviewButton.setOnClickListener(this::onPreviewButtonClick);


        submitButton.setOnClickListener(this::onTotalAmountButtonClick);

        dateButton.setOnClickListener(this::onDateClick);
        // Each keystroke recomputes the totals, although onLoadData hides both the discount and
        // adjustment layouts.
        additionalDiscountEdit.addTextChangedListener(
            new TextWatcher() {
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
            }
        );
        adjustmentEdit.addTextChangedListener(
            new TextWatcher() {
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
            }
        );
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void preInit() {
        super.preInit();
    }

    @Override
    public void onResult(ResultPayload resultPayload) {
        // A result is routed by its request id and the data type is checked before casting, so a
        // payload from another request is ignored.
        if (resultPayload == null) return;
        if (DataUtils.isSameInteger(resultPayload.getId(), PrimaryOrderDetailsTask.tag)) {
            if (resultPayload.getData() instanceof PrimaryOrderDTO) {
                PrimaryOrderDTO orderDTO  = (PrimaryOrderDTO)resultPayload.getData();

            }
        }else if (DataUtils.isSameInteger(resultPayload.getId(), SecondaryOrderDetailsPresenter.requestId)) {
            if (resultPayload.getData() instanceof SecondaryOrderDTO) {
                SecondaryOrderDTO orderDTO  = (SecondaryOrderDTO)resultPayload.getData();

            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The header comes first; refreshProductList then rebuilds rows from orderDetails and
        // recalculates the totals. Both methods and the lines below read forecastOrder, so it must
        // have been set by onInitVars.
        bindOrderHeader();
        refreshProductList();
        if (DataUtils.isNotEmptyText(forecastOrder.getRemarks())) {
            commentView.setText(forecastOrder.getRemarks());
        }
        if (forecastOrder.getTotalAmount() != null)
            totalAmountEdit.setText(String.valueOf(forecastOrder.getTotalAmount()));
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Customer views are shown only for secondary orders, where a customer exists.
        setVisible(customerNameView, !isPrimary);
        setVisible(customerCodeView, !isPrimary);
        setVisible(customerAddressView, !isPrimary);
        // Discount, adjustment, stock check and date picking are all hidden on this edit screen,
        // leaving the total amount and submit as the working controls.
        setVisible(additionalDiscountLayout, false);
        setVisible(adjustmentLayout, false);
        setVisible(checkStockButton, false);
        setVisible(dateButton, false);

    }

    @Override
    protected void onInitState() {
        super.onInitState();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the product picker started by openProductPicker; a returned product leads on to
        // the quantity prompt.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    ProductDTO productDTO = (ProductDTO) b.getSerializable("PRODUCT_DETAILS_KEY");
                    if (productDTO != null) showQuantityDialog(productDTO);
                }
            }
        }
        else if (requestCode == 1010) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    OrderSummary orderSummary = (OrderSummary) b.getSerializable("ORDER_DETAILS");
                    if (orderSummary != null) {
                        if (orderSummary.getDetails() != null) {
                            orderDetails = orderSummary.getDetails();
                            refreshProductList();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is matched in onOptionsItemSelected to open the campaign list.
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.title_campaigns);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case 0:
                openCampaignList();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Checks run in order customer, distributor, products, and only the first failure is shown as
     * a toast. For example, with a customer set but no distributor, the distributor message
     * appears and the method returns false.
     */
    private boolean isPreviewValid() {
        // The customer check is skipped for primary orders, which have no customer.
        if (isPrimary || (customer != null && customer.getId() != null)) {
            if (distributor != null && distributor.getId() != null) {
                // Rows marked deleted still count here, so a list whose products were all removed
                // still passes.
                if (orderDetails != null && orderDetails.size() != 0) {
                    return true;
                } else {
                    showToastResource(R.string.order_add_validation_product);
                }
            } else {
                showToastResource(R.string.order_add_validation_distributor);
            }
        } else {
            showToastResource(R.string.order_add_validation_customer);
        }
        return false;
    }

    /**
     * Same checks and messages as isPreviewValid, used before opening the stock list.
     */
    private boolean isStockCheckValid() {
        if (isPrimary || (customer != null && customer.getId() != null)) {
            if (distributor != null && distributor.getId() != null) {
                if (orderDetails != null && orderDetails.size() != 0) {
                    return true;
                } else {
                    showToastResource(R.string.order_add_validation_product);
                }
            } else {
                showToastResource(R.string.order_add_validation_distributor);
            }
        } else {
            showToastResource(R.string.order_add_validation_customer);
        }
        return false;
    }

    /**
     * Merges a picked product into orderDetails by equals on ProductDTO. A new product gets a row
     * priced from its retailer price, RP VAT and default discount. An existing live row adds to
     * its quantity: 3 plus 2 gives 5. A row marked deleted is revived with just the new quantity:
     * 2, not 5.
     */
    private void addProductQuantity(ProductDTO productDTO, int quantity) {
        if (productDTO == null || productDTO.getId() == null) return;
        if (orderDetails == null) orderDetails = new ArrayList<>();
        int index = -1;
        for (int i = 0; i < orderDetails.size(); i++) {
            ProductDTO p = orderDetails.get(i).getProduct();
            if (productDTO.equals(p)) {
                index = i;
                break;
            }
        }
        // The new detail object is only used when no match is found; otherwise it is replaced by
        // the existing row.
        OrderDetailsBaseDTO orderDetailsDTO = (!isPrimary) ? new ForecastSecondaryOrderDetailDTO() : new SecondaryOrderDetailDTO();
        if (index == -1) {
            orderDetailsDTO.setProduct(productDTO);
            orderDetailsDTO.setQuantity((double) quantity);
            orderDetailsDTO.setPrice(productDTO.getRetailerPrice());
            orderDetailsDTO.setVat(productDTO.getRPVat());
            orderDetailsDTO.setDiscount(productDTO.getDefaultDiscount());
            orderDetails.add(orderDetailsDTO);
        } else {
            orderDetailsDTO = orderDetails.get(index);
            double totalQuantity;
            if (orderDetailsDTO.getDeleted() != null && orderDetailsDTO.getDeleted()) {
                totalQuantity = quantity;
                orderDetailsDTO.setDeleted(false);
            } else {
                totalQuantity = orderDetailsDTO.getQuantity() + quantity;
            }
            orderDetailsDTO.setQuantity(totalQuantity);
        }
        // Rebuilding the rows also recomputes each line total and the order totals.
        refreshProductList();
    }

    private void onAddItemClick(View view) {
        openProductPicker();
    }

    private void openProductPicker() {
        Intent intent = new Intent(this, OrderProductActivity.class);
        // SELECT_ONLY asks the product screen to return a choice, which arrives in
        // onActivityResult under code 101 as PRODUCT_DETAILS_KEY.
        intent.putExtra("SELECT_ONLY", true);
        intent.putExtra("IS_PRIMARY", isPrimary);
        startActivityForResult(intent, 101);
    }

    private void openStockList() {
        if (!isStockCheckValid()) return;
        OrderSummary orderSummary = new OrderSummary();
        orderSummary.setDistributor(distributor);
        // The stock screen gets the live list itself, including rows marked deleted, and sends
        // details back under the same ORDER_DETAILS key.
        orderSummary.setDetails(orderDetails);
        Intent intent = new Intent(OrderForecastSecondaryEditActivity.this, OrderStockListActivity.class);
        intent.putExtra("ORDER_DETAILS", orderSummary);
        startActivityForResult(intent, 1010);
    }

    private void onCheckStockClick(View view) {
        openStockList();
    }

    /**
     * Sums the stored totalAmount of every non-null, non-deleted row. For example, live rows of
     * 150.00 and 80.00 plus a deleted 40.00 show 230.00. The discount view is fixed at 0.00 and
     * the net payable view gets the same figure as the total.
     */
    private void updateTotals() {
        double subTotal = 0.0;
        double netPayable = 0.0;
        // calculate total
        if (orderDetails != null) {
            for (OrderDetailsBaseDTO details : orderDetails) {
                // A null deleted flag counts as not deleted.
                if (details == null || (details.getDeleted() != null && details.getDeleted())) continue;
                subTotal += (details.getTotalAmount() != null)? details.getTotalAmount() : 0;
                netPayable += (details.getSubTotal() != null)? details.getSubTotal() : 0;
            }
        }
        // Locale.US keeps a dot as the decimal separator whatever the device language.
        totalPriceView.setText(String.format(Locale.US, "%.2f", subTotal));
        additionalDiscountView.setText(String.format(Locale.US, "%.2f", 0.0));
        netPayableView.setText(String.format(Locale.US, "%.2f", subTotal));
    }

    private void openCampaignList() {
        startActivity(new Intent(this, CampaignListActivity.class));
    }

    /**
     * Rebuilds the table from orderDetails, one horizontal row per live product, with cells in the
     * order name, rate, quantity, total. Each row recomputes its line total through
     * updateItemTotal, and the order totals are recalculated after the loop.
     */
    private void refreshProductList() {
        if (forecastOrder == null) return;
        if (orderDetails == null) return;
        productListLayout.removeAllViews();
        int i = 0;
        for (OrderDetailsBaseDTO orderDetailsDTO : orderDetails) {
            // idx counts every entry, skipped ones included, so it always matches the list
            // position that updateItemTotal and confirmDeleteItem read with orderDetails.get.
            int idx = i++;
            if (orderDetailsDTO == null) continue;
            if (orderDetailsDTO.getDeleted() != null && orderDetailsDTO.getDeleted())
                continue;
            ProductDTO productDTO = orderDetailsDTO.getProduct();
            if (productDTO == null) continue;

            LinearLayout productLayout = new LinearLayout(this);
            productLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            );
            productLayout.setOrientation(LinearLayout.HORIZONTAL);
            productLayout.setGravity(Gravity.CENTER);
            // Product Name
            productLayout.addView(createCellView(String.format("%s", productDTO.getName())));
            // Product Rate
            productLayout.addView(createCellView(String.format(Locale.US, "%.2f", orderDetailsDTO.getPrice())));
            // Total Price
            TextView totalPrice = createCellView(
                    String.format(Locale.US, "%.2f", orderDetailsDTO.getTotalAmount())
            );
            // Product Quantity
            TextView productQuantity = createCellView(
                    String.format(Locale.US, "%.0f", orderDetailsDTO.getQuantity())
            );
            // Add to layout
            productLayout.addView(productQuantity);
            productLayout.addView(totalPrice);
            // Replaces the total cell's text with a freshly computed amount and writes it back
            // into the row, so the stored totalAmount is current before updateTotals reads it.
            updateItemTotal(totalPrice, idx);

            // Long-press is the only way to remove a line; it asks for confirmation first.
            productLayout.setOnLongClickListener(v -> {
                confirmDeleteItem(idx);
                return true;
            });
            productListLayout.addView(productLayout);
        }
        updateTotals();

    }

    /**
     * Fills the header from forecastOrder. For secondary orders each distributor line gets the
     * localized "Distributor" word as a prefix, because customer lines appear above them. Missing
     * distributor, customer or approver leaves the matching text blank or unchanged.
     */
    private void bindOrderHeader() {
        if (forecastOrder == null) return;
        String distributorName = "";
        String distributorAddress = "";
        String distributorCode = "";
        DistributorDTO distributorDTO = forecastOrder.getDistributor();
        if (distributorDTO != null) {
            distributorName = distributorDTO.getName();
            // The resource strings are format patterns with one placeholder for the code or
            // address.
            distributorCode = String.format(getResources().getString(R.string.distributor_code_tv), distributorDTO.getCode());
            distributorAddress = String.format(getResources().getString(R.string.distributor_address_tv), distributorDTO.getAddress());
        }
        if (!isPrimary) {
            distributorName = getResources().getString(R.string.distributor) + ": " + distributorName;
            distributorCode = getResources().getString(R.string.distributor) + " " + distributorCode;
            distributorAddress = getResources().getString(R.string.distributor) + " " + distributorAddress;
            CustomerDTO customerDTO =
                (forecastOrder instanceof ForecastSecondaryOrderDTO)? ((ForecastSecondaryOrderDTO)forecastOrder).getCustomer() : null;
            if (customerDTO != null) {
                customerNameView.setText(String.format("%s", customerDTO.getCustomerName()));
                customerCodeView.setText(String.format(getResources().getString(R.string.customer_code_tv), customerDTO.getCustomerCode()));
                customerAddressView.setText(String.format(getResources().getString(R.string.customer_address_tv), customerDTO.getAddress()));
            }
        }
        distributorNameView.setText(distributorName);
        distributorCodeView.setText(distributorCode);
        distributorAddressView.setText(distributorAddress);

        // Created by
        if (forecastOrder.getCreatedBy() != null)
            createdByView.setText(String.format(getResources().getString(R.string.order_created_by), forecastOrder.getCreatedBy().getUserName()));
        // Written even when the created time is null, which String.format renders as "null".
        createdAtView.setText(String.format(getResources().getString(R.string.order_created_at), forecastOrder.getCreatedAt()));
        // Approved by
        if (forecastOrder.getApprovedBy() != null) {
            approvedByView.setText(String.format(getResources().getString(R.string.order_approved_by), forecastOrder.getApprovedBy().getUserName()));
            // The approval time shown is the order's last timestamp; it is filled only when an
            // approver exists.
            approvedAtView.setText(String.format(getResources().getString(R.string.order_approved_at), forecastOrder.getLastTimestamp()));
        }
        // Formatted with a null value; its visibility is decided by DataUtils.isNotBlankText on
        // null.
        creditOptionView.setText(UiHelper.formatResourceWithValue(this, R.string.credit_option_tv, null));
        setVisible(creditOptionView, DataUtils.isNotBlankText(null));
    }

    private TextView createCellView(String text) {
        return createCellView(text, 1f);
    }

    /**
     * Width 0 with a weight makes cells share the row by weight, so with the default weight 1
     * every column is equal and lines up across rows.
     */
    private TextView createCellView(String text, float weight) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        textView.setPadding(10, 10, 10, 10);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return textView;
    }

    /**
     * Soft delete: the row is only flagged and hidden, so list indices stay the same and adding
     * the same product again revives it in addProductQuantity.
     */
    private void confirmDeleteItem(int index) {
        showConfirmDialogText(R.string.dialog_title_warning,
            String.format(getResources().getString(R.string.order_add_product_delete_message), orderDetails.get(index).getProduct().getName()),
            (dialog, whichButton) -> {
                orderDetails.get(index).setDeleted(true);
                refreshProductList();
            }, null);
    }

    /**
     * Line total is rate times quantity, with rate 0 when the price is null. VAT and discount are
     * not applied: price 12.50 and quantity 4 give 50.00, stored as both subTotal and totalAmount.
     * It then calls updateTotals, so the order total is refreshed for each row as well as after
     * the loop.
     */
    private void updateItemTotal(TextView totalPrice, int index) {
        OrderDetailsBaseDTO orderDetailsDTO = orderDetails.get(index);
        if (orderDetailsDTO == null) return;
        ProductDTO productDTO = orderDetailsDTO.getProduct();
        if (productDTO == null) return;
        double rate = orderDetailsDTO.getPrice() != null ? orderDetailsDTO.getPrice() : 0.0d;
        orderDetailsDTO.getVat();

        orderDetailsDTO.setSubTotal(rate * orderDetailsDTO.getQuantity());
        orderDetailsDTO.setTotalAmount(orderDetailsDTO.getSubTotal());

        totalPrice.setText(String.format(Locale.US, "%.2f", orderDetailsDTO.getTotalAmount()));
        updateTotals();
    }

    private void showQuantityDialog(ProductDTO productDTO) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(OrderForecastSecondaryEditActivity.this);
        alertDialog.setTitle(R.string.order_add_product_quantity);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 0, 20, 0);
        final EditText editText = new EditText(this);
        // Numeric keyboard only; the typed text is read when OK is pressed, and Cancel adds
        // nothing.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(editText);
        alertDialog.setView(layout);
        alertDialog.setPositiveButton(R.string.action_dialog_ok, (dialog, whichButton) -> {
            addProductQuantity(productDTO, parseQuantity(editText.getText().toString()));
        });
        alertDialog.setNegativeButton(R.string.action_dialog_cancel, null);
        alertDialog.show();
    }

    /**
     * Falls back to 1 for empty or whitespace text and for anything Integer.parseInt rejects, such
     * as "99999999999", which is beyond int range. So a pressed OK always adds at least some
     * quantity unless 0 is typed.
     */
    private int parseQuantity(String text) {
        if (text == null || text.trim().length() <= 0) return 1;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Reached only when isPrimary is true. The request is handled by PrimaryOrderDetailsTask and
     * its result returns through onResult under PrimaryOrderDetailsTask.tag.
     */
    private void previewPrimaryOrder() {
        PrimaryOrderDTO orderDTO = new PrimaryOrderDTO();
        orderDTO.setDistributor(distributor);
        List<ForecastPrimaryOrderDetailDTO> primaryOrderDetailDTOList = new ArrayList<>();
        for (OrderDetailsBaseDTO details : orderDetails) {
            if (details == null) continue;
            primaryOrderDetailDTOList.add(new ForecastPrimaryOrderDetailDTO(details));
        }
        orderDTO.setLatitude(latitude);
        orderDTO.setLongitude(longitude);
        PrimaryOrderDetailsTask task = new PrimaryOrderDetailsTask(OrderForecastSecondaryEditActivity.this, OrderForecastSecondaryEditActivity.this);
        task.fetchDetails(orderDTO);
    }

    /**
     * Copies each non-null row, deleted ones included, into a SecondaryOrderDetailDTO and asks
     * SecondaryOrderDetailsPresenter for the details. The answer comes back in onResult under
     * SecondaryOrderDetailsPresenter.requestId.
     */
    private void previewSecondaryOrder() {
        SecondaryOrderDTO orderDTO = new SecondaryOrderDTO();
        orderDTO.setCustomer(customer);
        orderDTO.setDistributor(distributor);
        List<SecondaryOrderDetailDTO> secondaryOrderDetailDTOList = new ArrayList<>();
        for (OrderDetailsBaseDTO details : orderDetails) {
            if (details == null) continue;
            secondaryOrderDetailDTOList.add(new SecondaryOrderDetailDTO(details));
        }
        orderDTO.setSecondaryOrderDetailList(secondaryOrderDetailDTOList);
        orderDTO.setLatitude(latitude);
        orderDTO.setLongitude(longitude);
        SecondaryOrderDetailsPresenter presenter =
            new SecondaryOrderDetailsPresenter(OrderForecastSecondaryEditActivity.this, OrderForecastSecondaryEditActivity.this);
        presenter.fetchDetails(orderDTO);
    }

    private void onDateClick(View view) {
        showMonthYearPicker();
    }

    private void showMonthYearPicker() {
        DatePickerFragment fragment = new DatePickerFragment();
        // Calendar.MONTH is zero-based, so +1 passes the human month number, March being 2
        // becoming 3.
        fragment.setDateListener(dateSetListener, calendar.get(Calendar.MONTH) + 1);
        fragment.show(getSupportFragmentManager(), "MonthYearPickerDialog");
    }

    private void onPreviewButtonClick(View view) {
        if (isPreviewValid()) {
            previewOrder();
        }
    }

    private void previewOrder() {
        if (isPrimary) {
            previewPrimaryOrder();
        } else {
            previewSecondaryOrder();
        }
    }

    /**
     * Builds a fresh ForecastSecondaryOrderDTO holding only the existing order id and the new
     * total, then sends it with the auth header. The progress indicator is shown before the call
     * and hidden first in both callbacks, so it is cleared on every outcome.
     */
    private void submitTotalAmount() {
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        ForecastSecondaryOrderApi api = retrofit.create(ForecastSecondaryOrderApi.class);

        ForecastSecondaryOrderDTO order = new ForecastSecondaryOrderDTO();
        order.setId(forecastOrder.getId());
        // The field text is parsed when the request is built; empty or unparsable text gives 0.
        order.setTotalAmount(DataUtils.parseDoubleOrZero(totalAmountEdit.getText().toString()));
        Call<BaseAddResponse> apiCall = api.edit(AuthHeaderProvider.getAuthHeader(this), order);
        showProgress();
        apiCall.enqueue(
            new Callback<BaseAddResponse>() {

                @Override
                public void onResponse(
                    Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                    hideProgress();
                    try {
                        // On 401 the token is refreshed and the user is told to retry; the edit is
                        // not resent automatically.
                        if (response.code() == 401) {
                            TokenRefresher.refreshToken(context);
                            showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        } else if (!response.isSuccessful() && response.body() == null) {
                            String s = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            BaseAddResponse errorResponse =
                                mapper.readValue(s, BaseAddResponse.class);
                            handleSubmitResponse(errorResponse);
                        } else {
                            handleSubmitResponse(response.body());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlertDialogText(R.string.dialog_title_error, e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                    hideProgress();
                    // Network-level failure, with no HTTP response at all.
                    showAlertDialogText(R.string.dialog_title_error, t.getMessage());
                }
            });
    }

    private void onTotalAmountButtonClick(View view) {
        onTotalAmountClick();
    }

    /**
     * Submitting applies only to secondary orders; for a primary order the button does nothing.
     */
    private void onTotalAmountClick() {
        if (!isPrimary) {
            submitTotalAmount();
        }
    }

    /**
     * Success requires checkResponse to pass and the response to hold data with a non-null id;
     * each failure throws, and the catch turns it into an error dialog. Only confirming the
     * success dialog ends the screen, returning RESULT_OK so the caller can react to the edit.
     */
    private void handleSubmitResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData responseData = response.getData();
            if (responseData == null) throw new ResponseException("Data");
            if (responseData.getId() == null) throw new ResponseException("Id");
            showAlertDialogWithListener(R.string.dialog_title_success,
                R.string.order_forecast_edit_submit_successful, (dialog, whichButton) -> {
                    // Stop activity and return to previous screen
                    setResult(RESULT_OK, new Intent());
                    finish();
                });
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error, e.getMessage());
        }
    }
}
