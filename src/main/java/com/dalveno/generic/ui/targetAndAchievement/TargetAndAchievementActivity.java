/*
 * Shows one month's sales, product-wise and miscellaneous target-versus-achievement reports for
 * the signed-in user's markets. preInit reads permission flags that decide which sections and
 * customer-target buttons are visible and which reports onRefresh requests. Each request is
 * filtered by the selected year and month and by the user's market ids. Each response passes
 * through handleResponse, which stores the returned list in a field and has the matching set*Data
 * method rebuild its panel from rows made by createItemView. Picking a date from the toolbar menu
 * changes the shared calendar, updates the month label and reloads the enabled reports; the same
 * calendar is handed to the customer target screens.
 */
package com.dalveno.generic.ui.targetAndAchievement;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TargetAchievementDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.MiscellaneousType;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.api.TargetAchievementApi;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.NumberFormatter;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.TargetAchievementReportResponse;
import com.dalveno.generic.response.TargetAchievementReportResponseData;
import com.dalveno.generic.ui.ToolbarActivity;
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

public class TargetAndAchievementActivity extends ToolbarActivity {
  /* Widgets */
  private TextView tvDate;

  /**
   * Each report section has a data container that receives inflated rows and a no-data container;
   * the set*Data methods make exactly one of each pair visible.
   */
  private LinearLayout llSalesTargetAndAchievement,
      llMiscTargetAndAchievement,
      llSalesData,
      llSalesNoData,
      llProductData,
      llProductNoData,
      llMiscPrimaryData,
      llMiscPrimaryNoData,
      llMiscSecondaryData,
      llMiscSecondaryNoData;
  private Button btnCustomerTargetList, btnCustomerMonthlyTargetList;

  /* Data */
  private Calendar calendar;

  /**
   * Supplies the market ids for report filters; when it or its market list is null, requests go
   * out without a market id list.
   */
  private UserDTO user;

  /**
   * Filled by handleResponse from the latest response of each type; they stay null until that
   * response arrives, including when loadData first renders the sales and product panels. The misc
   * list feeds both the primary and secondary misc panels.
   */
  private List<TargetAchievementDTO> salesList;
  private List<TargetAchievementDTO> productList;
  private List<TargetAchievementDTO> miscList;

  /* Flags */
  private boolean salesReportEnabled = false;

  /**
   * Like the other flags here, filled in preInit from PreferenceFlagUtil; bindViews reads this one
   * to hide the product section, so preInit has to run before bindViews.
   */
  private boolean productReportEnabled = false;
  private boolean miscReportEnabled = false;
  private boolean customerTargetEnabled = false;
  private boolean customerMonthlyTargetEnabled = false;

  // region Actions
  /** Action for Customer Monthly Target button */
  private void openCustomerMonthlyTargetList() {
    // Calendar is Serializable, so the whole selected calendar, including the picked day, travels
    // under the FILTER_DATE key.
    Intent intent = new Intent(this, CustomerMonthlyTargetListActivity.class);
    intent.putExtra("FILTER_DATE", calendar);
    startActivity(intent);
  }

  /** Action for Customer Target button */
  private void openCustomerTargetList() {
    // Uses the same FILTER_DATE key and calendar as the monthly target screen, so both open on the
    // month shown in tvDate.
    Intent intent = new Intent(this, CustomerTargetListActivity.class);
    intent.putExtra("FILTER_DATE", calendar);
    startActivity(intent);
  }

  // endregion

  // region Load Techniques
  /**
   * Load data into UI
   *
   * @param reportType Type of report: 1 = sales, 2 = product wise, 3 = miscellaneous
   * @param targetAndAchievement Target and achievement data
   */
  private void handleResponse(int reportType, TargetAchievementReportResponse targetAndAchievement) {
    try {
      // checkResponse runs first and may throw; a null data block or content list raises
      // ResponseException, and every exception here ends in an error dialog with the panels left
      // as they were.
      checkResponse(targetAndAchievement);
      TargetAchievementReportResponseData data = targetAndAchievement.getData();
      if (data == null) throw new ResponseException("Data");
      List<TargetAchievementDTO> list = data.getContent();
      if (list == null) throw new ResponseException("List");

      // The report type picks the field and renderer; a type other than 1, 2 or 3 drops the list.
      // Type 3 redraws both misc panels from the one list, primary first.
      switch (reportType) {
        case 1:
          salesList = list;
          setSalesData();
          break;
        case 2:
          productList = list;
          setProductData();
          break;
        case 3:
          miscList = list;
          setMiscPrimaryData();
          setMiscSecondaryData();
          break;
      }

    } catch (Exception ex) {
      showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
    }
  }
  // endregion

