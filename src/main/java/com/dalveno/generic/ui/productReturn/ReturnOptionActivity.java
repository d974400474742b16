/*
 * Menu screen offering distributor and customer returns, each button shown only when the user
 * holds a matching permission. A click picks the list screen from the side and an item-wise flag.
 * Item-wise distributor returns go to DistributorReturnListBySerialActivity and item-wise customer
 * returns to ReturnListBySerialActivity. All other cases use ReturnListActivity, with IS_PRIMARY
 * telling them apart. The TYPE extra received here is passed on unchanged.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

public class ReturnOptionActivity extends ToolbarActivity {

  private String type;
  // UI
  private Button distributorReturnButton;
  private Button customerReturnButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_return_option);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    distributorReturnButton.setOnClickListener(this::onDistributorReturnClick);
    customerReturnButton.setOnClickListener(this::onCustomerReturnClick);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    distributorReturnButton = findViewById(R.id.btn_distributor_return);
    customerReturnButton = findViewById(R.id.btn_customer_return);
  }

  @Override
  protected void onLoadData() {
    super.onLoadData();
    setVisibleIfPermitted(distributorReturnButton, AppPermission.VIEW_DISTRIBUTOR_RETURN);
    // The customer button shows if either the plain or the itemised customer permission is
    // granted.
    setVisibleIfPermittedAny(
        customerReturnButton,
        AppPermission.VIEW_CUSTOMER_RETURN,
        AppPermission.VIEW_CUSTOMER_ITEMISED_RETURN);
  }

  private void onDistributorReturnClick(View view) {
    openDistributorReturns();
  }

  private void onCustomerReturnClick(View view) {
    openCustomerReturns();
  }

  private void openCustomerReturns() {
    openReturnList(
        false,
        PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_CUSTOMER_ITEMISED_RETURN));
  }

  private void openDistributorReturns() {
    openReturnList(
        true,
        PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_DISTRIBUTOR_ITEM_WISE_RETURN));
  }

  private void openReturnList(boolean primary, boolean itemWise) {
    // Every branch assigns the intent: distributor with item-wise goes to the distributor serial
    // list, customer with item-wise to the customer serial list, and any case without item-wise to
    // ReturnListActivity.
    Intent intent = null;
    if (itemWise) {
      if (primary) {
        intent = new Intent(this, DistributorReturnListBySerialActivity.class);
      } else {
        intent = new Intent(this, ReturnListBySerialActivity.class);
      }
    } else {
      intent = new Intent(this, ReturnListActivity.class);
    }
    intent.putExtra("IS_PRIMARY", primary);
    // type is null when this screen was opened without extras, and the list screens then use their
    // 14-day default.
    intent.putExtra("TYPE", type);
    startActivity(intent);
  }

  @Override
  protected void onInitVars() {
    super.onInitVars();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      type = extras.getString("TYPE");
    }
  }
}
