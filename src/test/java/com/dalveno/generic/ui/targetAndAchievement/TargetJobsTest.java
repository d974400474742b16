package com.dalveno.generic.ui.targetAndAchievement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.security.PreferenceFlagUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class TargetJobsTest {
    private static final String MONTHLY = "com.dalveno.generic.ui.targetAndAchievement.CustomerMonthlyTargetListActivity";

    @Test
    public void showsTheThreeReportsForAMonth() throws Exception {
        Session s = new Session().signIn("1001");
        s.start("com.dalveno.generic.ui.targetAndAchievement.TargetAndAchievementActivity", null);
        String screen = s.screen();
        assertTrue(screen.contains("[tv_target_amount] text: 400.00K"));
        assertTrue(screen.contains("[tv_product] text: Primo Frost Fridge 250L"));
        assertTrue(screen.contains("[tv_product] text: Refrigerator"));
        assertTrue(screen.contains("[tv_product] text: Nova"));
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        s.menu("Date").pick("android:datePicker", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(next.getTime()))
                .dialog("positive");
        screen = s.screen();
        assertTrue(screen.contains("[tv_target_amount] text: 450.00K"));
        assertFalse(screen.contains("400.00K"));
        assertFalse(screen.contains("Primo Frost Fridge 250L"));
    }

    @Test
    public void listsCreatesAndEditsMonthlyCustomerTargets() throws Exception {
        Session s = new Session().signIn("1001");
        s.start(MONTHLY, null);
        assertTrue(s.screen().contains("[tv_amount_total] text: 600000.0"));
        assertTrue(s.screen().contains("[tv_amount_distributed] text: 100000.0"));
        s.tap("fab_add").pick("spinner_customer", "Star Home Store (C-003)").pick("spinner_market", "Gulshan-1")
                .type("et_target_amount", "50000").tap("btn_submit").dialog("positive");
        assertTrue(s.screen().contains("text: Star Home Store"));
        assertTrue(s.screen().contains("[tv_amount_distributed] text: 150000.0"));
        s.tap("Rahman Electronics");
        assertTrue(s.screen().contains("title: Edit Customer Target"));
        s.type("et_target_amount", "65000").tap("btn_submit").dialog("positive");
        assertTrue(s.screen().contains("text: 65000.00"));
        assertTrue(s.screen().contains("[tv_amount_distributed] text: 155000.0"));
    }

    /** The amount can't pass what is left of the month's target, and a customer's market takes one target. */
    @Test
    public void refusesTargetsOverTheRemainderOrTwiceForAPair() throws Exception {
        Session s = new Session().signIn("1001");
        s.start(MONTHLY, null);
        s.tap("fab_add").pick("spinner_customer", "Star Home Store (C-003)").pick("spinner_market", "Gulshan-1")
                .type("et_target_amount", "500001").tap("btn_submit");
        assertTrue(s.screen().contains("toast: The amount is more than the remaining target."));
        s.pick("spinner_customer", "Rahman Electronics (C-001)").pick("spinner_market", "Gulshan-1")
                .type("et_target_amount", "1000").tap("btn_submit");
        assertTrue(s.screen().contains("toast: This customer already has a target in this market for the month."));
        assertTrue(s.screen().contains("CustomerMonthlyTargetManageActivity"));
    }

    @Test
    public void gatesTheProductReportAndTargetEditingByPermission() throws Exception {
        Session s = new Session().signIn("1001");
        PreferenceFlagUtil.setEnabled(RuntimeEnvironment.getApplication(), AppPermission.REPORT_OF_PRODUCT_WISE_SALES_TARGET_ACHIEVEMENT.getName(), false);
        PreferenceFlagUtil.setEnabled(RuntimeEnvironment.getApplication(), AppPermission.EDIT_RETAILER_MONTHLY_TARGET.getName(), false);
        s.start("com.dalveno.generic.ui.targetAndAchievement.TargetAndAchievementActivity", null);
        assertFalse(s.screen().contains("Product-wise target"));
        assertTrue(s.screen().contains("Sales target"));
        s.tap("btn_customer_monthly_target_list").tap("Rahman Electronics");
        assertTrue(s.screen().contains("== " + MONTHLY));
    }
}