  // region Button Bindings
  /**
   * Binding for onClick customer target button
   *
   * @param view Clicked view
   */
  private void onCustomerTargetListClick(View view) {
    openCustomerTargetList();
  }

  /**
   * Binding for onClick customer monthly target button
   *
   * @param view Clicked view
   */
  private void onCustomerMonthlyTargetListClick(View view) {
    openCustomerMonthlyTargetList();
  }
  // endregion

  // region UI Builder
  /** Load Date into UI */
  private void setDate() {
    // Only month and year are shown, even though the picker also stores a day.
    tvDate.setText(UiHelper.orDummy(this, DateUtils.formatMonthYear(calendar)));
  }

  /** Load secondary Misc Target and Achievement data into UI */
  private void setMiscSecondaryData() {
    // Emptiness is judged on the whole misc list, so a list holding only PRIMARY entries shows the
    // secondary data panel with no rows rather than the no-data panel.
    if (DataUtils.isEmptyCollection(miscList)) {
      llMiscSecondaryNoData.setVisibility(View.VISIBLE);
      llMiscSecondaryData.setVisibility(View.GONE);
    } else {
      llMiscSecondaryNoData.setVisibility(View.GONE);
      llMiscSecondaryData.setVisibility(View.VISIBLE);
      // Clearing before the loop keeps rows from an earlier load or date from piling up when a
      // refresh runs.
      llMiscSecondaryData.removeAllViews();
      for (TargetAchievementDTO item : miscList) {
        View itemView = createItemView(3, item);
        // A row is inflated for every item and then discarded unless the target type equals
        // SECONDARY exactly, case included.
        if (itemView == null || !"SECONDARY".equals(item.getTargetType()))
          continue;
        llMiscSecondaryData.addView(itemView);
      }
    }
  }

  /** Load primary Misc Target and Achievement data into UI */
  private void setMiscPrimaryData() {
    if (DataUtils.isEmptyCollection(miscList)) {
      llMiscPrimaryNoData.setVisibility(View.VISIBLE);
      llMiscPrimaryData.setVisibility(View.GONE);
    } else {
      llMiscPrimaryNoData.setVisibility(View.GONE);
      llMiscPrimaryData.setVisibility(View.VISIBLE);
      llMiscPrimaryData.removeAllViews();
      // Also empties the secondary panel; in handleResponse setMiscSecondaryData runs right after
      // and fills it again.
      llMiscSecondaryData.removeAllViews();
      for (TargetAchievementDTO item : miscList) {
        View itemView = createItemView(3, item);
        // Same filter as the secondary panel but for PRIMARY, so items with any other target type
        // appear in neither misc panel.
        if (itemView == null || !"PRIMARY".equals(item.getTargetType()))
          continue;
        llMiscPrimaryData.addView(itemView);
      }
    }
  }

  /** Load Product Target and Achievement data into UI */
  private void setProductData() {
    if (DataUtils.isEmptyCollection(productList)) {
      llProductNoData.setVisibility(View.VISIBLE);
      llProductData.setVisibility(View.GONE);
    } else {
      llProductNoData.setVisibility(View.GONE);
      llProductData.setVisibility(View.VISIBLE);
      llProductData.removeAllViews();
      for (TargetAchievementDTO item : productList) {
        View itemView = createItemView(2, item);
        // createItemView returns null only for a null item, so null entries in the list are
        // skipped.
        if (itemView != null) {
          llProductData.addView(itemView);
        }
      }
    }
  }

