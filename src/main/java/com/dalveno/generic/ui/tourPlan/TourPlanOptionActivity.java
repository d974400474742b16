/*
 * Offers a choice between the user's own tour plan and the field force's plans, opening
 * TourPlanManageActivity or TourPlanListActivity. Both buttons depend on the VIEW_TOUR_PLAN
 * permission. The field force button also passes whether the session user has subordinates.
 */
package com.dalveno.generic.ui.tourPlan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

/**
 * Allow users to select "My Tour Plan" or "Field Force View"
 */
@Deprecated
public class TourPlanOptionActivity extends ToolbarActivity {

    private Button myTourPlanButton;
    private Button fieldForceButton;

    /**
     * Starts false and is set in preInit from UserSession.hasSubordinate. onLoadData reads it, so
     * preInit must run first for the field force button to get the real value.
     */
    private boolean canViewFieldForce = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_tour_plan_option);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        myTourPlanButton.setOnClickListener(v -> onMyTourPlanClicked(v));
        fieldForceButton.setOnClickListener(v -> onFieldForceClicked(v));
    }

    @Override
    protected void preInit() {
        super.preInit();
        canViewFieldForce = UserSession.hasSubordinate(this);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        myTourPlanButton = findViewById(R.id.btn_my_tour_plan);
        fieldForceButton = findViewById(R.id.btn_field_force_tour_plan);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        setVisibleIfPermitted(myTourPlanButton, AppPermission.VIEW_TOUR_PLAN);
        // Unlike the button above, this one also passes canViewFieldForce alongside the
        // permission.
        setVisibleIfPermittedAnd(fieldForceButton, AppPermission.VIEW_TOUR_PLAN, canViewFieldForce);
    }

    private void onMyTourPlanClicked(View view) {
        openTourPlanManage();
    }

    private void onFieldForceClicked(View view) {
        openTourPlanList();
    }

    /**
     * Started with startActivity, so no result comes back. This activity is not finished and stays
     * underneath.
     */
    private void openTourPlanManage() {
        Intent intent = new Intent(TourPlanOptionActivity.this, TourPlanManageActivity.class);
        startActivity(intent);
    }

    /**
     * Same pattern as openTourPlanManage, but it targets the list of plans.
     */
    private void openTourPlanList() {
        Intent intent = new Intent(TourPlanOptionActivity.this, TourPlanListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
