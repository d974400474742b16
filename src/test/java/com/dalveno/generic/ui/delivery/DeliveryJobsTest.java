package com.dalveno.generic.ui.delivery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeliveryJobsTest {
    private static final String OPTION = "com.dalveno.generic.ui.delivery.DeliveryOptionActivity";

    private static Session deliveries(Session s, String type, String side) {
        Bundle extras = new Bundle();
        extras.putString("TYPE", type);
        return s.start(OPTION, extras).tap(side);
    }

    private static Session invoice(String user, String status) throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("IS_PRIMARY", true);
        return new Session().signIn(user).start("com.dalveno.generic.ui.invoice.InvoiceListActivity", extras)
                .tap("Status: " + status);
    }

    @Test
    public void listsDeliveriesFromTheReportMenuAndThePendingOnesFromThePendingMenu() throws Exception {
        Session s = deliveries(new Session().signIn("1001"), "DELIVERY_LIST_FROM_REPORT_MENU", "Distributor deliveries");
        String list = s.screen();
        assertTrue(list.contains("(2 rows shown)\n  row 0: Mirpur Traders | Date: "));
        assertTrue(list.contains(" | Invoices: 4003 | Status: DELIVERED\n  row 1: Gulshan Electronics | Date: "));
        assertTrue(list.contains(" | Invoices: 4002 | Status: IN_PROGRESS\n"));
        deliveries(s, "DELIVERY_LIST_FROM_PENDING_MENU", "Customer deliveries");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Banani Digital | Date: "));
    }

    @Test
    public void deliversWhatIsLeftOfAnInvoice() throws Exception {
        Session s = invoice("1001", "PARTIALLY_DELIVERED").tap("btn_delivery_add");
        assertTrue(s.screen().contains("[tv_invoice_list] text: Invoices: 4002\n[tv_product_name] text: Primo Non-Frost Fridge 320L\n"
                + "[tv_quantity] text: To deliver: 3\n[et_quantity] field: 3\n"));
        s.tap("btn_submit");
        assertTrue(s.screen().contains("Delivery created."));
        String invoice = s.dialog("positive").screen();
        assertTrue(invoice.contains("Status: COMPLETED"));
        assertFalse(invoice.contains("[btn_delivery_add]"));
        deliveries(s, "DELIVERY_LIST_FROM_PENDING_MENU", "Distributor deliveries").row(null, 0);
        assertTrue(s.screen().contains("[tv_status] text: Status: IN_PROGRESS\n[tv_invoice_list] text: Invoices: 4002\n"
                + "text: Primo Non-Frost Fridge 320L\ntext: 3\n"));
    }

    @Test
    public void aDeliveryTakesNoMoreThanIsLeftAndLeavesTheRestForTheNext() throws Exception {
        // invoice 4001: 4 fridges and 2 TVs
        Session s = invoice("1001", "CREATED").tap("btn_delivery_add");
        s.type("et_quantity", "5").tap("btn_submit");
        assertTrue(s.screen().contains("toast: Primo Frost Fridge 250L: more than is left to deliver."));
        s.type("et_quantity", "1").tap("btn_submit").dialog("positive");
        assertTrue(s.screen().contains("Status: PARTIALLY_DELIVERED"));
        String next = s.tap("btn_delivery_add").screen();
        assertTrue(next.contains("[tv_product_name] text: Primo Frost Fridge 250L\n[tv_quantity] text: To deliver: 3\n"));
        assertFalse(next.contains("Nova LED TV 43"));
    }

    @Test
    public void receivesAPendingDeliveryWithoutTheCancelPermission() throws Exception {
        Session s = deliveries(new Session().signIn("1001"), "DELIVERY_LIST_FROM_PENDING_MENU", "Distributor deliveries");
        String details = s.row(null, 0).screen();
        assertFalse(details.contains("[btn_cancel]"));
        String received = s.tap("btn_receive").screen();
        assertTrue(received.contains("[tv_status] text: Status: DELIVERED"));
        assertFalse(received.contains("[btn_receive]"));
        assertTrue(received.contains("Delivery received."));
        assertTrue(s.dialog("positive").back().screen().contains("(0 rows shown)"));
    }

    @Test
    public void cancelsAPendingDelivery() throws Exception {
        Session s = deliveries(new Session().signIn("2001"), "DELIVERY_LIST_FROM_PENDING_MENU", "Customer deliveries");
        String canceled = s.row(null, 0).tap("btn_cancel").screen();
        assertTrue(canceled.contains("[tv_status] text: Status: CANCELED"));
        assertFalse(canceled.contains("[btn_cancel]"));
        assertTrue(canceled.contains("Delivery canceled."));
        assertTrue(s.dialog("positive").back().screen().contains("(0 rows shown)"));
    }
}