  /** Load Sales Target and Achievement data into UI */
  private void setSalesData() {
    if (DataUtils.isEmptyCollection(salesList)) {
      llSalesNoData.setVisibility(View.VISIBLE);
      llSalesData.setVisibility(View.GONE);
    } else {
      llSalesNoData.setVisibility(View.GONE);
      llSalesData.setVisibility(View.VISIBLE);
      llSalesData.removeAllViews();
      for (TargetAchievementDTO item : salesList) {
        View view = createItemView(1, item);
        if (view != null) {
          llSalesData.addView(view);
        }
      }
    }
  }

  /**
   * Create and return view used in UI
   *
   * @param reportType Type of report: 1 = sales, 2 = product wise, 3 = miscellaneous
   * @param data Data to load
   * @return View
   */
  private View createItemView(int reportType, TargetAchievementDTO data) {
    if (data == null) return null;
    // Each call inflates a fresh row with no parent; the caller attaches it to its panel.
    View view = LayoutInflater.from(this).inflate(R.layout.listitem_target_achievement, null);
    TextView tvType = view.findViewById(R.id.tv_type);
    TextView tvMarket = view.findViewById(R.id.tv_market);
    TextView tvProduct = view.findViewById(R.id.tv_product);
    View productBorder = view.findViewById(R.id.view_product_border);
    TextView tvTargetAmount = view.findViewById(R.id.tv_target_amount);
    TextView tvAchievementAmount = view.findViewById(R.id.tv_achievement_amount);
    TextView tvTargetQuantity = view.findViewById(R.id.tv_target_quantity);
    TextView tvAchievementQuantity = view.findViewById(R.id.tv_achievement_quantity);
    TextView tvPercentage = view.findViewById(R.id.tv_percentage);

    tvType.setText(UiHelper.orDummy(this, data.getTargetType()));
    // Shown as "name - code"; a market named North with code N01 gives "North - N01". With no
    // market the field keeps its layout text.
    if (data.getMarket() != null) {
      tvMarket.setText(
          String.format(
              "%s - %s", data.getMarket().getMarketName(), data.getMarket().getMarketCode()));
    }

    // The product column and its border show only for product-wise (2) and miscellaneous (3)
    // reports.
    boolean enableProduct = (reportType == 2 || reportType == 3);
    setVisible(tvProduct, enableProduct);
    setVisible(productBorder, enableProduct);

    if (reportType == 2) {
      if (data.getProduct() != null) {
        String productName = UiHelper.orDummy(this, data.getProduct().getName());
        tvProduct.setText(productName);
      }
    } else if (reportType == 3) {
      // For miscellaneous rows the label comes from the brand, group or product type, chosen by
      // matching the miscellaneous type against the enum names. An unmatched type or a missing
      // object leaves the dummy string, and orDummy covers a null name.
      String type = data.getMiscellaneousType();
      String productName = getResources().getString(R.string.dummy_string);
      if (DataUtils.matchesText(type, MiscellaneousType.PRODUCT_BRAND.name())) {
        if (data.getProductBrand() != null) productName = data.getProductBrand().getName();
      } else if (DataUtils.matchesText(type, MiscellaneousType.PRODUCT_GROUP.name())) {
        if (data.getProductGroup() != null) productName = data.getProductGroup().getName();
      } else if (DataUtils.matchesText(type, MiscellaneousType.PRODUCT_TYPE.name())) {
        if (data.getProductType() != null) productName = data.getProductType().getProductTypeName();
      }
      productName = UiHelper.orDummy(this, productName);
      tvProduct.setText(productName);
    }
    tvTargetAmount.setText(
        UiHelper.orDummy(this, NumberFormatter.formatCompact(data.getTargetAmount())));
    tvAchievementAmount.setText(
        UiHelper.orDummy(this, NumberFormatter.formatCompact(data.getAchievedAmount())));
    tvTargetQuantity.setText(String.format(Locale.US, "%.2f", data.getTargetQuantity()));
    tvAchievementQuantity.setText(String.format(Locale.US, "%.2f", data.getAchievedQuantity()));
    // The percentage is the plain ratio, not multiplied by 100: achieved 750 against a target of
    // 1000 gives 0.75, shown as "0.75". Amounts take precedence, and quantities are used only when
    // the target amount is null or zero.
    double percentage = 0.0;
    if (data.getTargetAmount() != null
        && DataUtils.isDifferentDouble(data.getTargetAmount(), 0.0)) {
      try {
        percentage = data.getAchievedAmount() / data.getTargetAmount();
      } catch (Exception e) {
        // missing achieved amount leaves the percentage at zero
      }
    } else if (data.getTargetQuantity() != null
        && DataUtils.isDifferentDouble(data.getTargetQuantity(), 0.0)) {
      try {
        percentage = data.getAchievedQuantity() / data.getTargetQuantity();
      } catch (Exception e) {
        // missing achieved quantity leaves the percentage at zero
      }
    }
    tvPercentage.setText(String.format(Locale.US, "%.2f", percentage));
    return view;
  }
  // endregion

