package com.dalveno.generic.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

/**
 * Lets the user choose between distributor (primary) and customer (secondary) orders and the two
 * forecast lists, and forwards the ORDER_TYPE the report, pending or saved menu gave.
 */
public class OrderOptionActivity extends ToolbarActivity {

    private Button distributorButton;
    private Button customerButton;
    private Button primaryForecastButton;
    private Button secondaryForecastButton;

    private String orderType;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_option);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderType = bundle.getString("ORDER_TYPE");
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        distributorButton = findViewById(R.id.btn_distributor_order);
        customerButton = findViewById(R.id.btn_customer_order);
        primaryForecastButton = findViewById(R.id.btn_primary_forecast_order);
        secondaryForecastButton = findViewById(R.id.btn_secondary_forecast_order);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        distributorButton.setOnClickListener(v -> openList(OrderListActivity.class, true));
        customerButton.setOnClickListener(v -> openList(OrderListActivity.class, false));
        primaryForecastButton.setOnClickListener(v -> openList(OrderForecastListActivity.class, true));
        secondaryForecastButton.setOnClickListener(v -> openList(OrderForecastSecondaryListActivity.class, false));
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        setVisibleIfPermitted(distributorButton, AppPermission.VIEW_PRIMARY_ORDER);
        setVisibleIfPermitted(customerButton, AppPermission.VIEW_SECONDARY_ORDER);
        setVisibleIfPermitted(primaryForecastButton, AppPermission.VIEW_PRIMARY_ORDER_FORECAST);
        setVisibleIfPermitted(secondaryForecastButton, AppPermission.VIEW_FORECAST_SECONDARY_ORDER);
    }

    /** The lists read IS_PRIMARY_ORDER and ORDER_TYPE; a null type gives their default filter. */
    private void openList(Class<?> list, boolean primary) {
        Intent intent = new Intent(this, list);
        intent.putExtra("IS_PRIMARY_ORDER", primary);
        intent.putExtra("ORDER_TYPE", orderType);
        startActivity(intent);
    }
}
