/*
 * Builds the report menu screen in the same way as the pending list. createMenuItems checks each
 * feature flag, and for attendance also a permission flag, then adds one ServiceRoute per allowed
 * feature, and populateList shows them through ReportItemAdapter. Unlike the pending list, nothing
 * here depends on subordinates, and the attendance entry carries the logged-in user's details
 * instead of opening a user list. bindViews has to set listView before loadData is reached.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.widget.ListView;

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserRoleDTO;
import com.dalveno.generic.model.ServiceRoute;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.Feature;
import com.dalveno.generic.security.FeatureFlags;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.attendance.AttendanceMonthlyReportActivity;
import com.dalveno.generic.ui.delivery.DeliveryOptionActivity;
import com.dalveno.generic.ui.invoice.InvoiceOptionActivity;
import com.dalveno.generic.ui.order.OrderOptionActivity;
import com.dalveno.generic.ui.payment.PaymentOptionActivity;
import com.dalveno.generic.ui.productReturn.ReturnOptionActivity;
import com.dalveno.generic.ui.visit.VisitOptionActivity;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class ReportListActivity extends ToolbarActivity {
    // LAYOUT COMPONENTS
    private ListView listView;

    /**
     * Entry order follows the if blocks; for example, with only INVOICE and VISIT enabled, the
     * list holds invoice and then visit.
     */
    private List<ServiceRoute> createMenuItems() {
        List<ServiceRoute> items = new ArrayList<>();
        // Order History
        if (FeatureFlags.isEnabled(this, Feature.ORDER)) {
            Bundle extras = new Bundle();
            // Values ending in FROM_REPORT separate these launches from the pending-menu launches
            // of the same activities.
            extras.putString("ORDER_TYPE", "ORDER_HISTORY_FROM_REPORT");
            items.add(new ServiceRoute(Feature.ORDER.getDisplayName(), R.drawable.ic_order_list, OrderOptionActivity.class, extras));
        }

        // Invoice History
        if (FeatureFlags.isEnabled(this, Feature.INVOICE)) {
            // Opens InvoiceOptionActivity with no extras, whereas the pending menu sends invoices
            // to OrderOptionActivity.
            items.add(new ServiceRoute(Feature.INVOICE.getDisplayName(), R.drawable.ic_invoice, InvoiceOptionActivity.class));
        }

        // Delivery History
        if (FeatureFlags.isEnabled(this, Feature.DELIVERY)) {
            Bundle extras = new Bundle();
            extras.putString("TYPE", "DELIVERY_LIST_FROM_REPORT_MENU");
            items.add(new ServiceRoute(Feature.DELIVERY.getDisplayName(), R.drawable.ic_delivery, DeliveryOptionActivity.class, extras));
        }

        // Return History
        if (FeatureFlags.isEnabled(this, Feature.RETURN)) {
            Bundle extras = new Bundle();
            extras.putString("TYPE", "RETURN_LIST_FROM_REPORT");
            items.add(new ServiceRoute(Feature.RETURN.getDisplayName(), R.drawable.ic_return, ReturnOptionActivity.class, extras));
        }

        // Payment History
        if (FeatureFlags.isEnabled(this, Feature.PAYMENT)) {
            Bundle extras = new Bundle();
            extras.putString("PAYMENT_TYPE",
                    "PAYMENT_HISTORY_FROM_REPORT");
            items.add(new ServiceRoute(Feature.PAYMENT.getDisplayName(), R.drawable.ic_payment_list, PaymentOptionActivity.class, extras));
        }

        // User Attendance
        if (FeatureFlags.isEnabled(this, Feature.USER_ATTENDANCE) &&
                PreferenceFlagUtil.isEnabled(this, AppPermission.REPORT_VIEW_ATTENDED_USERS)) {
            // The DTO is filled from session values when the menu is built, so it reflects the
            // session at loadData time, not at tap time.
            UserDTO user = new UserDTO();
            user.setId(UserSession.getUserId(this));
            user.setUserName(UserSession.getUserName(this));
            user.setUserCode(UserSession.getUserCode(this));
            user.setDesignation(UserSession.getUserDesignation(this));

            UserRoleDTO userRole = new UserRoleDTO();
            userRole.setUserRoleName(UserSession.getUserRoleName(this));
            user.setUserRole(userRole);

            Bundle extras = new Bundle();
            // Passed as a Serializable under USER_DETAILS_KEY, so the UserRoleDTO it holds must
            // also be serializable for the Bundle to be written.
            extras.putSerializable("USER_DETAILS_KEY", user);
            items.add(new ServiceRoute(getResources().getString(R.string.report_menu_attendance),
                    R.drawable.ic_attendance, AttendanceMonthlyReportActivity.class, extras));
        }

        // Visit history
        if (FeatureFlags.isEnabled(this, Feature.VISIT)) {
            Bundle extras = new Bundle();
            extras.putString("VISIT_TYPE", "VISIT_HISTORY_FROM_REPORT");
            items.add(new ServiceRoute(Feature.VISIT.getDisplayName(), R.drawable.ic_visit,
                    VisitOptionActivity.class, extras));
        }
        return items;
    }

    /**
     * Replaces the ListView's adapter each time it runs.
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
        setContentView(R.layout.activity_report_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // populateList reads this field, so it must be set before loadData.
        listView = findViewById(R.id.list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        populateList();
    }
}
