package com.dalveno.generic.ui.delivery;

import android.content.Intent;
import android.widget.Button;

import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

/**
 * Lets the user choose between distributor and customer deliveries and opens DeliveryListActivity
 * with the menu's TYPE (DELIVERY_LIST_FROM_REPORT_MENU or DELIVERY_LIST_FROM_PENDING_MENU).
 */
public class DeliveryOptionActivity extends ToolbarActivity {

    private Button distributorButton;
    private Button customerButton;

    private String type;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_delivery_option);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        type = getIntent().getStringExtra("TYPE");
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        distributorButton = findViewById(R.id.btn_distributor_delivery);
        customerButton = findViewById(R.id.btn_customer_delivery);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        distributorButton.setOnClickListener(view -> openDeliveryList(true));
        customerButton.setOnClickListener(view -> openDeliveryList(false));
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        setVisibleIfPermitted(distributorButton, AppPermission.VIEW_DISTRIBUTOR_DELIVERY);
        setVisibleIfPermitted(customerButton, AppPermission.VIEW_CUSTOMER_DELIVERY);
    }

    private void openDeliveryList(boolean isPrimary) {
        Intent intent = new Intent(this, DeliveryListActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }
}