  /**
   * Request a report for the selected month
   *
   * @param reportType Type of report: 1 = sales, 2 = product wise, 3 = miscellaneous
   */
  private void loadReport(int reportType) {
    // calendar is set in preInit, so this only guards calls made before it.
    if (calendar == null) return;
    Retrofit retrofit = ApiClientFactory.createDefaultApiClient(this);
    SearchCriteriaDTO filter = new SearchCriteriaDTO();
    // Null markets and markets without an id are left out of the filter.
    if (user != null && user.getMarketList() != null) {
      List<Long> marketIdList = new ArrayList<>();
      for (MarketDTO market : user.getMarketList()) {
        if (market == null || market.getId() == null) continue;
        marketIdList.add(market.getId());
      }
      filter.setMarketIdList(marketIdList);
    }
    filter.setOnly(Boolean.TRUE);
    filter.setYear(calendar.get(Calendar.YEAR));
    // Calendar.MONTH counts from 0, so March (2) is sent as 3.
    filter.setMonth(calendar.get(Calendar.MONTH) + 1);
    TargetAchievementApi api = retrofit.create(TargetAchievementApi.class);
    Call<TargetAchievementReportResponse> call = null;
    // The report type picks the endpoint; all three share the same filter and response type.
    if (reportType == 1) {
      call = api.salesTargetAchievementReport(filter);
    } else if (reportType == 2) {
      call = api.productSalesTargetAchievementReport(filter);
    } else if (reportType == 3) {
      call = api.miscSalesTargetAchievementReport(filter);
    }
    showProgress();
    if (call != null) {
      call.enqueue(
          new Callback<TargetAchievementReportResponse>() {
            @Override
            public void onResponse(
                Call<TargetAchievementReportResponse> call,
                Response<TargetAchievementReportResponse> response) {
              hideProgress();
              try {
                // A 401 refreshes the token and tells the user, but this report isn't requested
                // again until the next refresh.
                if (response.code() == 401) {
                  TokenRefresher.refreshToken(context);
                  showAlertDialog(
                      R.string.dialog_title_error, R.string.common_refresh_token_updated);
                } else if (response.isSuccessful() || response.body() != null) {
                  handleResponse(reportType, response.body());
                } else {
                  // Without a body, the error JSON is parsed with Jackson into the same response
                  // type, so its content takes the same path through handleResponse.
                  String jsonResponse = response.errorBody().string();
                  handleResponse(
                      reportType,
                      new ObjectMapper()
                          .readValue(jsonResponse, TargetAchievementReportResponse.class));
                }
              } catch (Exception e) {
                // An exception in this callback is logged and shown as an error dialog, and the
                // panels keep their previous content.
                e.printStackTrace();
                showAlertDialogText(R.string.dialog_title_error, e.getMessage());
              }
            }

            @Override
            public void onFailure(Call<TargetAchievementReportResponse> call, Throwable t) {
              // Network failures end here; the message is shown and the panels keep their previous
              // content.
              hideProgress();
              showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
          });
    }
  }

  /** Set date filter by user interaction in UI */
  private void showDatePicker() {
    DatePickerDialog.OnDateSetListener dateSetListener =
        new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The day is stored too, though only year and month feed the label and the report
            // filter.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDate();
            // onRefresh reloads every enabled report for the new month.
            onRefresh();
          }
        };
    DatePickerDialog dpd =
        new DatePickerDialog(
            this,
            dateSetListener,
            // open the dialog at the currently selected date
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
    dpd.show();
  }
  // endregion

