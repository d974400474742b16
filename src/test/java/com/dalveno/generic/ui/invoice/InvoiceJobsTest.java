package com.dalveno.generic.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalveno.generic.api.PrimaryOrderApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.security.ApiClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvoiceJobsTest {
    private static final String LIST = "com.dalveno.generic.ui.invoice.InvoiceListActivity";
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    private static Session invoices(String user, boolean primary) throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("IS_PRIMARY", primary);
        return new Session().signIn(user).start(LIST, extras);
    }

    private static PrimaryOrderDTO order(long id) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        return ApiClientFactory.createApiClient(c).create(PrimaryOrderApi.class)
                .getPrimaryOrder(id, AuthHeaderProvider.getAuthHeader(c)).execute().body().getData().getPrimaryOrder();
    }

    @Test
    public void listsDistributorInvoicesFromTheReportMenuAndFiltersByMarketAndDate() throws Exception {
        Session s = new Session().signIn("2001").start("com.dalveno.generic.ui.invoice.InvoiceOptionActivity", null)
                .tap("Distributor invoices");
        String list = s.screen();
        assertTrue(list.contains("[tv_count] text: 4\ntext: Total:\n[tv_total_amount] text: 655500.00"));
        assertTrue(list.contains("row 3: Gulshan Electronics | 194250.00 | Date: " + TODAY
                + " 10:00:00 | Created by: Rahim Uddin | Status: CREATED"));

        s.tap("iv_filter").tap("iv_market_add").pick("spinner_market", "Dhaka North").pick("Select", "Mirpur").tap("btn_done");
        s.tap("btn_done");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Mirpur Traders | 191400.00"));

        s.tap("iv_filter").tap("iv_market_remove").tap("btn_from_date").pick("date", TODAY).dialog("positive").tap("btn_done");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Gulshan Electronics | 194250.00 | Date: " + TODAY));
    }

    @Test
    public void statusFilterSelectsInvoicesByTheirStatus() throws Exception {
        Session s = invoices("1001", true);
        Map<String, String> shown = new LinkedHashMap<>();
        shown.put("Created", "(1 rows shown)\n  row 0: Gulshan Electronics | 194250.00");
        shown.put("Partially delivered", "(1 rows shown)\n  row 0: Gulshan Electronics | 215250.00");
        shown.put("Created and partially delivered", "(2 rows shown)");
        shown.put("All", "(4 rows shown)");
        for (Map.Entry<String, String> e : shown.entrySet()) {
            s.tap("iv_filter").pick("spinner_status", e.getKey()).tap("btn_done");
            assertTrue(e.getKey(), s.screen().contains(e.getValue()));
        }
    }

    @Test
    public void invoicesAnOrderAndReturnsRefreshToTheOrderScreen() throws Exception {
        Session s = new Session().signIn("1001");
        Bundle extras = new Bundle();
        extras.putBoolean("IS_PRIMARY_ORDER", true);
        extras.putSerializable("ORDER", order(8111));
        s.start("com.dalveno.generic.ui.invoice.InvoiceAddActivity", extras);
        assertTrue(s.screen().contains("[tv_product_name] text: Primo Frost Fridge 250L\n[tv_quantity] text: Ordered: 5\n[et_quantity] field: 5\n"
                + "[tv_product_name] text: Marcel Inverter AC 1.5T\n[tv_quantity] text: Ordered: 2\n[et_quantity] field: 2\n"));
        Activity add = s.top();
        s.type("et_quantity", "3").tap("btn_submit");
        assertTrue(s.screen().contains("Invoice created."));
        s.dialog("positive");
        assertEquals("REFRESH", shadowOf(add).getResultIntent().getStringExtra("COMMAND"));
        assertEquals(Integer.valueOf(1), order(8111).getInvoiceCount());

        s.start(LIST, null);
        // 3 x 32000 + 5% VAT and 2 x 58000 + 10% VAT
        assertTrue(s.screen().contains("row 0: Gulshan Electronics | 228400.00 | Date: " + TODAY));

        // a customer order's details list the invoice made for it and offer its delivery
        extras = new Bundle();
        extras.putString("ORDER_TYPE", "ORDER_HISTORY_FROM_REPORT");
        s.start("com.dalveno.generic.ui.order.OrderOptionActivity", extras).tap("Customer orders").tap("Mirpur Gallery");
        assertTrue(s.screen().contains("No invoice yet."));
        s.tap("btn_invoice_add").type("et_quantity", "1").tap("btn_submit").dialog("positive");
        String details = s.screen();
        // 1 x 60900 + 10% VAT, at retailer price as the order
        assertTrue(details.contains("text: " + TODAY) && details.contains("text: 66990.00\n[btn_reorder]"));
        assertTrue(details.contains("[btn_delivery_add] button: Create delivery") && !details.contains("No invoice yet."));
    }

    @Test
    public void cancelsACreatedInvoiceWithThePermission() throws Exception {
        Session s = invoices("2001", true);
        s.tap("Status: CREATED").tap("btn_cancel").dialog("positive");
        assertTrue(s.screen().contains("Invoice canceled."));
        s.dialog("positive");
        assertTrue(s.screen().contains("row 3: Gulshan Electronics | 194250.00 | Date: " + TODAY
                + " 10:00:00 | Created by: Rahim Uddin | Status: CANCELED"));
    }

    @Test
    public void cancelNeedsThePermissionAndACreatedInvoiceDeliveryAnUndeliveredOne() throws Exception {
        Session s = invoices("1001", true);
        String created = s.tap("Status: CREATED").screen();
        assertTrue(created.contains("[btn_delivery_add]"));
        assertFalse(created.contains("[btn_cancel]"));
        s = invoices("2001", true);
        String partial = s.tap("Status: PARTIALLY_DELIVERED").screen();
        assertTrue(partial.contains("[btn_delivery_add]"));
        assertFalse(partial.contains("[btn_cancel]"));
        String completed = s.back().tap("Status: COMPLETED").screen();
        assertFalse(completed.contains("[btn_delivery_add]"));
        assertFalse(completed.contains("[btn_cancel]"));
    }
}
