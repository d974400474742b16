package com.dalveno.generic.ui.tourPlan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.security.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class TourPlanJobsTest {
    private static final String MANAGE = "com.dalveno.generic.ui.tourPlan.TourPlanManageActivity";

    /** The manage screen's label of a day of the current month. */
    private static String day(int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return new SimpleDateFormat("dd MMM, EEE", Locale.US).format(day.getTime());
    }

    @Test
    public void editsTheOwnMonthsPlanWithANewDayEntry() throws Exception {
        Session s = new Session().signIn("1001");
        s.start(MANAGE, null);
        assertTrue(s.screen().contains("[tv_status] text: Pending"));
        assertTrue(s.screen().contains("[tv_date] text: " + day(2) + "\n[tv_plan] text: Gulshan-1"));
        s.tap(day(4)).tap("fab_add").tap("cb_holiday").tap("btn_done");
        assertTrue(s.screen().contains("[tv_market] text: Holiday"));
        s.tap("btn_done").tap("btn_save").dialog("positive");
        assertTrue(s.screen().contains("[tv_date] text: " + day(4) + "\n[tv_plan] text: Holiday"));
        assertTrue(s.screen().contains("[tv_date] text: " + day(2) + "\n[tv_plan] text: Gulshan-1"));
    }

    @Test
    public void aRoleWithoutAMarketLevelPicksFromTheTopLevel() throws Exception {
        Session s = new Session().signIn("1001");
        UserDTO user = UserSession.getUser(RuntimeEnvironment.getApplication());
        user.getUserRole().setMarketLevel(null);
        UserSession.saveUser(RuntimeEnvironment.getApplication(), user);
        s.start(MANAGE, null).tap(day(4)).tap("fab_add").pick("spinner_market", "Dhaka Division");
        assertTrue(s.screen().contains("[tv_market_level] text: Division:\n[spinner_market] spinner: Dhaka Division"));
    }

    @Test
    public void approvesAFieldForcePlan() throws Exception {
        Session s = new Session().signIn("2001");
        s.start("com.dalveno.generic.ui.tourPlan.TourPlanListActivity", null);
        String rahim = "row 0: Rahim Uddin | Code: 1001 | Role: Sales Officer | "
                + new SimpleDateFormat("MMMM, yyyy", Locale.US).format(Calendar.getInstance().getTime());
        assertTrue(s.screen().contains(rahim + " | pending"));
        s.tap("Rahim Uddin");
        assertTrue(s.screen().contains(": Banani"));
        s.dialog("Approve").dialog("positive");
        assertTrue(s.screen().contains(rahim + " | approved"));
        // a decided plan is shown without a decision
        s.tap("Rahim Uddin");
        assertFalse(s.screen().contains("Approve"));
    }

    @Test
    public void anApprovedPlanIsReadOnlyForItsOwner() throws Exception {
        Session s = new Session().signIn("3001");
        s.start(MANAGE, null);
        assertTrue(s.screen().contains("[tv_status] text: Approved"));
        assertFalse(s.screen().contains("btn_save"));
        s.tap(day(2));
        assertTrue(s.screen().contains("Mirpur-10"));
        assertFalse(s.screen().contains("fab_add"));
        assertFalse(s.screen().contains("btn_done"));
    }
}