  // region Abstract Method Implementations
  @Override
  protected void initContentView() {
    this.setContentView(R.layout.activity_target_and_achievement);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    // Both buttons stay bound even when onLoadData hides them.
    btnCustomerTargetList.setOnClickListener(view -> onCustomerTargetListClick(view));
    btnCustomerMonthlyTargetList.setOnClickListener(view -> onCustomerMonthlyTargetListClick(view));
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    // Up to three independent requests; each response updates only its own panels, in whatever
    // order the responses arrive.
    if (salesReportEnabled) loadReport(1);
    if (productReportEnabled) loadReport(2);
    if (miscReportEnabled) loadReport(3);
  }

  @Override
  protected void preInit() {
    super.preInit();
    // Defaults the filter to the current month.
    calendar = Calendar.getInstance();
    user = UserSession.getUser(this);
    salesReportEnabled =
        PreferenceFlagUtil.isEnabled(this, AppPermission.REPORT_OF_SALES_TARGET_ACHIEVEMENT);
    productReportEnabled =
        PreferenceFlagUtil.isEnabled(
            this, AppPermission.REPORT_OF_PRODUCT_WISE_SALES_TARGET_ACHIEVEMENT);
    miscReportEnabled =
        PreferenceFlagUtil.isEnabled(this, AppPermission.REPORT_OF_MISC_SALES_TARGET_ACHIEVEMENT);
    customerTargetEnabled = PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_RETAILER_TARGET);
    customerMonthlyTargetEnabled =
        PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_RETAILER_MONTHLY_TARGET);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    this.tvDate = findViewById(R.id.tv_date);
    this.llSalesTargetAndAchievement = findViewById(R.id.ll_sales_target_and_achievement);
    LinearLayout llProductTargetAndAchievement =
        findViewById(R.id.ll_product_target_and_achievement);
    // The product section's visibility is set here, while the sales and misc sections and both
    // buttons are set in onLoadData.
    setVisible(llProductTargetAndAchievement, this.productReportEnabled);
    llMiscTargetAndAchievement = findViewById(R.id.ll_misc_target_and_achievement);
    LinearLayout llMiscSecondary = findViewById(R.id.ll_misc_target_and_achievement_secondary);

    this.llSalesData = findViewById(R.id.ll_sales_target_and_achievement_data);
    this.llSalesNoData = findViewById(R.id.ll_sales_target_and_achievement_no_data);
    this.llProductData = findViewById(R.id.ll_product_target_and_achievement_data);
    this.llProductNoData = findViewById(R.id.ll_product_target_and_achievement_no_data);
    this.llMiscPrimaryData = findViewById(R.id.ll_misc_target_and_achievement_data);
    this.llMiscPrimaryNoData = findViewById(R.id.ll_misc_target_and_achievement_no_data);
    this.llMiscSecondaryData = findViewById(R.id.ll_misc_target_and_achievement_secondary_data);
    this.llMiscSecondaryNoData =
        findViewById(R.id.ll_misc_target_and_achievement_secondary_no_data);

    this.btnCustomerTargetList = findViewById(R.id.btn_customer_target_list);
    this.btnCustomerMonthlyTargetList = findViewById(R.id.btn_customer_monthly_target_list);
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Renders the sales and product panels from their current lists; the misc panels are drawn
    // only once a misc response arrives.
    setDate();
    setSalesData();
    setProductData();
  }

  @Override
  protected void onLoadData() {
    super.onLoadData();
    setVisible(this.llSalesTargetAndAchievement, this.salesReportEnabled);
    setVisible(this.llMiscTargetAndAchievement, this.miscReportEnabled);
    setVisible(this.btnCustomerTargetList, this.customerTargetEnabled);
    setVisible(this.btnCustomerMonthlyTargetList, this.customerMonthlyTargetEnabled);
  }
  // endregion

  // region Overrides
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Item id 0 is what onOptionsItemSelected matches to open the date picker.
    menu.add(0, 0, 0, getResources().getString(R.string.common_date))
        .setIcon(R.drawable.round_date_range_white_48)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == 0) {
      showDatePicker();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }
  // endregion
}
