package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.model.IntentRoute;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.menu.MenuAdapter;
import com.dalveno.generic.ui.order.OrderAddActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.generic.ui.payment.PaymentAddActivity;
import com.dalveno.generic.ui.payment.PaymentListActivity;
import com.dalveno.generic.ui.productReturn.ReturnAddActivity;
import com.dalveno.generic.ui.visit.VisitListActivity;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one distributor (DISTRIBUTOR_DETAILS_KEY) and a permission-filtered grid of the
 * distributor-side screens, each opened for this distributor.
 */
public class DistributorDetailsActivity extends ToolbarActivity {

  private DistributorDTO distributor;
  private TextView nameText;
  private TextView codeText;
  private TextView addressText;
  private TextView marketText;
  private TextView mobileText;
  private TextView creditLimitText;
  private TextView balanceText;
  private TextView dueText;
  private RecyclerView recyclerView;

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_distributor_details);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
    }
    if (distributor == null) {
      distributor = new DistributorDTO();
    }
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    nameText = findViewById(R.id.tv_distributor_name);
    codeText = findViewById(R.id.tv_distributor_code);
    addressText = findViewById(R.id.tv_distributor_address);
    marketText = findViewById(R.id.tv_market);
    mobileText = findViewById(R.id.tv_mobile);
    creditLimitText = findViewById(R.id.tv_credit_limit);
    balanceText = findViewById(R.id.tv_balance);
    dueText = findViewById(R.id.tv_due);
    recyclerView = findViewById(R.id.recycler_view);
  }

  @Override
  protected void loadData() {
    super.loadData();
    nameText.setText(UiHelper.orDummy(this, distributor.getName()));
    codeText.setText(UiHelper.formatResourceWithValue(this, R.string.distributor_code_tv, distributor.getCode()));
    addressText.setText(UiHelper.formatResourceWithValue(this, R.string.distributor_address_tv, distributor.getAddress()));
    marketText.setText(formatMarkets(distributor.getMarketList()));
    mobileText.setText(UiHelper.formatResourceWithValue(this, R.string.common_mobile_tv, distributor.getMobile()));
    creditLimitText.setText(UiHelper.formatResource(this, R.string.customer_credit_limit_tv, orDummy(distributor.getCreditLimit())));
    balanceText.setText(UiHelper.formatResource(this, R.string.customer_balance_tv, orDummy(distributor.getBalance())));
    dueText.setText(UiHelper.formatResource(this, R.string.customer_due_tv, orDummy(distributor.getDue())));
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setAdapter(new MenuAdapter(this, buildMenuItems()));
  }

  private Object orDummy(Double amount) {
    return amount == null ? getString(R.string.dummy_string) : amount;
  }

  private List<IntentRoute> buildMenuItems() {
    List<IntentRoute> list = new ArrayList<>();
    if (PreferenceFlagUtil.isEnabled(this, AppPermission.CREATE_PRIMARY_ORDER)) {
      Intent intent = new Intent(this, OrderAddActivity.class);
      intent.putExtra("IS_PRIMARY_ORDER", true);
      list.add(route(R.string.customer_menu_add_order, R.drawable.ic_order_add, intent));
    }
    if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_PRIMARY_ORDER)) {
      Intent intent = new Intent(this, OrderListActivity.class);
      intent.putExtra("IS_PRIMARY_ORDER", true);
      intent.putExtra("ORDER_TYPE", "ORDER_HISTORY_FROM_DISTRIBUTOR");
      list.add(route(R.string.customer_menu_order_list, R.drawable.ic_order_list, intent));
    }
    if (PreferenceFlagUtil.isEnabled(this, AppPermission.ADD_DISTRIBUTOR_PAYMENT)) {
      Intent intent = new Intent(this, PaymentAddActivity.class);
      intent.putExtra("IS_PRIMARY_ORDER", true);
      list.add(route(R.string.customer_menu_add_payment, R.drawable.ic_payment, intent));
    }
    if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_DISTRIBUTOR_PAYMENT)) {
      Intent intent = new Intent(this, PaymentListActivity.class);
      intent.putExtra("PAYMENT_TYPE", "PAYMENT_HISTORY_FROM_DISTRIBUTOR");
      intent.putExtra("IS_PRIMARY", true);
      list.add(route(R.string.customer_menu_payment_list, R.drawable.ic_payment_list, intent));
    }
    if (PreferenceFlagUtil.isEnabled(this, AppPermission.CREATE_DISTRIBUTOR_RETURN)
        || PreferenceFlagUtil.isEnabled(this, AppPermission.CREATE_DISTRIBUTOR_ITEM_WISE_RETURN)) {
      Intent intent = new Intent(this, ReturnAddActivity.class);
      intent.putExtra("IS_PRIMARY", true);
      list.add(route(R.string.customer_menu_replace, R.drawable.ic_return, intent));
    }
    if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_VISIT)) {
      Intent intent = new Intent(this, VisitListActivity.class);
      intent.putExtra("IS_PRIMARY", true);
      intent.putExtra("VISIT_TYPE", "VISIT_HISTORY_FROM_DISTRIBUTOR");
      list.add(route(R.string.customer_menu_visit_list, R.drawable.ic_visit, intent));
    }
    return list;
  }

  /** Every action carries this distributor under DISTRIBUTOR_DETAILS_KEY. */
  private IntentRoute route(int name, int icon, Intent intent) {
    intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
    return new IntentRoute(getString(name), icon, intent);
  }

  private String formatMarkets(List<MarketDTO> markets) {
    List<String> names = new ArrayList<>();
    if (markets != null) {
      for (MarketDTO market : markets) {
        if (market != null) names.add(UiHelper.orDummy(this, market.getMarketName()));
      }
    }
    return String.join(", ", names);
  }
}
