/*
 * Offers two buttons that open InvoiceListActivity for distributor or customer invoices, each
 * button shown according to its own permission. The TYPE extra received here is forwarded
 * unchanged. IS_PRIMARY is set to true for the distributor button and false for the customer
 * button.
 */
package com.dalveno.generic.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

public class InvoiceOptionActivity extends ToolbarActivity {

	private static final String TYPE_KEY = "TYPE";
	
	// views
	private Button distributorButton;
	private Button customerButton;
	
	// types
	private String invoiceType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_invoice_option);
	}
	
	@Override
	protected void onInitVars() {
		super.onInitVars();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// invoiceType stays null when the extra is absent and is passed on as it is.
			invoiceType = b.getString(TYPE_KEY);
		}
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		
		distributorButton.setOnClickListener(view -> onDistributorClicked(view));
		customerButton.setOnClickListener(view -> onCustomerClicked(view));
	}
	
	@Override
	protected void bindViews() {
		super.bindViews();
		distributorButton = findViewById(R.id.btn_distributor_invoice);
		customerButton = findViewById(R.id.btn_customer_invoice);
	}
	
	@Override
	protected void onLoadData() {
		// Each button's visibility is set from its own AppPermission, independently of the other
		// button.
		super.onLoadData();
		// show / hide
		setVisibleIfPermitted(distributorButton, AppPermission.VIEW_DISTRIBUTOR_INVOICE);
		setVisibleIfPermitted(customerButton, AppPermission.VIEW_CUSTOMER_RETAILER_INVOICE);
	}
	
	private void openCustomerInvoices() {
		openInvoiceList(false);
	}
	
	private void openDistributorInvoices() {
		openInvoiceList(true);
	}
	
	private void openInvoiceList(boolean isPrimary) {
		// start invoice list
		Intent intent = new Intent(this, InvoiceListActivity.class);
		// This literal key must match the IS_PRIMARY constant that InvoiceListActivity reads; true
		// selects distributor invoices.
		intent.putExtra("IS_PRIMARY", isPrimary);
		intent.putExtra(TYPE_KEY, invoiceType);
		startActivity(intent);
	}
	
	private void onDistributorClicked(View view) {
		openDistributorInvoices();
	}
	
	private void onCustomerClicked(View view) {
		openCustomerInvoices();
	}
	
}
