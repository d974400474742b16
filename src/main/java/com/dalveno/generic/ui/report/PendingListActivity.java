/*
 * Builds the pending menu screen. createMenuItems turns feature flags, a subordinate check and
 * permission flags into an ordered list of ServiceRoute entries, and populateList hands that list
 * to a ReportItemAdapter on the bound ListView. Each entry pairs a title, an icon, a target
 * activity and, for most entries, a Bundle of string extras that the adapter copies into the
 * launch Intent. bindViews must have set listView before loadData runs, since populateList
 * dereferences it.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.widget.ListView;

import com.dalveno.generic.model.ServiceRoute;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.Feature;
import com.dalveno.generic.security.FeatureFlags;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.attendance.AttendanceListActivity;
import com.dalveno.generic.ui.delivery.DeliveryOptionActivity;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;
import com.dalveno.generic.ui.leave.LeaveListActivity;
import com.dalveno.generic.ui.order.OrderOptionActivity;
import com.dalveno.generic.ui.payment.PaymentOptionActivity;
import com.dalveno.generic.ui.productReturn.ReturnOptionActivity;
import com.dalveno.generic.ui.taDa.TaDaListActivity;
import com.dalveno.generic.ui.tourPlan.TourPlanListActivity;
import com.dalveno.generic.ui.visit.VisitOptionActivity;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu entries appear in the order of the if blocks below. An entry whose checks fail is left out,
 * so with no enabled features the list is empty and the screen shows no rows.
 */
public class PendingListActivity extends ToolbarActivity {
    // LAYOUT COMPONENTS
    private ListView listView;

    /**
     * Five entries (attendance, expense claim, TA DA, tour plan, leave) need the feature flag,
     * subordinates and a permission flag; the other six need only the feature flag. For example,
     * with ORDER and VISIT enabled and no subordinates, the result has two entries, order first
     * and visit last.
     */
    private List<ServiceRoute> createMenuItems() {
        List<ServiceRoute> items = new ArrayList<>();

        // check if the logged in user has subordinate users
        boolean hasSubordinate = UserSession.hasSubordinate(this);

        // Pending Order
        if (FeatureFlags.isEnabled(this, Feature.ORDER)) {
            // The invoice entry below launches the same OrderOptionActivity, so the ORDER_TYPE
            // value is what tells the two entries apart.
            Bundle extras = new Bundle();
            extras.putString("ORDER_TYPE", "PENDING_ORDER_HISTORY");
            items.add(new ServiceRoute(Feature.ORDER.getDisplayName(), R.drawable.ic_order_list, OrderOptionActivity.class, extras));
        }

        // Pending Invoice
        if (FeatureFlags.isEnabled(this, Feature.INVOICE)) {
            Bundle extras = new Bundle();
            extras.putString("ORDER_TYPE", "ORDER_WAITING_FOR_INVOICE");
            items.add(new ServiceRoute(Feature.INVOICE.getDisplayName(), R.drawable.ic_invoice, OrderOptionActivity.class, extras));
        }

        // Pending Delivery
        if (FeatureFlags.isEnabled(this, Feature.DELIVERY)) {
            Bundle extras = new Bundle();
            extras.putString("TYPE", "DELIVERY_LIST_FROM_PENDING_MENU");
            items.add(new ServiceRoute(Feature.DELIVERY.getDisplayName(), R.drawable.ic_delivery, DeliveryOptionActivity.class, extras));
        }

        // Pending Return
        if (FeatureFlags.isEnabled(this, Feature.RETURN)) {
            Bundle extras = new Bundle();
            extras.putString("TYPE", "PENDING_RETURN_LIST");
            items.add(new ServiceRoute(Feature.RETURN.getDisplayName(), R.drawable.ic_return, ReturnOptionActivity.class, extras));
        }

        // Pending Payment
        if (FeatureFlags.isEnabled(this, Feature.PAYMENT)) {
            Bundle extras = new Bundle();
            extras.putString("PAYMENT_TYPE",
                    "PENDING_PAYMENT_HISTORY");
            items.add(new ServiceRoute(Feature.PAYMENT.getDisplayName(), R.drawable.ic_payment_list, PaymentOptionActivity.class, extras));
        }

        // User Attendance
        if (FeatureFlags.isEnabled(this, Feature.USER_ATTENDANCE) && hasSubordinate &&
                PreferenceFlagUtil.isEnabled(this, AppPermission.REPORT_VIEW_ATTENDED_USERS)) {
            // Uses the three-argument constructor, so no extras Bundle is attached and the launch
            // Intent carries none; the tour plan entry works the same way.
            items.add(new ServiceRoute(getResources().getString(R.string.report_menu_attendance),
                    R.drawable.ic_attendance, AttendanceListActivity.class));
        }

        // Expense Claim
        if (FeatureFlags.isEnabled(this, Feature.EXPENSE_CLAIM) && hasSubordinate &&
                PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_EXPENSE_CLAIM)) {
            Bundle extras = new Bundle();
            // The same TYPE key is used by the delivery, return, TA DA and leave entries, each
            // with its own value.
            extras.putString("TYPE",
                    "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
            items.add(
                    new ServiceRoute(getResources().getString(R.string.report_menu_expense_claim),
                            R.drawable.ic_expense_claim, ExpenseClaimMonthlyActivity.class, extras));
        }

        // Daily TA DA Claim
        if (FeatureFlags.isEnabled(this, Feature.DAILY_TA_DA) && hasSubordinate &&
                PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_DAILY_TA_DA_CLAIM)) {
            Bundle extras = new Bundle();
            extras.putString("TYPE",
                    "FIELD_FORCE_PENDING_TA_DA");
            items.add(new ServiceRoute(getResources().getString(R.string.dashboard_menu_ta_da),
                    R.drawable.ic_ta_da, TaDaListActivity.class, extras));
        }

        // Tour Plan > VIEW
        if (FeatureFlags.isEnabled(this, Feature.TOUR_PLAN) && hasSubordinate &&
                PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_TOUR_PLAN)) {
            items.add(new ServiceRoute(getResources().getString(R.string.report_menu_tour_plan),
                    R.drawable.ic_tour_plan, TourPlanListActivity.class));
        }

        // Leave List
        if (FeatureFlags.isEnabled(this, Feature.LEAVE) && hasSubordinate &&
                PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_LEAVE)) {
            Bundle extras = new Bundle();
            extras.putString("TYPE",
                    "FIELD_FORCE_LEAVE_LIST");
            items.add(new ServiceRoute(getResources().getString(R.string.dashboard_menu_leave),
                    R.drawable.ic_leave, LeaveListActivity.class, extras));
        }

        // Pending Visit
        if (FeatureFlags.isEnabled(this, Feature.VISIT)) {
            Bundle extras = new Bundle();
            extras.putString("VISIT_TYPE", "PENDING_VISIT_LIST");
            items.add(new ServiceRoute(Feature.VISIT.getDisplayName(), R.drawable.ic_visit,
                    VisitOptionActivity.class, extras));
        }
        return items;
    }

    /**
     * Builds a fresh list and adapter on each call, replacing whatever adapter the ListView had
     * before.
     */
    private void populateList() {
        List<ServiceRoute> menuItems = createMenuItems();
        ReportItemAdapter adapter = new ReportItemAdapter(this, menuItems);
        listView.setAdapter(adapter);
    }

    // INITIALIZATION METHODS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_pending_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Must run before loadData, because populateList uses this field.
        listView = findViewById(R.id.list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        populateList();
    }
}
