package com.dalveno.generic.ui.expenseClaim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalveno.generic.security.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Session;

/**
 * The expense claim jobs, started as their callers start them: the dashboard opens the user's own claims
 * (MY_EXPENSE_CLAIM), the pending menu the field force's (FIELD_FORCE_PENDING_EXPENSE_CLAIM). Seed: 1001's claims of
 * this month are 500 and 1200 (pending) and 650 (approved, its 250 line rejected); 2001 has one of 800.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpenseClaimJobsTest {
    private Session s;

    private String open(String user, String type) throws Exception {
        s = new Session().signIn(user);
        Bundle extras = new Bundle();
        extras.putString("TYPE", type);
        s.start("com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity", extras);
        return s.screen();
    }

    /** 2001 takes a decision on 1001's claim of this amount; then 1001's own list is shown. */
    private String decide(String total, String button) throws Exception {
        open("2001", "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
        s.tap(total).tap(button);
        String message = s.screen();
        s.dialog("positive");
        assertFalse(s.screen().contains(total));
        s.signIn("1001");
        Bundle extras = new Bundle();
        extras.putString("TYPE", "MY_EXPENSE_CLAIM");
        s.start("com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity", extras);
        return message + s.screen();
    }

    @Test
    public void listsOwnClaimsOfAMonthWithTotals() throws Exception {
        String screen = open("1001", "MY_EXPENSE_CLAIM");
        assertTrue(screen.contains("(3 rows shown)"));
        assertTrue(screen.contains("Total: 2350.00") && screen.contains("Approved: 400.00") && screen.contains("Deducted: 250.00"));
        s.tap("iv_previous_month");
        assertTrue(s.screen().contains("No data found.") && s.screen().contains("Total: 0.00"));
    }

    @Test
    public void listsTheFieldForcesPendingClaims() throws Exception {
        String screen = open("2001", "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
        assertTrue(screen.contains("(2 rows shown)"));
        assertTrue(screen.contains("Rahim Uddin (1001) | Total: 1200.00 | PENDING"));
        assertTrue(screen.contains("Rahim Uddin (1001) | Total: 500.00 | PENDING"));
    }

    @Test
    public void opensAClaim() throws Exception {
        open("1001", "MY_EXPENSE_CLAIM");
        String screen = s.tap("Total: 500.00").screen();
        assertTrue(screen.contains("ExpenseClaimDetailsActivity") && screen.contains("[tv_market] text: Gulshan"));
        assertTrue(screen.contains("Amount: 350.00") && screen.contains("Amount: 150.00"));
    }

    @Test
    public void forwardsAClaim() throws Exception {
        String screen = decide("Total: 500.00", "btn_forward");
        assertTrue(screen.contains("Expense claim Forwarded successfully."));
        assertTrue(screen.contains("Total: 500.00 | FORWARDED"));
    }

    @Test
    public void approvesAClaim() throws Exception {
        String screen = decide("Total: 1200.00", "btn_approve");
        assertTrue(screen.contains("Expense claim Approved successfully."));
        assertTrue(screen.contains("Total: 1200.00 | APPROVED") && screen.contains("Approved: 1600.00"));
    }

    @Test
    public void rejectsAClaim() throws Exception {
        String screen = decide("Total: 500.00", "btn_reject");
        assertTrue(screen.contains("Expense claim Rejected successfully."));
        assertTrue(screen.contains("Total: 500.00 | REJECTED") && screen.contains("Approved: 400.00"));
    }

    @Test
    public void addsAClaimWithALineAndAnImage() throws Exception {
        open("1001", "MY_EXPENSE_CLAIM");
        s.tap("fab_add").tap("iv_date").dialog("positive");
        s.pick("spinner_purpose", "Market Visit").pick("spinner_type", "Transport").type("et_from", "Gulshan");
        assertTrue(s.tap("btn_submit").screen().contains("toast: Please enter the amount."));
        s.type("et_amount", "275");
        s.tap("iv_market_add").pick("spinner_market", "Gulshan").tap("btn_done");
        s.tap("iv_capture").picture();
        s.tap("btn_submit").dialog("positive");
        String list = s.screen();
        assertTrue(list.contains("Total: 275.00 | PENDING") && list.contains("Total: 2625.00"));
        String claim = s.tap("Total: 275.00").screen();
        assertTrue(claim.contains("Amount: 275.00") && claim.contains("[iv_expense_claim] image\n"));
    }

    @Test
    public void editsAClaim() throws Exception {
        open("1001", "MY_EXPENSE_CLAIM");
        s.tap("Total: 1200.00").tap("btn_edit");
        assertTrue(s.screen().contains("title: Edit expense claim"));
        s.type("et_amount", "1100").tap("btn_submit").dialog("positive");
        String screen = s.screen();
        assertTrue(screen.contains("ExpenseClaimDetailsActivity") && screen.contains("Amount: 1100.00"));
    }

    // the rules these jobs rest on

    @Test
    public void actionsFollowPermissionAndState() throws Exception {
        open("1001", "MY_EXPENSE_CLAIM");
        String mine = s.tap("Total: 500.00").screen();
        assertTrue(mine.contains("[btn_edit]"));
        assertFalse(mine.contains("[btn_forward]") || mine.contains("[btn_approve]") || mine.contains("[btn_reject]"));
        String decided = s.back().tap("Total: 650.00").screen();
        assertFalse(decided.contains("[btn_edit]"));
        open("2001", "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
        String theirs = s.tap("Total: 500.00").screen();
        assertTrue(theirs.contains("[btn_forward]") && theirs.contains("[btn_approve]") && theirs.contains("[btn_reject]"));
        assertFalse(s.back().screen().contains("[fab_add]"));
    }

    @Test
    public void deletedLinesAreNotShown() throws Exception {
        open("1001", "MY_EXPENSE_CLAIM");
        assertFalse(s.tap("Total: 500.00").screen().contains("Removed snack bill"));
    }

    @Test
    public void aBillingOrganizationIsAskedForWhenTheSettingSaysSo() throws Exception {
        open("1001", "MY_EXPENSE_CLAIM");
        assertFalse(s.tap("fab_add").screen().contains("spinner_billing_organization"));
        SettingsHelper.applySetting(RuntimeEnvironment.getApplication(), "ADD_BILLING_ORGANIZATION_WITH_EXPENSE_CLAIM", "true", "BOOLEAN");
        s.back().tap("fab_add").tap("iv_date").dialog("positive");
        s.pick("spinner_purpose", "Market Visit").pick("spinner_type", "Food").type("et_amount", "80");
        assertTrue(s.tap("btn_submit").screen().contains("toast: Please select a billing organization."));
        s.pick("spinner_billing_organization", "Head Office");
        assertTrue(s.tap("btn_submit").screen().contains("toast: Please select a market."));
    }
}
