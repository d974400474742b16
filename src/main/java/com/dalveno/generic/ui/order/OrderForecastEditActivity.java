/*
 * Shows an existing forecast order from the launching intent, lets the user edit its product
 * lines, and posts the edited lines back to the server. The order and a primary/secondary flag
 * arrive as intent extras. The order's distributor and, for primary forecasts, its detail lines
 * seed the shared orderDetails list that the other methods read and write. Lines are added through
 * a product picker and a quantity dialog, replaced as a whole by the stock list screen, or flagged
 * deleted by a long press; each change redraws the rows and recomputes the totals. Preview
 * requests go to presenter classes whose results return through onResult, while submission sends a
 * forecast primary order with Retrofit and closes with RESULT_OK after the user confirms the
 * success dialog.
 */
package com.dalveno.generic.ui.order;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.model.OrderSummary;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ForecastOrderBaseDTO;
import com.dalveno.generic.dto.ForecastPrimaryOrderDTO;
import com.dalveno.generic.dto.ForecastPrimaryOrderDetailDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.PrimaryOrderDetailDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.dto.SecondaryOrderDetailDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.api.ForecastPrimaryOrderApi;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.i.primaryorder.PrimaryOrderDetailsTask;
import com.dalveno.generic.presenter.secondaryorder.SecondaryOrderDetailsPresenter;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DatePickerFragment;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.ui.campaign.CampaignListActivity;
import com.dalveno.generic.ui.ToolbarActivity;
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

public class OrderForecastEditActivity extends ToolbarActivity implements ResultListener {

  private static String LOG_TAG = OrderForecastEditActivity.class.getName();

  /**
   * Chooses the primary or secondary branch of display, pricing, preview and submission; it stays
   * false when the intent has no extras or no IS_PRIMARY_ORDER entry.
   */
  private boolean isPrimaryOrder;
  /**
   * Order being edited, read from the ORDER extra; its id and order type are reused on submit, and
   * the header and row rendering methods return early while it is null.
   */
  private ForecastOrderBaseDTO forecastOrder;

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

  private ImageView addItemIcon;
  private LinearLayout productListLayout;
  private TextView totalPriceView;

  private LinearLayout additionalDiscountLayout;
  private EditText additionalDiscountInput;
  private TextView additionalDiscountView;

  private LinearLayout adjustmentLayout;
  private EditText adjustmentInput;

  private TextView netPayableView;
  private Button checkStockButton;
  private Button campaignPreviewButton;
  private Button submitButton;
  private Button dateButton;

  private TextView commentView;

  /**
   * Copied from the forecast order in onInitVars; both validation methods reject a missing
   * distributor or one without an id.
   */
  private DistributorDTO distributor;
  /**
   * Checked only for secondary orders by the validation methods and attached only to the secondary
   * preview request.
   */
  private CustomerDTO customer;

  /**
   * When true, new lines take the product's trade price and VAT; otherwise they take the retailer
   * price and RP VAT. Set in onInitState from a setting chosen by order type.
   */
  private boolean useTradePrice;
  private boolean additionalDiscountEnabled;
  private boolean adjustmentEnabled;

  /**
   * Working set of order lines shared by rendering, totals, deletion, preview and submit. Deleted
   * lines stay in the list with their deleted flag set, so list positions used as row indexes stay
   * stable.
   */
  private List<OrderDetailsBaseDTO> orderDetails = new ArrayList<>();
  /**
   * Sent with both preview requests; latitude and longitude start at zero.
   */
  private Double latitude = 0d;
  private Double longitude = 0d;

  /**
   * Year and month last chosen in the month-year picker, stored by dateSetListener.
   */
  private int selectedYear;
  private int selectedMonth;

