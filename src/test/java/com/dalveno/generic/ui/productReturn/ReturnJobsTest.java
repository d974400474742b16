package com.dalveno.generic.ui.productReturn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalveno.generic.security.PreferenceFlagUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Session;

/**
 * The return jobs, started as their callers start them: a customer's or distributor's details
 * ("Replace / return") create returns, the report and pending menus open ReturnOptionActivity.
 * Seed (stubs/seed/returns.json): serials SN-TV43-0001 (in warranty), SN-RF250-0002 (warranty
 * over) and SN-AC15-0003 were delivered; Rahman Electronics has a pending itemised return and a
 * pending return of 2 Primo Non-Frost fridges, Star Home Store an approved return of a Nova Smart
 * TV 55; Gulshan Electronics has a pending item-wise return (SN-RF250-1001) and returnable serials
 * SN-RF250-1002 and SN-TV43-1003, a pending return of 3 Primo Frost fridges; Mirpur Traders an
 * approved one of 2 Nova LED TVs and 3 Nova Smart TV 55 in its return stock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturnJobsTest {
    private static final String VIEW_ITEMISED = "VIEW_CUSTOMER_ITEMISED_RETURN";
    private static final String VIEW_ITEM_WISE = "VIEW_DISTRIBUTOR_ITEM_WISE_RETURN";

    /** The device as a user's sign-in leaves it: 1002 and 2002 lack the itemised and item-wise return rights. */
    private static Session signIn(String user) throws Exception {
        return new Session().signIn(user);
    }

    private static Session newReturn(Session s, String party, String name) {
        return s.start("com.dalveno.generic.ui." + party + "." + Character.toUpperCase(party.charAt(0))
                + party.substring(1) + "ListActivity", null).tap(name).tap("Replace / return");
    }

    private static Session returns(Session s, String type, String side) {
        Bundle extras = new Bundle();
        extras.putString("TYPE", type);
        return s.start("com.dalveno.generic.ui.productReturn.ReturnOptionActivity", extras).tap(side);
    }

    private static void scan(Session s, String serial) {
        s.tap("iv_add_serial").type("et_serial", serial);
    }

    @Test
    public void customerItemisedReturnTakesDeliveredSerialsInWarrantyOnly() throws Exception {
        Session s = newReturn(signIn("1001"), "customer", "Rahman Electronics");
        s.tap("iv_add_serial");
        assertTrue(s.screen().contains("toast: Please select a distributor."));
        s.tap("iv_distributor_add").tap("Gulshan Electronics");
        // a serial typed by hand, where the scanner can't read it
        s.tap("iv_add_manual_serial").type("field", "SN-NOT-KNOWN").dialog("positive");
        assertTrue(s.screen().contains("Serial SN-NOT-KNOWN was not delivered"));
        s.dialog("positive");
        scan(s, "SN-RF250-0002");
        assertTrue(s.screen().contains("text: Remaining warranty\ntext: 0\n"));
        s.tap("btn_ok");
        assertTrue(s.screen().contains("This product is out of warranty and cannot be returned."));
        s.dialog("positive");
        scan(s, "SN-TV43-0001");
        s.tap("btn_ok");
        String screen = s.screen();
        assertTrue(screen.contains("text: Nova LED TV 43\ntext: TV-43\ntext: SN-TV43-0001\n"));
        assertFalse(screen.contains("SN-RF250-0002"));
        s.type("et_comment", "Cracked screen").tap("btn_submit");
        assertTrue(s.screen().contains("Return submitted successfully."));
        s.dialog("positive");
        String stored = returns(s, "PENDING_RETURN_LIST", "btn_customer_return").tap("Rahman Electronics").screen();
        assertTrue(stored.contains("[tv_comment] text: Cracked screen") && stored.contains("text: SN-TV43-0001\n"));
    }

    @Test
    public void customerReturnByQuantityNeedsAReason() throws Exception {
        Session s = newReturn(signIn("1002"), "customer", "Rahman Electronics");
        s.tap("iv_distributor_add").tap("Gulshan Electronics").tap("iv_add_item")
                .tap("Refrigerator - Non-Frost").tap("Primo Non-Frost Fridge 320L").dialog("positive");
        assertTrue(s.screen().contains("text: Primo Non-Frost Fridge 320L\n"));
        s.tap("btn_submit");
        assertTrue(s.screen().contains("toast: Please select a return reason."));
        s.pick("spinner_return_reason", "Damaged").tap("btn_submit");
        assertTrue(s.screen().contains("Return submitted successfully."));
    }

    @Test
    public void distributorItemWiseReturnOffersTheSerialsNotYetReturned() throws Exception {
        Session s = newReturn(signIn("1001"), "distributor", "Gulshan Electronics").tap("iv_add_item");
        String offered = s.screen();
        assertTrue(offered.contains("(2 rows shown)\n  row 0: Nova LED TV 43 (TV-43) | SN-TV43-1003\n"
                + "  row 1: Primo Frost Fridge 250L (RF-250) | SN-RF250-1002\n"));
        s.tap("SN-TV43-1003").tap("btn_done");
        assertTrue(s.screen().contains("text: Nova LED TV 43\ntext: TV-43\ntext: SN-TV43-1003\n"));
        s.tap("btn_submit");
        assertTrue(s.screen().contains("Return submitted successfully."));
        s.dialog("positive").tap("Replace / return").tap("iv_add_item");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Primo Frost Fridge 250L (RF-250) | SN-RF250-1002\n"));
    }

    @Test
    public void distributorReturnByQuantityPicksFromTheChosenStock() throws Exception {
        Session s = newReturn(signIn("1002"), "distributor", "Mirpur Traders").tap("iv_add_item");
        assertTrue(s.screen().contains("toast: Please select the stock to return from."));
        s.tap("radio_main_stock").tap("iv_add_item");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Primo Non-Frost Fridge 320L | RF-320 | In stock: 6\n"));
        s.back().tap("radio_return_stock").tap("iv_add_item");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Nova Smart TV 55 | TV-55 | In stock: 3\n"));
        s.tap("Nova Smart TV 55").dialog("positive").pick("spinner_return_reason", "Expired").tap("btn_submit");
        assertTrue(s.screen().contains("Return submitted successfully."));
    }

    @Test
    public void listsEachKindOfReturnPendingFirstThenByStatus() throws Exception {
        Session s = returns(signIn("2001"), "PENDING_RETURN_LIST", "btn_customer_return");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Rahman Electronics | Distributor: Gulshan Electronics | Pending"));
        s.tap("iv_filter").pick("spinner_approval_status", "All").tap("btn_done");
        assertTrue(s.screen().contains("row 0: Star Home Store | Distributor: Gulshan Electronics | Approved"));
        s.back().tap("btn_distributor_return");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Gulshan Electronics | Pending"));

        PreferenceFlagUtil.setEnabled(RuntimeEnvironment.getApplication(), VIEW_ITEMISED, false);
        PreferenceFlagUtil.setEnabled(RuntimeEnvironment.getApplication(), VIEW_ITEM_WISE, false);
        s.back().tap("btn_customer_return");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Rahman Electronics | Distributor: Gulshan Electronics"
                + " | Primo Non-Frost Fridge 320L | 2 | Reason: DAMAGED | RETURNED | Pending\n"));
        s.tap("iv_filter").pick("spinner_status", "Refunded").pick("spinner_approval_status", "All").tap("btn_done");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Rahman Electronics | Distributor: Gulshan Electronics"
                + " | Nova LED TV 43 | 1 | Reason: WRONG_PRODUCT | REFUNDED | Approved\n"));
        s.back().tap("btn_distributor_return");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Gulshan Electronics | Primo Frost Fridge 250L | 3"
                + " | Reason: DAMAGED | RETURNED | Pending\n"));
    }

    @Test
    public void areaManagerApprovesRejectsRefundsAndReOrdersReturns() throws Exception {
        Session s = returns(signIn("2002"), "RETURN_LIST_FROM_REPORT", "btn_customer_return");
        s.tap("Primo Non-Frost Fridge 320L").tap("btn_approve");
        assertTrue(s.screen().contains("Return approved successfully."));
        s.dialog("positive").tap("Nova Smart TV 55").tap("btn_re_order");
        assertTrue(s.screen().contains("Submitted successfully."));
        s.dialog("positive");
        String ordered = s.screen();
        assertTrue(ordered.contains("Status: ORDERED"));
        assertFalse(ordered.contains("btn_refund"));

        s.back().back().tap("btn_distributor_return").tap("Primo Frost Fridge 250L").tap("btn_reject").dialog("positive");
        assertTrue(s.screen().contains("[tv_approved] text: Rejected"));
        s.back().tap("Nova LED TV 43").tap("btn_refund");
        assertTrue(s.screen().contains("Return refunded successfully."));
        s.dialog("positive");
        assertTrue(s.screen().contains("Status: REFUNDED"));
    }

    @Test
    public void editsItemisedReturnsBeforeTheyAreApproved() throws Exception {
        Session s = returns(signIn("2001"), "PENDING_RETURN_LIST", "btn_customer_return").tap("Rahman Electronics").tap("btn_edit");
        assertTrue(s.screen().contains("text: Nova LED TV 43\ntext: TV-43\ntext: SN-TV43-0009\n"));
        scan(s, "SN-AC15-0003");
        s.tap("btn_ok").type("et_comment", "Remote broken too").tap("btn_submit").dialog("positive");
        String details = s.screen();
        assertTrue(details.contains("[tv_comment] text: Remote broken too"));
        assertTrue(details.contains("text: SN-TV43-0009\n") && details.contains("text: SN-AC15-0003\n"));
        s.tap("btn_approve").dialog("positive");
        assertFalse(s.screen().contains("btn_edit"));

        s.back().back().tap("btn_distributor_return").tap("Gulshan Electronics").tap("btn_edit").tap("iv_add_item")
                .tap("SN-TV43-1003").tap("btn_done").tap("btn_submit").dialog("positive");
        details = s.screen();
        assertTrue(details.contains("text: SN-RF250-1001\n") && details.contains("text: SN-TV43-1003\n"));
    }

    @Test
    public void officerGetsNoDecisionButtonsAndTheManualSerialOnlyWithItsPermission() throws Exception {
        Session s = returns(signIn("1001"), "RETURN_LIST_FROM_REPORT", "btn_customer_return").tap("Rahman Electronics");
        String itemised = s.screen();
        assertTrue(itemised.contains("[btn_edit]"));
        assertFalse(itemised.contains("btn_approve") || itemised.contains("btn_reject"));
        PreferenceFlagUtil.setEnabled(RuntimeEnvironment.getApplication(), VIEW_ITEMISED, false);
        PreferenceFlagUtil.setEnabled(RuntimeEnvironment.getApplication(), "CREATE_CUSTOMER_ITEMISED_RETURN_MANUAL_BARCODE_INPUT", false);
        s.back().back().tap("btn_customer_return").tap("Nova Smart TV 55");
        String approved = s.screen();
        assertTrue(approved.contains("[tv_approved] text: Approved"));
        assertFalse(approved.contains("btn_refund") || approved.contains("btn_re_order"));
        String form = newReturn(s, "customer", "Rahman Electronics").screen();
        assertTrue(form.contains("[iv_add_serial]"));
        assertFalse(form.contains("iv_add_manual_serial"));
    }
}
