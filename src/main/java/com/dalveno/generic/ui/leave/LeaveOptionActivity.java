/*
 * A menu with three buttons: open the leave request form, open the user's own leave list, or open
 * the field-force list. The two list buttons both launch LeaveListActivity, each with a different
 * "TYPE" extra. In onLoadData, the apply and my-list buttons are enabled or disabled by
 * REQUEST_LEAVE and VIEW_LEAVE. The field-force button's visibility needs VIEW_LEAVE together with
 * UserSession.hasSubordinate.
 */
package com.dalveno.generic.ui.leave;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

@Deprecated
public class LeaveOptionActivity extends ToolbarActivity {

    private Button applyButton;
    private Button myListButton;
    private Button fieldForceButton;

    /**
     * Started without a request code, so no result comes back to this screen.
     */
    private void openLeaveRequest() {
        Intent intent = new Intent(this, LeaveRequestActivity.class);
        startActivity(intent);
    }

    private void openFieldForceList() {
        Intent intent = new Intent(this, LeaveListActivity.class);
        // The TYPE string must match what LeaveListActivity.preInit compares; this value turns off
        // myLeavesOnly, so the list excludes the current user.
        intent.putExtra("TYPE", "FIELD_FORCE_LEAVE_LIST");
        startActivity(intent);
    }

    private void openMyLeaveList() {
        Intent intent = new Intent(this, LeaveListActivity.class);
        intent.putExtra("TYPE", "MY_LEAVE_LIST");
        startActivity(intent);
    }

    private void onApplyClick(View v) {
        openLeaveRequest();
    }

    private void onMyListClick(View v) {
        openMyLeaveList();
    }

    private void onFieldForceClick(View v) {
        openFieldForceList();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_leave_option);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        applyButton.setOnClickListener(this::onApplyClick);
        myListButton.setOnClickListener(this::onMyListClick);
        fieldForceButton.setOnClickListener(this::onFieldForceClick);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        applyButton = findViewById(R.id.btn_leave_apply);
        myListButton = findViewById(R.id.btn_my_leave_list);
        fieldForceButton = findViewById(R.id.btn_field_force_leave);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // These two buttons stay visible but are disabled without permission, unlike the
        // field-force button, which is hidden.
        applyButton.setEnabled(PreferenceFlagUtil.isEnabled(this, AppPermission.REQUEST_LEAVE));
        myListButton.setEnabled(PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_LEAVE));
        setVisibleIfPermittedAnd(fieldForceButton, AppPermission.VIEW_LEAVE, UserSession.hasSubordinate(this));
    }
}