  /**
   * Its current month seeds the month-year picker.
   */
  Calendar calendar = Calendar.getInstance();
  /**
   * Stores the picked year and month without redrawing anything.
   */
  DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      Log.d("YearMonthPickerTest", "year = " + year + ", month = " + monthOfYear + ", day = " + dayOfMonth);
      selectedYear = year;
      selectedMonth = monthOfYear;
    }
  };

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_order_forecast_edit);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    // Without extras, the flag and the order keep their defaults of false and null.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      isPrimaryOrder = bundle.getBoolean("IS_PRIMARY_ORDER", false);
      forecastOrder = (ForecastOrderBaseDTO) bundle.getSerializable("ORDER");
    }
    // A fresh list is made on each call, so running this again does not append the same lines
    // twice.
    orderDetails = new ArrayList<>();

    if(forecastOrder  != null){
      distributor = forecastOrder.getDistributor();
      // Lines are seeded only when the flag says primary and the order is a
      // ForecastPrimaryOrderDTO; any other combination starts with an empty list.
      if(isPrimaryOrder && forecastOrder instanceof ForecastPrimaryOrderDTO) {
        orderDetails.addAll(((ForecastPrimaryOrderDTO) forecastOrder).getForecastPrimaryOrderDetailList());
      }

    }
  }


  @Override
  protected void setListeners() {
    super.setListeners();
    // Every listener here uses a field assigned in bindViews, so bindViews must have run first or
    // these calls throw NullPointerException.
    addItemIcon.setOnClickListener(v -> onAddItemClick(v));
    checkStockButton.setOnClickListener(v -> onStockClick(v));
    campaignPreviewButton.setOnClickListener(v -> onPreviewClick(v));
    // The submit button posts only for primary orders; see submitPrimaryForecast.
    submitButton.setOnClickListener(v -> onPrimarySubmitClick(v));
    dateButton.setOnClickListener(v -> onDateClick(v));
    // discount
    additionalDiscountInput.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit of the discount field recomputes the totals from the current line amounts.
            updateTotals();
          }

          @Override
          public void afterTextChanged(Editable s) {}
        });
    // adjustment
    adjustmentInput.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit of the adjustment field runs the same recomputation.
            updateTotals();
          }

          @Override
          public void afterTextChanged(Editable s) {}
        });
  }

  @Override
  protected void onInitState() {
    super.onInitState();
    // The setting is picked by order type, so isPrimaryOrder must already be read in onInitVars;
    // otherwise the secondary setting is used.
    useTradePrice =
            SettingsHelper.getBooleanSetting(
                    this,
                    isPrimaryOrder
                            ? ConfigSetting.CALCULATE_TRADE_PRICE_FOR_PRIMARY_ORDER
                            : ConfigSetting.CALCULATE_TRADE_PRICE_FOR_SECONDARY_ORDER);
    SettingsHelper.getBooleanSetting(
            this,
            isPrimaryOrder
                    ? ConfigSetting.FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE
                    : ConfigSetting.FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE);
  }

  @Override
  protected void preInit() {
    super.preInit();
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
  }

  @Override
  protected void bindViews() {
    super.bindViews();

    // The customer views are always bound but are hidden for primary orders in onLoadData.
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
    TextView paymentType = findViewById(R.id.tv_payment_type);
    creditOptionView = findViewById(R.id.tv_credit_option);

    addItemIcon = findViewById(R.id.iv_add_item);
    productListLayout = findViewById(R.id.ll_product_list);
    totalPriceView = findViewById(R.id.tv_total_price);

    additionalDiscountLayout = findViewById(R.id.ll_additional_discount);
    additionalDiscountInput = findViewById(R.id.et_additional_discount);
    additionalDiscountView = findViewById(R.id.tv_additional_discount);

    adjustmentLayout = findViewById(R.id.ll_adjustment);
    adjustmentInput = findViewById(R.id.et_adjustment);

    netPayableView = findViewById(R.id.tv_net_payable);
    checkStockButton = findViewById(R.id.btn_check_stock);
    LinearLayout manualCampaignBlock = findViewById(R.id.ll_campaign);
    LinearLayout campaignListLayout = findViewById(R.id.ll_campaign_product_list);

    campaignPreviewButton = findViewById(R.id.btn_campaign_preview);

    commentView  = findViewById(R.id.tv_comment);
    submitButton = findViewById(R.id.btn_submit);
    dateButton = findViewById(R.id.btn_date);

  }

  @Override
  public void onResult(ResultPayload result) {
    if (result == null) return;
    // the returned orders are only type-checked, not processed further
    if (DataUtils.isSameInteger(result.getId(), PrimaryOrderDetailsTask.tag)) {
      // Results are told apart by the id of the task or presenter that produced them; a payload
      // whose data has another type matches neither branch and is ignored.
      if (result.getData() instanceof PrimaryOrderDTO) {
        PrimaryOrderDTO order = (PrimaryOrderDTO) result.getData();
      }
    } else if (DataUtils.isSameInteger(result.getId(), SecondaryOrderDetailsPresenter.requestId)
        && result.getData() instanceof SecondaryOrderDTO) {
      SecondaryOrderDTO order = (SecondaryOrderDTO) result.getData();
    }
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Fills the header texts, rows and totals from forecastOrder and orderDetails, then copies
    // remarks into the comment view only when they are non-empty, so empty remarks leave the
    // view's existing text.
    updateHeaderViews();
    renderProductList();
    if(DataUtils.isNotEmptyText(forecastOrder.getRemarks())){
      commentView.setText(forecastOrder.getRemarks());
    }
  }

  @Override
  protected void onLoadData() {
    super.onLoadData();
    // Customer rows show only for secondary orders, the discount and adjustment blocks only when
    // their flags are true, and the stock and date buttons are hidden, although their click
    // listeners stay attached.
    setVisible(customerNameView, !isPrimaryOrder);
    setVisible(customerCodeView, !isPrimaryOrder);
    setVisible(customerAddressView, !isPrimaryOrder);
    setVisible(additionalDiscountLayout, additionalDiscountEnabled);
    setVisible(adjustmentLayout, adjustmentEnabled);
    setVisible(checkStockButton, false);
    setVisible(dateButton, false);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 101 is the request code used by openProductPicker; a picked product opens the quantity
    // dialog, while a cancelled result, missing data or a missing product do nothing.
    if (requestCode == 101) {
      if (resultCode == RESULT_OK) {
        if (data == null) return;
        Bundle bundle = data.getExtras();
        if (bundle != null) {
          ProductDTO product =
              (ProductDTO) bundle.getSerializable("PRODUCT_DETAILS_KEY");
          // ask quantity
          if (product == null) return;
          showQuantityDialog(product);
        }
      }
    } else if (requestCode == 1010) {
      // 1010 pairs with openStockList; the returned summary's details replace the whole list,
      // including any lines marked deleted, and the rows are redrawn.
      if (resultCode == RESULT_OK) {
        if (data == null) return;
        Bundle bundle = data.getExtras();
        if (bundle != null) {
          OrderSummary order =
              (OrderSummary) bundle.getSerializable("ORDER_DETAILS");
          if (order != null && order.getDetails() != null) {
            orderDetails = order.getDetails();
            renderProductList();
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
   * Checks run in the order customer (secondary only), distributor, lines; the first failure shows
   * its toast and returns false. Only the list size is checked, so a list whose lines are all
   * marked deleted still passes.
   */
  private boolean validateForPreview() {
    // validate customer
    if (!isPrimaryOrder
        && (customer == null || customer.getId() == null)) {
      showToastResource(R.string.order_add_validation_customer);
      return false;
    }
    // validate distributor
    if (distributor == null || distributor.getId() == null) {
      showToastResource(R.string.order_add_validation_distributor);
      return false;
    }
    // validate orderDetails
    if (orderDetails == null || orderDetails.size() == 0) {
      showToastResource(R.string.order_add_validation_product);
      return false;
    }

    return true;
  }

  /**
   * SELECT_ONLY and IS_PRIMARY configure the picker, and its choice returns through
   * onActivityResult under request code 101.
   */
  private void openProductPicker() {
    Intent intent = new Intent(this, OrderProductActivity.class);
    intent.putExtra("SELECT_ONLY", true);
    intent.putExtra("IS_PRIMARY", isPrimaryOrder);
    startActivityForResult(intent, 101);
  }

  private void openStockList() {
    if (validateForStockCheck()) {
      // The stock screen receives the distributor and the current lines in an OrderSummary, and
      // any edited lines it sends back under the same ORDER_DETAILS key are handled for request
      // code 1010.
      OrderSummary order = new OrderSummary();
      order.setDistributor(distributor);
      order.setDetails(orderDetails);

      Intent intent = new Intent(this, OrderStockListActivity.class);
      intent.putExtra("ORDER_DETAILS", order);
      startActivityForResult(intent, 1010);
    }
  }

  /**
   * Applies the same three checks as validateForPreview before opening the stock list.
   */
  private boolean validateForStockCheck() {
    // validate customer
    if (!isPrimaryOrder
        && (customer == null || customer.getId() == null)) {
      showToastResource(R.string.order_add_validation_customer);
      return false;
    }
    // validate distributor
    if (distributor == null || distributor.getId() == null) {
      showToastResource(R.string.order_add_validation_distributor);
      return false;
    }
    // validate orderDetails
    if (orderDetails == null || orderDetails.size() == 0) {
      showToastResource(R.string.order_add_validation_product);
      return false;
    }

    return true;
  }

  private void previewIfValid() {
    if (validateForPreview()) {
      previewOrder();
    }
  }

  private void showMonthYearPicker(){
    DatePickerFragment fragment = new DatePickerFragment();
    // Calendar.MONTH is zero-based, so adding one passes a month from 1 to 12; in March the picker
    // receives 3. The chosen date returns through dateSetListener.
    fragment.setDateListener(dateSetListener, calendar.get(Calendar.MONTH) +1 );
    fragment.show(getSupportFragmentManager(), "MonthYearPickerDialog");
  }

  /**
   * Reached only through previewIfValid, after validateForPreview has passed.
   */
  private void previewOrder() {
    if (isPrimaryOrder) {
      previewPrimaryOrder();
    } else {
      previewSecondaryOrder();
    }
  }

  private void previewPrimaryOrder() {
    PrimaryOrderDTO order = new PrimaryOrderDTO();
    order.setDistributor(distributor);
    List<PrimaryOrderDetailDTO> primaryOrderDetails = new ArrayList<>();
    // Null lines are skipped, and each remaining line, including those marked deleted, is wrapped
    // in a new PrimaryOrderDetailDTO built from it.
    for (OrderDetailsBaseDTO details : orderDetails) {
      if (details != null) {
        primaryOrderDetails.add(new PrimaryOrderDetailDTO(details));
      }
    }
    order.setPrimaryOrderDetailList(primaryOrderDetails);
    // location
    order.setLatitude(latitude);
    order.setLongitude(longitude);

    // call service
    PrimaryOrderDetailsTask presenter = new PrimaryOrderDetailsTask(this, this);
    // The result arrives in onResult, matched by the presenter's request id.
    presenter.fetchDetails(order);
  }

  private void previewSecondaryOrder() {
    // Same conversion as the primary preview, but the customer is attached and the lines become
    // SecondaryOrderDetailDTO objects.
    SecondaryOrderDTO order = new SecondaryOrderDTO();
    order.setCustomer(customer);
    order.setDistributor(distributor);
    List<SecondaryOrderDetailDTO> secondaryOrderDetails = new ArrayList<>();
    for (OrderDetailsBaseDTO details : orderDetails) {
      if (details != null) {
        secondaryOrderDetails.add(new SecondaryOrderDetailDTO(details));
      }
    }
    order.setSecondaryOrderDetailList(secondaryOrderDetails);
    // location
    order.setLatitude(latitude);
    order.setLongitude(longitude);
    // call service
    SecondaryOrderDetailsPresenter presenter = new SecondaryOrderDetailsPresenter(this, this);
    // The result reaches onResult under SecondaryOrderDetailsPresenter.requestId.
    presenter.fetchDetails(order);
  }




  /**
   * The typed text is parsed only when OK is pressed; cancel drops the picked product and leaves
   * the list unchanged.
   */
  private void showQuantityDialog(ProductDTO product) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setTitle(R.string.order_add_product_quantity);
    // set view
    LinearLayout linearLayout = new LinearLayout(this);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    // Padding values are in pixels, so the visible inset changes with screen density.
    linearLayout.setPadding(20, 0, 20, 0);
    final EditText editText = new EditText(this);
    // The number input type brings up a numeric keyboard; parseQuantity still handles blank or
    // unparsable text.
    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    linearLayout.addView(editText);
    alertDialog.setView(linearLayout);
    alertDialog.setPositiveButton(
            R.string.action_dialog_ok,
            (dialog, which) -> addProductFromDialog(product, editText, dialog, which));
    alertDialog.setNegativeButton(R.string.action_dialog_cancel, null);
    alertDialog.show();
  }



  /**
   * Merges by product equality, so a product already in the list changes that line's quantity
   * instead of adding a second line. Example: an active line of 3 plus a new 2 becomes 5, while a
   * line of 3 marked deleted is revived at 2 and the old amount is dropped.
   */
  private void addProduct(ProductDTO product, int quantity) {
    if (product == null || product.getId() == null) return;
    if (orderDetails == null) {
      orderDetails = new ArrayList<>();
    }
    int index = -1;
    for (int i = 0; i < orderDetails.size(); i++) {
      if (product.equals(orderDetails.get(i).getProduct())) {
        index = i;
        break;
      }
    }
    // The line type follows the order kind; postPrimaryForecast sends only
    // ForecastPrimaryOrderDetailDTO lines, so primary additions need that type to be submitted.
    OrderDetailsBaseDTO details;
    if (isPrimaryOrder) {
      details = new ForecastPrimaryOrderDetailDTO();
    } else {
      details = new SecondaryOrderDetailDTO();
    }
    if (index == -1) {
      details.setProduct(product);
      details.setQuantity((double) quantity);
      // Price, VAT and discount are fixed when a line is created; merging into an existing line
      // later changes only its quantity.
      details.setPrice(useTradePrice ? product.getTradePrice() : product.getRetailerPrice());
      details.setVat(useTradePrice ? product.getVat() : product.getRPVat());
      details.setDiscount(
          isPrimaryOrder ? product.getDefaultDiscountForDistributor() : product.getDefaultDiscount());
      orderDetails.add(details);
    } else {
      // The object built above is discarded here, and the existing line is edited in place.
      details = orderDetails.get(index);
      double newQty = 0f;
      if (details.getDeleted() != null && details.getDeleted()) {
        details.setDeleted(false);
        newQty = quantity;
      } else {
        newQty = details.getQuantity() + quantity;
      }
      details.setQuantity(newQty);
    }
    renderProductList();
  }

  /**
   * Header texts come from forecastOrder's distributor rather than the distributor field;
   * onInitVars sets both to the same object.
   */
  private void updateHeaderViews() {
    if (forecastOrder == null) return;
    // distributor
    DistributorDTO distributor = forecastOrder.getDistributor();
    String distributorName = "";
    String distributorCode = "";
    String distributorAddress = "";
    if (distributor != null) {
      distributorName = distributor.getName();
      distributorCode = String.format(getResources().getString(R.string.distributor_code_tv), distributor.getCode());
      distributorAddress = String.format(getResources().getString(R.string.distributor_address_tv), distributor.getAddress());
    }

    // Secondary orders prefix each distributor text with the distributor label, for example
    // "Distributor: " before the name.
    if(!isPrimaryOrder) {
      distributorName = getResources().getString(R.string.distributor) + ": " + distributorName;
      distributorCode = getResources().getString(R.string.distributor) + " " + distributorCode;
      distributorAddress = getResources().getString(R.string.distributor) + " " + distributorAddress;
    }
    distributorNameView.setText(distributorName);
    distributorCodeView.setText(distributorCode);
    distributorAddressView.setText(distributorAddress);
    // created by
    if (forecastOrder.getCreatedBy() != null) {
      createdByView.setText(
          String.format(
              getResources().getString(R.string.order_created_by),
              forecastOrder.getCreatedBy().getUserName()));
    }
    // created at
    createdAtView.setText(
        String.format(
            getResources().getString(R.string.order_created_at), forecastOrder.getCreatedAt()));
    // approved by
    if (forecastOrder.getApprovedBy() != null) {
      // Approved-at is written only together with approved-by and shows the order's last
      // timestamp.
      approvedByView.setText(
          String.format(
              getResources().getString(R.string.order_approved_by),
              forecastOrder.getApprovedBy().getUserName()));
      approvedAtView.setText(
          String.format(
              getResources().getString(R.string.order_approved_at),
              forecastOrder.getLastTimestamp()));
    }
    // credit option
    String creditOption =
            UiHelper.formatResourceWithValue(
                    this, R.string.credit_option_tv, null);
    creditOptionView.setText(creditOption);
    setVisible(creditOptionView, DataUtils.isNotBlankText(null));
  }

  /**
   * The line total is unit price times quantity, with a null price counted as zero; VAT and
   * discount are not applied. Example: price 12.50 and quantity 4 give 50.00 as both subtotal and
   * total. This value goes into the row's payable cell before the totals refresh. The index must
   * be the line's position in orderDetails.
   */
  private void updateLineTotal(TextView payableView, int index) {
    OrderDetailsBaseDTO details = orderDetails.get(index);
    if (details == null) return;
    ProductDTO product = details.getProduct();
    if (product == null) return;
    Double price = details.getPrice();
    details.getVat();
    details.setSubTotal((price == null ? 0.0 : price) * details.getQuantity());
    details.setTotalAmount(details.getSubTotal());
    payableView.setText(String.format(Locale.US, "%.2f", details.getTotalAmount()));
    updateTotals();
  }

  private TextView createCell(String data) {
    return createWeightedCell(data, 1f);
  }

  /**
   * A zero width with a weight makes the row split its width by weight; with createCell's weight
   * of 1, each of the four cells in a row takes a quarter.
   */
  private TextView createWeightedCell(String data, float weight) {
    TextView cell = new TextView(this);

    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            weight);
    cell.setPadding(10, 10, 10, 10);
    cell.setLayoutParams(layoutParams);
    cell.setGravity(Gravity.CENTER);
    cell.setText(data);
    cell.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
    return cell;
  }

  /**
   * Clears the container and rebuilds every row, so it runs after each change to the list. The
   * index counts every list position, skipped ones included, so each row's long-press and
   * line-total calls reach the right element: for lines A, deleted B and C, the row for C uses
   * index 2.
   */
  private void renderProductList() {
    if (forecastOrder == null) return;
    if (orderDetails == null) return;
    productListLayout.removeAllViews();
    // loop
    int index = 0;
    for (OrderDetailsBaseDTO details : orderDetails) {
      if (details == null
          || (details.getDeleted() != null && details.getDeleted())) {
        index++;
        continue;
      }
      ProductDTO product = details.getProduct();
      if (product == null) {
        index++;
        continue;
      }

      LinearLayout row = new LinearLayout(this);
      row.setLayoutParams(
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setGravity(Gravity.CENTER);

      TextView nameView = createCell(String.format("%s", product.getName()));
      TextView priceView = createCell(String.format(Locale.US, "%.2f", details.getPrice()));
      TextView payableView =
          createCell(String.format(Locale.US, "%.2f", details.getTotalAmount()));

      row.addView(nameView);
      row.addView(priceView);
      // The quantity is shown rounded to a whole number.
      row.addView(createCell(String.format(Locale.US, "%.0f", details.getQuantity())));
      row.addView(payableView);

      // The payable cell was filled from the stored total; this call recomputes the line total and
      // overwrites the cell.
      updateLineTotal(payableView, index);
      // Copied into a final local because the lambda cannot capture the index that keeps changing.
      final int i = index;
      row.setOnLongClickListener(v -> onProductLongClick(i, v));
      productListLayout.addView(row);
      // counter
      index++;
    }

    // Runs even when no row is drawn, such as for an empty or fully deleted list, so the total
    // views are still set.
    updateTotals();
  }

  /**
   * Sums totalAmount over lines that are neither null nor deleted; a line without a total adds
   * nothing. The additional discount view shows 0.00 and net payable equals that sum, so lines of
   * 50.00 and 25.50 show 75.50 in both the total and net payable views.
   */
  private void updateTotals() {
    Double subTotal = 0d;
    if (orderDetails != null) {
      for (OrderDetailsBaseDTO details : orderDetails) {
        if (details == null || (details.getDeleted() != null && details.getDeleted())) continue;
        if (details.getTotalAmount() != null) {
          subTotal += details.getTotalAmount();
        }
        if (details.getSubTotal() != null) {
          details.getSubTotal().doubleValue();
        }
      }
    }

    totalPriceView.setText(String.format(Locale.US, "%.2f", subTotal));

    Double additionalDiscount = 0d;
    additionalDiscountView.setText(String.format(Locale.US, "%.2f", additionalDiscount));

    netPayableView.setText(String.format(Locale.US, "%.2f", subTotal));
  }

  private boolean onProductLongClick(int index, View v) {
    confirmDeleteProduct(index);
    return true;
  }

  /**
   * The dialog text names the product of the line at index, so that line and its product must
   * exist; confirming marks the line deleted, and cancel leaves it unchanged.
   */
  private void confirmDeleteProduct(final int index) {
    String message =
        String.format(
            getResources().getString(R.string.order_add_product_delete_message),
            orderDetails.get(index).getProduct().getName());

    showConfirmDialogText(
        R.string.dialog_title_warning,
        message,
        (di, i) -> markProductDeleted(index, di, i),
        null);
  }

  /**
   * The line is flagged, not removed, so later row indexes stay valid. Redrawing hides it and
   * drops it from the totals, but it is still sent with a submitted forecast.
   */
  private void markProductDeleted(int index, DialogInterface dialog, int which) {
    OrderDetailsBaseDTO details = orderDetails.get(index);
    details.setDeleted(true);
    renderProductList();
  }

  private void addProductFromDialog(
      ProductDTO product, EditText editText, DialogInterface dialog, int which) {
    String quantityText = editText.getText().toString();
    int quantity = parseQuantity(quantityText);
    addProduct(product, quantity);
  }

  /**
   * Blank or unparsable text yields 1. parseInt does not trim, so " 5" passes the blank check,
   * fails to parse and becomes 1; a value above 2147483647 also becomes 1.
   */
  private int parseQuantity(String quantityText) {
    if (quantityText != null && quantityText.trim().length() > 0) {
      try {
        return Integer.parseInt(quantityText);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return 1;
  }


  /**
   * Success needs checkResponse to pass and data with a non-null id; each failure becomes an
   * exception whose message appears in an error dialog, and the screen stays open.
   */
  private void processSubmitResponse(BaseAddResponse base) {
    try {
      checkResponse(base);
      BaseAddResponseData data = base.getData();
      if (data == null) {
        throw new ResponseException("Data");
      }
      if (data.getId() == null) {
        throw new ResponseException("Id");
      }
      // success
      showAlertDialogWithListener(
          R.string.dialog_title_success, R.string.order_forecast_edit_submit_successful, (dialog, i) -> finishWithResult(dialog, i));
    } catch (Exception exception) {
      showAlertDialogText(R.string.dialog_title_error, exception.getMessage());
    }
  }

  /**
   * Returns RESULT_OK with an empty intent and closes the screen; it is reached only from the
   * success dialog's button.
   */
  private void finishWithResult(DialogInterface dialog, int i) {
    Intent intent = new Intent();
    setResult(RESULT_OK, intent);
    finish();
  }

  private void openCampaignList() {
    startActivity(new Intent(this, CampaignListActivity.class));
  }

  private void onAddItemClick(View v) {
    openProductPicker();
  }

  private void onStockClick(View v) {
    openStockList();
  }

  private void onPreviewClick(View v) {
    previewIfValid();
  }


  private void onPrimarySubmitClick(View v) {
    submitPrimaryForecast();
  }

  private void onDateClick(View v) {
    showMonthYearPicker();
  }

  private void onSubmitResponse(BaseAddResponse base) {
    processSubmitResponse(base);
  }

  /**
   * Secondary orders have no submit path here, so the submit button does nothing for them.
   */
  private void submitPrimaryForecast(){
    if(isPrimaryOrder) {
      postPrimaryForecast();
    }
  }

  /**
   * Sends the loaded order's id and order type with only the ForecastPrimaryOrderDetailDTO lines,
   * so lines of other types are left out. Lines marked deleted are sent with their flag set.
   */
  private void postPrimaryForecast() {
    Retrofit client = ApiClientFactory.createApiClient(this);
    ForecastPrimaryOrderDTO primaryOrderDTO = new ForecastPrimaryOrderDTO();
    primaryOrderDTO.setId(forecastOrder.getId());
    List<ForecastPrimaryOrderDetailDTO> forecastPrimaryOrderDetailDTOList = new ArrayList<>();
    for(OrderDetailsBaseDTO obj : orderDetails){
      if(obj == null){
        continue;
      }
       if(obj instanceof ForecastPrimaryOrderDetailDTO) {
        forecastPrimaryOrderDetailDTOList.add((ForecastPrimaryOrderDetailDTO) obj);
         Log.d(LOG_TAG, "=============================" + obj.getProduct().getName());
       }
      }
    primaryOrderDTO.setForecastPrimaryOrderDetailList(forecastPrimaryOrderDetailDTOList);
    primaryOrderDTO.setOrderType(forecastOrder.getOrderType());
    ForecastPrimaryOrderApi apiService = client.create(ForecastPrimaryOrderApi.class);
    for(int i=0; i< primaryOrderDTO.getForecastPrimaryOrderDetailList().size(); i++) {
      Log.d(LOG_TAG, "=============================" + primaryOrderDTO.getForecastPrimaryOrderDetailList().get(i).getProduct().getName());
    }
    Call<BaseAddResponse> call = apiService.edit(AuthHeaderProvider.getAuthHeader(this), primaryOrderDTO);

    // The call runs asynchronously, and both callbacks hide the progress shown here before
    // handling the outcome.
    showProgress();
    call.enqueue(new Callback<BaseAddResponse>() {
      @Override
      public void onResponse(Call<BaseAddResponse> apiCall, Response<BaseAddResponse> response) {
        hideProgress();
        try {
          // A 401 response refreshes the token and shows a notice; the edit is not resent, so the
          // user must submit again.
          if(response.code() == 401){
            TokenRefresher.refreshToken(context);
            showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
            return;
          }
          // The body is used when the call succeeds or a body exists. Otherwise the error body is
          // read with Jackson as a BaseAddResponse, so server-side messages reach
          // processSubmitResponse. An unreadable error body is printed and its error message is
          // shown in a dialog.
          if (response.isSuccessful() || response.body() != null) {
            BaseAddResponse base = response.body();
            onSubmitResponse(base);
          } else {
            String responseMessage = response.errorBody().string();
            ObjectMapper objectMapper = new ObjectMapper();
            BaseAddResponse base = objectMapper.readValue(responseMessage, BaseAddResponse.class);
            onSubmitResponse(base);
          }
        } catch (Exception exception) {
          exception.printStackTrace();
          showAlertDialogText(R.string.dialog_title_error, exception.getMessage());
        }
      }

      @Override
      public void onFailure(Call<BaseAddResponse> apiCall, Throwable throwable) {
        // Network failures and other errors while running the call come here, and the throwable's
        // message is shown.
        hideProgress();
        showAlertDialogText(R.string.dialog_title_error, throwable.getMessage());
      }
    });
  }

}
