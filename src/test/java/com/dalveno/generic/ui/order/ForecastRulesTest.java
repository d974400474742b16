package com.dalveno.generic.ui.order;

import static com.dalveno.generic.ui.order.ForecastJobsTest.NEXT_ROW;
import static com.dalveno.generic.ui.order.ForecastJobsTest.PRIMARY;
import static com.dalveno.generic.ui.order.ForecastJobsTest.SECONDARY;
import static com.dalveno.generic.ui.order.ForecastJobsTest.list;
import static com.dalveno.generic.ui.order.ForecastJobsTest.name;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class ForecastRulesTest {

    /** Next month is January of the next year in December; the filter's month is counted from 1 as its picker's. */
    @Test
    public void listOpensOnNextMonthAndTheFilterDefaultsToThisMonth() throws Exception {
        Session s = list(new Session().signIn("2001"), PRIMARY, null);
        assertTrue(s.screen().contains("(2 rows shown)"));
        assertTrue(s.screen().contains(NEXT_ROW + " | PENDING"));
        s.tap("iv_filter").pick("spinner_approve_status", "Pending").tap("btn_done");
        YearMonth now = YearMonth.now();
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Gulshan Electronics | 287700.00 | Created by: Rahim Uddin | Month: "
                + name(now) + " " + now.getYear() + " | PENDING\n"));
        s.tap("iv_filter").pick("spinner_approve_status", "Approved").tap("btn_done");
        assertTrue(s.screen().contains("(0 rows shown)"));
    }

    /** The first request already carries the status the caller's order type asks for. */
    @Test
    public void secondaryListOpensWithTheCallersStatus() throws Exception {
        Session s = list(new Session().signIn("2001"), SECONDARY, "PENDING_ORDER_HISTORY");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Rahman Electronics"));
        assertFalse(s.screen().contains("REJECTED"));
    }

    @Test
    public void anEmptySecondaryTotalIsSentAsZero() throws Exception {
        Session s = list(new Session().signIn("1001"), SECONDARY, null).row("list", 1).tap("btn_order_edit");
        s.type("et_totalAmount", "").tap("btn_submit").dialog("positive");
        assertTrue(s.screen().contains("[tv_totalAmount] text: 0.0"));
    }
}
