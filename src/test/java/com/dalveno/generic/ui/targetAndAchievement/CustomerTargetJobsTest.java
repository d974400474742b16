package com.dalveno.generic.ui.targetAndAchievement;

import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.dalveno.walton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class CustomerTargetJobsTest {
    private static final String LIST = "com.dalveno.generic.ui.targetAndAchievement.CustomerTargetListActivity";

    @Test
    public void listsTargetsAndAddsTargetsForPickedCustomers() throws Exception {
        Session s = new Session().signIn("1001");
        s.start("com.dalveno.generic.ui.targetAndAchievement.TargetAndAchievementActivity", null).tap("btn_customer_target_list");
        String list = s.screen();
        assertTrue(list.contains("Rahman Electronics") && list.contains("100000.00") && list.contains("32000.00"));
        s.tap("fab_add").pick("spinner_product_group", "Air Conditioner");
        assertTrue(s.screen().contains("Total target: 500000.00"));
        s.tap("iv_customer_add").type("et_search", "mirpur").tap("Mirpur Gallery").type("et_customer_target_manage_target_amount", "200000");
        assertTrue(s.screen().contains("Remaining target: 300000.00"));
        s.tap("btn_submit").dialog("positive");
        list = s.screen();
        assertTrue(list.contains("CustomerTargetListActivity") && list.contains("Air Conditioner"));
        assertTrue(list.contains("Mirpur Gallery") && list.contains("200000.00"));
    }

    /** A target is changed in place: its customer and group stay, only the amount is new. */
    @Test
    public void editsATarget() throws Exception {
        Session s = new Session().signIn("1001");
        s.start(LIST, null).tap("Banani Digital");
        String edit = s.screen();
        assertTrue(edit.contains("title: Edit customer target") && edit.contains("spinner: Refrigerator"));
        assertTrue(edit.contains("[tv_customer_name] text: Banani Digital") && edit.contains("field: 80000.00"));
        s.type("80000.00", "90000").tap("btn_submit").dialog("positive");
        assertTrue(s.screen().contains("90000.00") && !s.screen().contains("80000.00"));
    }

    /** Groups already given out this month are not offered; a customer comes once; the amounts stay within the group's target. */
    @Test
    public void refusesTakenGroupsRepeatedCustomersAndAmountsOverTheTarget() throws Exception {
        Session s = new Session().signIn("1001");
        s.start(LIST, null).tap("fab_add");
        Spinner groups = s.top().findViewById(R.id.spinner_product_group);
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < groups.getCount(); i++) offered.append(groups.getItemAtPosition(i)).append('|');
        assertTrue(offered.toString().contains("Air Conditioner") && !offered.toString().contains("Refrigerator"));
        s.pick("spinner_product_group", "Air Conditioner").tap("iv_customer_add").tap("Star Home Store");
        s.tap("iv_customer_add").tap("Star Home Store");
        assertTrue(s.screen().contains("toast: This customer is already in the list."));
        s.type("et_customer_target_manage_target_amount", ".");
        assertTrue(s.screen().contains("Remaining target: 500000.00"));
        s.tap("btn_submit");
        assertTrue(s.screen().contains("toast: Enter a target amount for Star Home Store."));
        s.type("et_customer_target_manage_target_amount", "500001").tap("btn_submit");
        assertTrue(s.screen().contains("toast: The amount is more than the remaining target."));
    }
}
