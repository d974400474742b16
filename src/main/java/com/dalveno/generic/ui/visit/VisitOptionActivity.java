/*
 * Screen with two buttons that open VisitListActivity, one for distributor visits and one for
 * customer visits. Both paths go through openVisitList, which forwards the VISIT_TYPE extra
 * received at launch unchanged and sets IS_PRIMARY to tell the list which kind was chosen.
 */
package com.dalveno.generic.ui.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

/** Class to present visit options */
public class VisitOptionActivity extends ToolbarActivity {
    private String visitType;
    private Button distributorButton;
    private Button customerButton;

    private void openCustomerVisits() {
        openVisitList(false);
    }

    private void openDistributorVisits() {
        openVisitList(true);
    }

    /**
     * isPrimary is true for distributor visits and false for customer visits. visitType is null
     * when this activity was started without extras.
     */
    private void openVisitList(boolean isPrimary) {
        Intent i = new Intent(this, VisitListActivity.class);
        i.putExtra("IS_PRIMARY", isPrimary);
        i.putExtra("VISIT_TYPE", visitType);
        startActivity(i);
    }

    private void onDistributorButtonClick(View v) {
        openDistributorVisits();
    }

    private void onCustomerButtonClick(View v) {
        openCustomerVisits();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_visit_option);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            visitType = extras.getString("VISIT_TYPE");
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Dereferences both buttons, so bindViews must have run first.
        distributorButton.setOnClickListener(this::onDistributorButtonClick);
        customerButton.setOnClickListener(this::onCustomerButtonClick);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        distributorButton = findViewById(R.id.btn_distributor_visit);
        customerButton = findViewById(R.id.btn_customer_visit);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Both buttons depend on the same VIEW_VISIT permission, so they are shown or hidden
        // together.
        setVisibleIfPermitted(distributorButton, AppPermission.VIEW_VISIT);
        setVisibleIfPermitted(customerButton, AppPermission.VIEW_VISIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
