package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import standin.Session;

/** The order jobs through the screens: a tall screen, so every row of a list is drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderJobsTest {
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    static final String UI = "com.dalveno.generic.ui.";

    static Session options(String user, String orderType) throws Exception {
        return options(new Session().signIn(user), orderType);
    }

    static Session options(Session s, String orderType) {
        Bundle extras = new Bundle();
        extras.putString("ORDER_TYPE", orderType);
        return s.start(UI + "order.OrderOptionActivity", extras);
    }

    /** The order form for a customer of the customer list. */
    static Session newCustomerOrder(String customer) throws Exception {
        return new Session().signIn("1001").start(UI + "customer.CustomerListActivity", null)
                .tap(customer).tap("Add order");
    }

    static void addProduct(Session s, String type, String product, String quantity) {
        s.tap("iv_add_item").tap(type).tap(product).type("Quantity", quantity).dialog("positive");
    }

    static Session newPrimaryOrder(String distributor) throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("IS_PRIMARY_ORDER", true);
        return new Session().signIn("1001").start(UI + "order.OrderAddActivity", extras)
                .tap("iv_distributor_add").tap(distributor);
    }

    @Test
    public void listsDistributorAndCustomerOrdersFromTheReportMenu() throws Exception {
        Session s = new Session().signIn("1001").start(UI + "report.ReportListActivity", null)
                .tap("Order").tap("Distributor orders");
        String list = s.screen();
        assertTrue(list.contains("Motijheel Enterprise | 67200.00 | Created by: Rahim Uddin | Date: " + TODAY + " 09:30:00 | PENDING"));
        assertTrue(list.contains("Mirpur Traders | 119700.00 | Created by: Rahim Uddin"));
        // January's return order is older than the two weeks the list starts with
        assertFalse(list.contains("54600.00"));
        list = s.back().tap("Customer orders").screen();
        assertTrue(list.contains("Star Home Store | Gulshan Electronics | 62842.50 | Created by: Rahim Uddin | Date: "
                + TODAY + " 10:15:00 | PENDING"));
        assertTrue(list.contains("Mirpur Gallery | Mirpur Traders | 133980.00"));
    }

    @Test
    public void filtersByStatusTypeDatesMarketAndPaymentType() throws Exception {
        Session s = options("2001", "ORDER_HISTORY_FROM_REPORT").tap("Distributor orders");
        s.tap("iv_filter").pick("spinner_approve_status", "Rejected").pick("spinner_order_type", "Return order");
        s.tap("btn_from_date").pick("date", YEAR + "-01-01").dialog("positive").tap("btn_done");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Mirpur Traders | 54600.00 | Created by: Rahim Uddin | Date: "
                + YEAR + "-01-02 10:00:00 | REJECTED"));
        s.tap("iv_filter").pick("spinner_approve_status", "All").pick("spinner_order_type", "All").tap("iv_market_add")
                .pick("spinner_market", "Dhaka North").pick("Select", "Mirpur").tap("btn_done").tap("btn_done");
        assertTrue(s.screen().contains("(2 rows shown)\n  row 0: Mirpur Traders | 54600.00"));
        s.tap("iv_filter").pick("spinner_payment_type", "Credit").tap("btn_done");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Mirpur Traders | 119700.00"));
    }

    @Test
    public void areaManagerApprovesAndRejectsPendingOrders() throws Exception {
        Session s = options("2001", "PENDING_ORDER_HISTORY").tap("Customer orders");
        s.tap("Bazar Electronics").tap("btn_approve").dialog("positive");
        assertFalse(s.screen().contains("Bazar Electronics"));
        s.tap("Star Home Store").tap("btn_reject").dialog("positive");
        assertFalse(s.screen().contains("Star Home Store"));
        s.tap("iv_filter").pick("spinner_approve_status", "Approved and rejected").tap("btn_done");
        String list = s.screen();
        assertTrue(list.contains("Bazar Electronics | Motijheel Enterprise | 35280.00"));
        assertTrue(list.contains("Date: " + TODAY + " 10:15:00 | REJECTED"));
    }

    @Test
    public void editsAPendingOrder() throws Exception {
        Session s = options("1001", "ORDER_HISTORY_FROM_REPORT").tap("Customer orders").tap("Bazar Electronics");
        s.tap("btn_order_edit");
        assertTrue(s.screen().contains("text: Primo Frost Fridge 250L\ntext: 33600.00\ntext: 1\ntext: 35280.00"));
        addProduct(s, "Television - LED", "Nova LED TV 43", "1");
        s.tap("btn_submit").dialog("positive");
        assertTrue(s.screen().contains("[tv_net_payable] text: 66701.25"));
        assertTrue(s.back().screen().contains("Bazar Electronics | Motijheel Enterprise | 66701.25"));
    }

    @Test
    public void reOrdersARejectedOrderAndClosesAnApprovedOne() throws Exception {
        Session s = options("1001", "ORDER_HISTORY_FROM_REPORT").tap("Customer orders");
        s.tap("45202.50").tap("btn_reorder").dialog("positive").dialog("positive");
        assertTrue(s.screen().contains("Star Home Store | Gulshan Electronics | 45202.50 | Created by: Rahim Uddin | Date: " + TODAY));
        s.tap("Mirpur Gallery").tap("btn_order_close").dialog("positive").dialog("positive");
        String details = s.screen();
        assertTrue(details.contains("[tv_status] text: Status: CLOSED"));
        assertFalse(details.contains("btn_order_close"));
        assertTrue(s.back().screen().contains("Mirpur Gallery | Mirpur Traders | 133980.00 | Created by: Rahim Uddin | Date: "));
        assertTrue(s.screen().contains("| CLOSED"));
    }

    @Test
    public void addsACustomerOrderRefusingAnEmptyOne() throws Exception {
        Session s = newCustomerOrder("Star Home Store").tap("btn_submit");
        assertTrue(s.screen().contains("toast: Please select a distributor."));
        s.tap("iv_distributor_add").tap("Gulshan Electronics").tap("btn_submit");
        assertTrue(s.screen().contains("toast: Please add at least one product."));
        addProduct(s, "Television - LED", "Nova LED TV 43", "2");
        s.type("et_additional_discount", "500").type("et_adjustment", "100").tap("btn_campaign_preview");
        String form = s.screen();
        // 2 × 29925 with 5% VAT, less 500, plus 100
        assertTrue(form.contains("[tv_total_price] text: 62842.50"));
        assertTrue(form.contains("[tv_net_payable] text: 62442.50"));
        assertTrue(form.contains("text: No campaign offer for this order."));
        s.tap("btn_submit").dialog("positive").tap("Orders");
        assertTrue(s.screen().contains("Star Home Store | Gulshan Electronics | 62442.50 | Created by: Rahim Uddin | Date: " + TODAY));
    }

    @Test
    public void addsADistributorOrderOnCreditWithItsCampaign() throws Exception {
        Session s = newPrimaryOrder("Gulshan Electronics");
        addProduct(s, "Refrigerator - Frost", "Primo Frost Fridge 250L", "10");
        s.pick("spinner_payment_type", "Credit").pick("spinner_credit_option", "15 days").tap("btn_campaign_preview");
        assertTrue(s.screen().contains("check: Summer Fridge Bonanza: Nova LED TV 43 × 1 (on)"));
        s.tap("btn_submit").dialog("positive");
        options(s, "ORDER_HISTORY_FROM_REPORT").tap("Distributor orders").tap("336000.00");
        String details = s.screen();
        assertTrue(details.contains("[tv_payment_type] text: Payment type: CREDIT\n[tv_credit_option] text: Credit option: 15 days"));
        assertTrue(details.contains("[tv_net_payable] text: 336000.00"));
    }

    @Test
    public void savesAnOrderAndSubmitsItFromTheSavedOrders() throws Exception {
        Session s = newCustomerOrder("Mirpur Gallery").tap("iv_distributor_add").tap("Mirpur Traders");
        addProduct(s, "Air Conditioner - Inverter", "Marcel Inverter AC 1.5T", "1");
        s.type("et_comment", "Deliver after Friday").tap("btn_save").dialog("positive");
        s.start(UI + "report.SaveListActivity", null).tap("Order").tap("Customer orders");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Mirpur Gallery | Mirpur Traders | 66990.00 | Date: " + TODAY));
        s.tap("Mirpur Gallery");
        assertTrue(s.screen().contains("[et_comment] field: Deliver after Friday"));
        s.tap("btn_submit").dialog("positive");
        assertTrue(s.screen().contains("(0 rows shown)"));
        s.start(UI + "report.ReportListActivity", null).tap("Order").tap("Customer orders");
        assertTrue(s.screen().contains("Mirpur Gallery | Mirpur Traders | 66990.00 | Created by: Rahim Uddin | Date: " + TODAY));
    }

    @Test
    public void checksTheDistributorsStockOfTheOrderedProducts() throws Exception {
        Session s = newPrimaryOrder("Gulshan Electronics");
        addProduct(s, "Refrigerator - Frost", "Primo Frost Fridge 250L", "10");
        s.tap("btn_check_stock");
        assertTrue(s.screen().contains("text: Primo Frost Fridge 250L\ntext: 8\n[field] field: 10"));
        s.type("quantity_RF-250", "8").tap("btn_done");
        assertTrue(s.screen().contains("text: Primo Frost Fridge 250L\ntext: 32000.00\ntext: 8\ntext: 268800.00"));
    }
}
