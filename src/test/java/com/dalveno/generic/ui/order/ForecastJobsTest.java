package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class ForecastJobsTest {
    static final String PRIMARY = "com.dalveno.generic.ui.order.OrderForecastListActivity";
    static final String SECONDARY = "com.dalveno.generic.ui.order.OrderForecastSecondaryListActivity";
    /** The lists open on next month's forecasts, as the seed's rows are dated. */
    static final YearMonth NEXT = YearMonth.now().plusMonths(1);
    static final String NEXT_ROW = "Month: " + name(NEXT) + " " + NEXT.getYear();

    static String name(YearMonth month) {
        return month.getMonth().getDisplayName(TextStyle.FULL, Locale.US);
    }

    /** A forecast list as the order options screen starts it. */
    static Session list(Session s, String screen, String orderType) {
        Bundle extras = new Bundle();
        extras.putBoolean("IS_PRIMARY_ORDER", screen.equals(PRIMARY));
        extras.putString("ORDER_TYPE", orderType);
        return s.start(screen, extras);
    }

    @Test
    public void areaManagerOpensAndApprovesAPendingPrimaryForecast() throws Exception {
        Session s = list(new Session().signIn("2001"), PRIMARY, null);
        assertTrue(s.screen().contains("row 0: Gulshan Electronics | 109200.00 | Created by: Rahim Uddin | " + NEXT_ROW
                + " | APPROVED\n  row 1: Gulshan Electronics | 256750.00 | Created by: Rahim Uddin | " + NEXT_ROW + " | PENDING\n"));
        s.row("list", 1);
        assertTrue(s.screen().contains("[tv_no_invoice] text: " + NEXT.getYear() + " - " + name(NEXT)));
        s.tap("btn_approve");
        assertTrue(s.screen().contains("Order Approved Successfully"));
        s.dialog("positive");
        assertTrue(s.screen().contains("row 1: Gulshan Electronics | 256750.00 | Created by: Rahim Uddin | " + NEXT_ROW + " | APPROVED"));
    }

    @Test
    public void officerAddsAProductToAPrimaryForecastWhichComesBackPriced() throws Exception {
        Session s = list(new Session().signIn("1001"), PRIMARY, null).row("list", 1);
        assertFalse(s.screen().contains("btn_approve"));
        s.tap("btn_order_edit").tap("iv_add_item").tap("Television - LED").tap("Nova LED TV 43").dialog("positive");
        assertTrue(s.screen().contains("text: Nova LED TV 43\ntext: 28500.00\ntext: 1\ntext: 28500.00\n"));
        s.tap("btn_submit");
        assertTrue(s.screen().contains("Forecast updated successfully."));
        s.dialog("positive");
        // the details reload the forecast as the server priced it, VAT included
        assertTrue(s.screen().contains("text: Nova LED TV 43\ntext: 28500.00\ntext: 1\ntext: 29925.00\n"));
        assertTrue(s.screen().contains("[tv_net_payable] text: 286675.00"));
    }

    @Test
    public void officerSetsASecondaryForecastsTotalAndTheAreaManagerApprovesIt() throws Exception {
        Session s = list(new Session().signIn("1001"), SECONDARY, null);
        assertTrue(s.screen().contains("row 1: Rahman Electronics | Distributor: Gulshan Electronics | 100800.00 | Created by: Rahim Uddin | "
                + NEXT_ROW + " | PENDING"));
        s.row("list", 1).tap("btn_order_edit").type("et_totalAmount", "120000").tap("btn_submit").dialog("positive");
        assertTrue(s.screen().contains("[tv_totalAmount] text: 120000.0"));

        list(s.signIn("2001"), SECONDARY, null).row("list", 1).tap("btn_approve").dialog("positive");
        assertTrue(s.screen().contains("row 1: Rahman Electronics | Distributor: Gulshan Electronics | 120000.00 | Created by: Rahim Uddin | "
                + NEXT_ROW + " | APPROVED"));
    }

    @Test
    public void campaignsOpenFromTheForecastEditMenu() throws Exception {
        Session s = list(new Session().signIn("1001"), SECONDARY, null).row("list", 1).tap("btn_order_edit");
        s.menu("Campaigns");
        assertTrue(s.screen().contains("CampaignListActivity"));
        assertTrue(s.screen().contains("Summer Fridge Bonanza"));
    }
}
