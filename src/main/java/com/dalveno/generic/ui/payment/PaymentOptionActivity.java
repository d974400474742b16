/*
 * Menu screen that opens PaymentListActivity for distributor or customer payments. Each button is
 * visible only when its view permission is granted. The incoming PAYMENT_TYPE is passed on
 * unchanged, together with IS_PRIMARY: true for the distributor button and false for the customer
 * button.
 */
package com.dalveno.generic.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

public class PaymentOptionActivity extends ToolbarActivity {

    private Button distributorButton;
    private Button customerButton;

    private String paymentType;

    private void openCustomerPayments() {
        openPaymentList(false);
    }

    private void openDistributorPayments() {
        openPaymentList(true);
    }

    /**
     * The IS_PRIMARY value decides both the API and the setting PaymentListActivity uses. The
     * PAYMENT_TYPE string sets its default status and date span.
     */
    private void openPaymentList(boolean primary) {
        Intent intent = new Intent(this, PaymentListActivity.class);
        intent.putExtra("IS_PRIMARY", primary);
        intent.putExtra("PAYMENT_TYPE", paymentType);
        startActivity(intent);
    }

    private void onDistributorButtonClick(View view) {
        openDistributorPayments();
    }

    private void onCustomerButtonClick(View view) {
        openCustomerPayments();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_payment_option);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            paymentType = bundle.getString("PAYMENT_TYPE");
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        distributorButton.setOnClickListener(this::onDistributorButtonClick);
        customerButton.setOnClickListener(this::onCustomerButtonClick);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        distributorButton = findViewById(R.id.btn_distributor_payment);
        customerButton = findViewById(R.id.btn_customer_payment);
    }

    @Override
    protected void onLoadData() {
        // Visibility depends on the current permissions, so a user lacking both permissions sees
        // no buttons.
        super.onLoadData();
        setVisibleIfPermitted(distributorButton, AppPermission.VIEW_DISTRIBUTOR_PAYMENT);
        setVisibleIfPermitted(customerButton, AppPermission.VIEW_CUSTOMER_PAYMENT);
    }
}
