/*
 * Shows one customer's profile, balances and markets, offers a permission-driven grid of actions
 * for that customer, and can fetch the customer again from the server. preInit takes the customer
 * from the extra "CUSTOMER_DETAILS_KEY", bindViews finds the views, and loadData fills them and
 * rebuilds the action grid, whose intents each carry the current customer object. The sync action
 * calls CustomerApi.getDetails; a usable reply goes to handleDetails, which replaces the customer
 * field, reruns loadData so text and menu intents reflect the new data, and then stores the
 * customer through CustomerDao. Failed requests, unreadable replies and missing data end in an
 * error dialog.
 */
package com.dalveno.generic.ui.customer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.api.CustomerApi;
import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.model.IntentRoute;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.CustomerDetailsResponse;
import com.dalveno.generic.response.CustomerDetailsResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.menu.MenuAdapter;
import com.dalveno.generic.ui.order.OrderAddActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.generic.ui.payment.PaymentAddActivity;
import com.dalveno.generic.ui.payment.PaymentListActivity;
import com.dalveno.generic.ui.productReturn.ReturnAddActivity;
import com.dalveno.generic.ui.visit.VisitListActivity;
import com.dalveno.generic.util.CircleTransform;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerDetailsActivity extends ToolbarActivity {

  /**
   * Not null after preInit: an empty CustomerDTO is used when the extra is missing, so loadData's
   * getters can run, and syncCustomer stops early if that object's id is null.
   */
  private CustomerDTO customer;
  private TextView customerNameText;
  private TextView addressText;
  private TextView customerCodeText;
  private ImageView customerImage;
  private TextView marketText;
  private TextView mobileText;
  private TextView creditLimitText;
  private TextView balanceText;
  private TextView dueText;
  private TextView invoicedAmountText;
  private TextView paymentAmountText;
  private RecyclerView recyclerView;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_customer_details);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void preInit() {
    super.preInit();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // The same key is used when this screen passes the customer on to the order, payment,
      // return, location and visit screens.
      customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
    }
    if (customer == null) {
      customer = new CustomerDTO();
    }
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    customerNameText = findViewById(R.id.tv_customer_name);
    addressText = findViewById(R.id.tv_address);
    customerCodeText = findViewById(R.id.tv_customer_code);
    customerImage = findViewById(R.id.iv_customer);
    marketText = findViewById(R.id.tv_market);
    mobileText = findViewById(R.id.tv_customer_mobile);
    creditLimitText = findViewById(R.id.tv_credit_limit);
    balanceText = findViewById(R.id.tv_balance);
    dueText = findViewById(R.id.tv_due);
    invoicedAmountText = findViewById(R.id.tv_current_month_invoiced_amount);
    paymentAmountText = findViewById(R.id.tv_current_month_payment_amount);
    recyclerView = findViewById(R.id.recycler_view);
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Without a non-empty name the name view keeps its layout text; the "%s" format only copies
    // the name.
    if (DataUtils.isNotEmptyText(customer.getCustomerName())) {
      customerNameText.setText(String.format("%s", customer.getCustomerName()));
    }
    // Unlike mobile, credit limit, balance and due below, the address and code values go into
    // their templates with no dummy fallback.
    addressText.setText(
        String.format(getResources().getString(R.string.customer_address_tv), customer.getAddress()));
    customerCodeText.setText(
        String.format(
            getResources().getString(R.string.customer_code_tv), customer.getCustomerCode()));
    // Picasso loads in the background; the customer icon shows while loading and also replaces a
    // failed load, and CircleTransform is applied to the loaded image before it reaches
    // customerImage.
    RequestCreator image = Picasso.get().load(DataUtils.normalizeText(customer.getImage()));
    Drawable placeholder = getResources().getDrawable(R.drawable.ic_customer);

    image.placeholder(placeholder);
    image.error(getResources().getDrawable(R.drawable.ic_customer));
    image.transform(new CircleTransform());
    image.into(customerImage);
    marketText.setText(formatMarkets(customer.getMarketList()));
    // A null mobile, credit limit, balance or due each puts the dummy_string resource into its
    // template in place of the value.
    mobileText.setText(
        String.format(
            getResources().getString(R.string.common_mobile_tv),
            customer.getMobile() == null
                ? getResources().getString(R.string.dummy_string)
                : customer.getMobile()));
    creditLimitText.setText(
        String.format(
            getResources().getString(R.string.customer_credit_limit_tv),
            customer.getCreditLimit() == null
                ? getResources().getString(R.string.dummy_string)
                : customer.getCreditLimit()));
    balanceText.setText(
        String.format(
            getResources().getString(R.string.customer_balance_tv),
            customer.getBalance() == null ? getResources().getString(R.string.dummy_string) : customer.getBalance()));
    dueText.setText(
        String.format(getResources().getString(R.string.customer_due_tv),
            customer.getDue() == null
                ? getResources().getString(R.string.dummy_string)
                : customer.getDue()));
    // The monthly invoiced and payment amounts go to UiHelper.formatResource as they are, with no
    // null check in this method.
    invoicedAmountText.setText(UiHelper.formatResource(this, R.string.customer_current_month_invoiced_amount_tv, customer.getCurrentMonthInvoicedAmount()));
    paymentAmountText.setText(UiHelper.formatResource(this, R.string.customer_current_month_payment_amount_tv, customer.getCurrentMonthPaymentAmount()));
    // The grid is rebuilt on every loadData, so after a sync its intents carry the refreshed
    // customer instead of the one from the launching intent.
    setupMenu();
  }

  /**
   * Entries are added in a fixed order, each only when its permission flag is enabled; location
   * update and return each need either of two flags. For example, with only VIEW_SECONDARY_ORDER
   * and VIEW_VISIT enabled, the grid has two items: order list, then visit list.
   */
  private List<IntentRoute> buildMenuItems() {
    List<IntentRoute> list = new ArrayList<>();
    if (PreferenceFlagUtil.isEnabled(this, AppPermission.CREATE_SECONDARY_ORDER))
      list.add(
          new IntentRoute(
              getResources().getString(R.string.customer_menu_add_order),
              R.drawable.ic_order_add,
              orderAddIntent()));
    if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_SECONDARY_ORDER))
      list.add(
          new IntentRoute(
              getResources().getString(R.string.customer_menu_order_list),
              R.drawable.ic_order_list,
              orderListIntent()));

    if (PreferenceFlagUtil.isEnabled(this, AppPermission.EDIT_CUSTOMER)
        || PreferenceFlagUtil.isEnabled(this, AppPermission.UPDATE_CUSTOMER_LOCATION))
      list.add(
          new IntentRoute(
              getResources().getString(R.string.customer_menu_update_location),
              R.drawable.ic_location,
              locationUpdateIntent()));
    if (PreferenceFlagUtil.isEnabled(this, AppPermission.ADD_CUSTOMER_PAYMENT))
      list.add(
          new IntentRoute(
              getResources().getString(R.string.customer_menu_add_payment),
              R.drawable.ic_payment,
              paymentAddIntent()));
    if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_CUSTOMER_PAYMENT)) {
      list.add(
          new IntentRoute(
              getResources().getString(R.string.customer_menu_payment_list),
              R.drawable.ic_payment_list,
              paymentListIntent()));
    }

    if (PreferenceFlagUtil.isEnabled(this, AppPermission.CREATE_CUSTOMER_RETURN)
        || PreferenceFlagUtil.isEnabled(this, AppPermission.CREATE_CUSTOMER_ITEMISED_RETURN)) {
      list.add(
          new IntentRoute(
              getResources().getString(R.string.customer_menu_replace),
              R.drawable.ic_return,
              returnAddIntent()));
    }

    if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_VISIT)) {
      list.add(
          new IntentRoute(
              getResources().getString(R.string.customer_menu_visit_list),
              R.drawable.ic_visit,
              visitListIntent()));
    }

    return list;
  }

  /**
   * All the intent builders run when the menu is built, before any tap, so each holds the customer
   * object the field referenced at that moment.
   */
  private Intent orderAddIntent() {
    Intent intent = new Intent(this, OrderAddActivity.class);
    intent.putExtra("IS_PRIMARY_ORDER", false);
    intent.putExtra("CUSTOMER_DETAILS_KEY", customer);

    return intent;
  }

  private Intent paymentAddIntent() {
    Intent intent = new Intent(this, PaymentAddActivity.class);
    intent.putExtra("IS_PRIMARY_ORDER", false);
    intent.putExtra("CUSTOMER_DETAILS_KEY", customer);

    return intent;
  }

  private Intent orderListIntent() {
    Intent intent = new Intent(this, OrderListActivity.class);
    intent.putExtra("IS_PRIMARY_ORDER", false);
    intent.putExtra("ORDER_TYPE", "ORDER_HISTORY_FROM_CUSTOMER");
    intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
    return intent;
  }

  private Intent paymentListIntent() {
    Intent intent = new Intent(this, PaymentListActivity.class);
    intent.putExtra("PAYMENT_TYPE", "PAYMENT_HISTORY_FROM_CUSTOMER");
    intent.putExtra("IS_PRIMARY", false);
    intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
    return intent;
  }

  private Intent returnAddIntent() {
    Intent intent = new Intent(this, ReturnAddActivity.class);
    intent.putExtra("IS_PRIMARY", false);
    intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
    return intent;
  }

  private Intent locationUpdateIntent() {
    Intent intent = new Intent(this, UpdateLocationAndImageActivity.class);
    intent.putExtra("COMMAND", "UPDATE_CUSTOMER_LOCATION_AND_IMAGE");
    intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
    return intent;
  }

  private Intent visitListIntent() {
    Intent intent = new Intent(this, VisitListActivity.class);
    intent.putExtra("IS_PRIMARY", false);
    intent.putExtra("VISIT_TYPE", "VISIT_HISTORY_FROM_CUSTOMER");
    intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
    return intent;
  }

  /**
   * Builds "level: name" pairs joined by ", ", skipping null markets; a missing level prints
   * dummy_string, and the name goes through UiHelper.orDummy. For example, a "Zone" level with
   * market "North" followed by a market "East" with no level gives "Zone: North, " then the dummy
   * text and ": East"; a null or empty list gives "".
   */
  private String formatMarkets(List<MarketDTO> marketDTOList) {
    StringBuilder sb = new StringBuilder();
    if (DataUtils.isNotEmptyCollection(marketDTOList)) {
      for (MarketDTO market : marketDTOList) {
        if (market == null) continue;
        String text =
            String.format(
                "%s: %s",
                market.getMarketLevel() != null
                    ? UiHelper.orDummy(this, market.getMarketLevel().getMarketLevelName())
                    : getResources().getString(R.string.dummy_string),
                UiHelper.orDummy(this, market.getMarketName()));
        // The separator goes in only before the second and later entries, so the text never ends
        // with a comma.
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(text);
      }
    }
    return sb.toString();
  }

  private void setupMenu() {
    recyclerView.setHasFixedSize(true);
    // Three columns, so the seven possible action entries fill at most three rows.
    GridLayoutManager manager = new GridLayoutManager(this, 3);
    recyclerView.setLayoutManager(manager);
    MenuAdapter mAdapter = new MenuAdapter(this, buildMenuItems());
    recyclerView.setAdapter(mAdapter);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The sync item is added with Menu.NONE, which is 0, as its id, and onOptionsItemSelected
    // matches that same value.
    MenuItem syncMenu =
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, getResources().getString(R.string.common_sync));
    syncMenu.setIcon(R.drawable.baseline_sync_white_36);
    // Always placed in the toolbar as an icon rather than in the overflow menu.
    syncMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case Menu.NONE:
        syncCustomer();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void syncCustomer() {
    // Without a server id there is nothing to request, so the action does nothing and no progress
    // is shown.
    if (customer == null || customer.getId() == null) return;

    // The Retrofit client comes from ApiClientFactory for this context; enqueue runs the request
    // off the main thread, and on Android Retrofit delivers both callbacks on the main thread, so
    // they may touch views.
    CustomerApi api = ApiClientFactory.createApiClient(this).create(CustomerApi.class);
    Call<CustomerDetailsResponse> call = api.getDetails(customer.getId());
    // Progress is shown before call.enqueue and hidden first thing in both onResponse and
    // onFailure, so every outcome dismisses it.
    showProgress();
    call.enqueue(
        new Callback<CustomerDetailsResponse>() {
          @Override
          public void onResponse(
              Call<CustomerDetailsResponse> call, Response<CustomerDetailsResponse> response) {
            hideProgress();
            // A 401 is handled before the body checks: the token refresh is attempted and a dialog
            // reports the outcome, while the shown customer is left unchanged.
            if (response.code() == 401) {
              // token expired, need to be updated. So trying to update token
              try {
                // The sync is not repeated after the refresh. The dialog appears only if
                // refreshToken returned without throwing; a throw shows an error dialog.
                TokenRefresher.refreshToken(context);
                showAlertDialog(
                    R.string.dialog_title_error,
                    R.string.common_refresh_token_updated);
              } catch (Exception ex) {
                ex.printStackTrace();
                showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
              }
            } else if (response.isSuccessful() || response.body() != null) {
              handleDetails(response.body());
            } else {
              try {
                // Otherwise the text from response.errorBody().string() is parsed with Jackson into the same
                // response type, so its content still reaches handleDetails. A parse failure is
                // logged and shown in an error dialog.
                String text = response.errorBody().string();
                CustomerDetailsResponse detailsResponse =
                    new ObjectMapper().readValue(text, CustomerDetailsResponse.class);
                handleDetails(detailsResponse);
              } catch (Exception ex) {
                ex.printStackTrace();
                showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
              }
            }
          }

          @Override
          public void onFailure(Call<CustomerDetailsResponse> call, Throwable t) {
            hideProgress();
            // onFailure shows the throwable's message in an error dialog.
            showAlertDialogText(R.string.dialog_title_error, t.getMessage());
          }
        });
  }

  /**
   * The field is replaced and the screen redrawn before the customer is saved, so a failing
   * CustomerDao update still leaves the new data on screen and puts its message in the error
   * dialog. A missing data block or customer throws ResponseException whose message names the
   * missing part.
   */
  private void handleDetails(CustomerDetailsResponse detailsResponse) {
    try {
      checkResponse(detailsResponse);
      CustomerDetailsResponseData data = detailsResponse.getData();
      if (data == null) {
        throw new ResponseException("Data");
      }
      // This local shadows the field until it passes the null check and is assigned to
      // this.customer.
      CustomerDTO customer = data.getCustomer();
      if (customer == null) {
        throw new ResponseException("Customer");
      }
      this.customer = customer;
      loadData();
      new CustomerDao(this).update(customer);
    } catch (Exception ex) {
      showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
    }
  }
}
