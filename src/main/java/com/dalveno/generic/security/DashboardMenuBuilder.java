/*
 * Builds the list of dashboard entries, each a ClassRoute that pairs a label, an icon and a target
 * activity, sometimes with a Bundle of extras. Most entries are gated by a feature flag read
 * through FeatureFlags. Some also need a PreferenceFlagUtil permission, and the field force entry
 * additionally needs UserSession.hasSubordinate. Saved info, pending, report and settings are
 * added without any check. The list order follows the order of the checks, with settings always
 * last.
 */
package com.dalveno.generic.security;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.generic.model.ClassRoute;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.permission.Feature;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;
import com.dalveno.generic.ui.fieldForce.FieldForceListActivity;
import com.dalveno.generic.ui.kpi.KpiActivity;
import com.dalveno.generic.ui.leave.LeaveListActivity;
import com.dalveno.generic.ui.notice.NoticeListActivity;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.generic.ui.report.PendingListActivity;
import com.dalveno.generic.ui.report.ReportListActivity;
import com.dalveno.generic.ui.report.SaveListActivity;
import com.dalveno.generic.ui.settings.SettingsActivity;
import com.dalveno.generic.ui.taDa.TaDaListActivity;
import com.dalveno.generic.ui.targetAndAchievement.TargetAndAchievementActivity;
import com.dalveno.generic.ui.tourPlan.TourPlanManageActivity;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class DashboardMenuBuilder {

  public static List<ClassRoute> buildMenuItems(Context context) {
    List<ClassRoute> itemList = new ArrayList<>();
    // A null context yields an empty, mutable list instead of failing on the resource lookups
    // below.
    if(context == null) return itemList;
    if (FeatureFlags.isEnabled(context, Feature.DISTRIBUTOR)) {
      // The distributor and product labels come from Feature.getDisplayName, while every other
      // entry reads its label from a string resource.
      ClassRoute item = new ClassRoute(Feature.DISTRIBUTOR.getDisplayName(), R.drawable.ic_distributor, DistributorListActivity.class);
      itemList.add(item);
    }
    if (FeatureFlags.isEnabled(context, Feature.CUSTOMER)) {
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_customer), R.drawable.ic_customer, CustomerListActivity.class);
      itemList.add(item);
    }
    if (FeatureFlags.isEnabled(context, Feature.PRODUCT)) {
      ClassRoute item = new ClassRoute(Feature.PRODUCT.getDisplayName(), R.drawable.ic_product, OrderProductActivity.class);
      itemList.add(item);
    }
    {
      // These bare blocks add entries unconditionally, so a context with every flag off still
      // yields saved info, pending, report and settings.
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_saved_info), R.drawable.ic_saved_info, SaveListActivity.class);
      itemList.add(item);
    }
    {
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_pending), R.drawable.ic_pending, PendingListActivity.class);
      itemList.add(item);
    }
    {
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_report), R.drawable.ic_report, ReportListActivity.class);
      itemList.add(item);
    }
    // All three conditions must hold: the USER feature, the VIEW_USER permission and
    // UserSession.hasSubordinate returning true.
    if (FeatureFlags.isEnabled(context, Feature.USER) && PreferenceFlagUtil.isEnabled(context, AppPermission.VIEW_USER)
        && UserSession.hasSubordinate(context)) {
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_field_force), R.drawable.ic_field_force, FieldForceListActivity.class);
      itemList.add(item);
    }
    if (FeatureFlags.isEnabled(context, Feature.TARGET_ACHIEVEMENT)) {
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_target_and_achievement), R.drawable.ic_target, TargetAndAchievementActivity.class);
      itemList.add(item);
    }
    // KPI requires both its feature flag and the person-wise monthly KPI report permission, and it
    // shares the target icon with target and achievement.
    if (FeatureFlags.isEnabled(context, Feature.KPI) && PreferenceFlagUtil.isEnabled(context, AppPermission.REPORT_PERSON_WISE_MONTHLY_KPI)) {
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_kpi), R.drawable.ic_target, KpiActivity.class);
      itemList.add(item);
    }
    if (FeatureFlags.isEnabled(context, Feature.TOUR_PLAN) && PreferenceFlagUtil.isEnabled(context, AppPermission.VIEW_TOUR_PLAN)) {
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_tour_plan), R.drawable.ic_tour_plan, TourPlanManageActivity.class);
      itemList.add(item);
    }
    if (FeatureFlags.isEnabled(context, Feature.EXPENSE_CLAIM)) {
      // Each Bundle carries a TYPE string (MY_EXPENSE_CLAIM, MY_TA_DA or MY_LEAVE_LIST) that
      // travels with the route to its activity.
      Bundle b = new Bundle();
      b.putString("TYPE", "MY_EXPENSE_CLAIM");
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_expense_claim), R.drawable.ic_expense_claim, ExpenseClaimMonthlyActivity.class, b);
      itemList.add(item);
    }
    // TA/DA needs both the DAILY_TA_DA feature and the VIEW_DAILY_TA_DA_CLAIM permission.
    if (FeatureFlags.isEnabled(context, Feature.DAILY_TA_DA) && PreferenceFlagUtil.isEnabled(context, AppPermission.VIEW_DAILY_TA_DA_CLAIM)) {
      Bundle b = new Bundle();
      b.putString("TYPE", "MY_TA_DA");
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_ta_da), R.drawable.ic_ta_da, TaDaListActivity.class, b);
      itemList.add(item);
    }
    // Leave appears when the feature is on and the user holds either VIEW_LEAVE or REQUEST_LEAVE,
    // so holding only REQUEST_LEAVE is enough.
    if (FeatureFlags.isEnabled(context, Feature.LEAVE) && (
        PreferenceFlagUtil.isEnabled(context, AppPermission.VIEW_LEAVE) || PreferenceFlagUtil.isEnabled(context, AppPermission.REQUEST_LEAVE)
    )) {
      Bundle b = new Bundle();
      b.putString("TYPE", "MY_LEAVE_LIST");
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_leave), R.drawable.ic_leave, LeaveListActivity.class, b);
      itemList.add(item);
    }
    // The notice entry requires both the NOTICE_BOARD feature and the VIEW_NOTICE permission.
    if (FeatureFlags.isEnabled(context, Feature.NOTICE_BOARD) && PreferenceFlagUtil.isEnabled(context, AppPermission.VIEW_NOTICE)) {
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_notice), R.drawable.ic_notice, NoticeListActivity.class);
      itemList.add(item);
    }
    {
      // Settings is added after every conditional entry, so it is always the final item whenever
      // the context is non-null.
      ClassRoute item = new ClassRoute(context.getResources().getString(R.string.dashboard_menu_settings), R.drawable.ic_settings, SettingsActivity.class);
      itemList.add(item);
    }
    return itemList;
  }

}
