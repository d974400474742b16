package com.dalveno.generic.ui.leave;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveJobsTest {
    private static final String LIST = "com.dalveno.generic.ui.leave.LeaveListActivity";
    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    private static Session leaves(String user, String type) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("TYPE", type);
        return new Session().signIn(user).start(LIST, extras);
    }

    private static void filter(Session s, String status) {
        s.tap("iv_filter").pick("spinner_approve_status", status).tap("btn_done");
    }

    private static void date(Session s, String icon, String date) {
        s.tap(icon).pick("android:datePicker", date).dialog("positive");
    }

    @Test
    public void listsOwnLeavesPendingFirstThenByStatus() throws Exception {
        Session s = leaves("1001", "MY_LEAVE_LIST");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Rahim Uddin | 1001 | Date: " + YEAR
                + "-12-28 to " + YEAR + "-12-30 | Type: Annual Leave | PENDING"));
        filter(s, "Approved");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Rahim Uddin | 1001 | Date: " + YEAR
                + "-03-10 to " + YEAR + "-03-11 | Type: Casual Leave | APPROVED"));
        filter(s, "Rejected");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Rahim Uddin | 1001 | Date: " + YEAR
                + "-06-05 | Type: Medical Leave | REJECTED"));
        filter(s, "All");
        assertTrue(s.screen().contains("(3 rows shown)"));
    }

    @Test
    public void requestsLeaveRefusingEmptyFieldsAndTypesWithoutBalance() throws Exception {
        Session s = leaves("1001", "MY_LEAVE_LIST").tap("fab_add");
        s.pick("spinner_leave_type", "Annual Leave").tap("btn_submit");
        assertTrue(s.screen().contains("toast: Please select the start date."));
        date(s, "iv_start_date", YEAR + "-12-20");
        date(s, "iv_end_date", YEAR + "-12-21");
        s.pick("spinner_leave_type", "Blood Donation Leave").tap("btn_submit");
        assertTrue(s.screen().contains("toast: You Dont Have Any BDL"));
        s.pick("spinner_leave_type", "Annual Leave").type("et_comment", "Going home").tap("btn_submit");
        assertTrue(s.screen().contains("Leave requested successfully."));
        s.dialog("positive");
        assertTrue(s.screen().contains("row 0: Rahim Uddin | 1001 | Date: " + YEAR + "-12-20 to " + YEAR
                + "-12-21 | Type: Annual Leave | PENDING"));
    }

    @Test
    public void aOneDayLeaveMayBePickedEndDateFirst() throws Exception {
        Session s = leaves("1001", "MY_LEAVE_LIST").tap("fab_add");
        date(s, "iv_end_date", YEAR + "-12-22");
        date(s, "iv_start_date", YEAR + "-12-22");
        s.pick("spinner_leave_type", "Annual Leave").type("et_comment", "Wedding").tap("btn_submit");
        assertTrue(s.screen().contains("Leave requested successfully."));
    }

    @Test
    public void areaManagerForwardsApprovesAndRejectsFieldForceLeaves() throws Exception {
        Session s = leaves("2001", "FIELD_FORCE_LEAVE_LIST");
        String list = s.screen();
        assertTrue(list.contains("(2 rows shown)"));
        assertFalse(list.contains("Karim Ahmed"));
        assertFalse(list.contains("fab_add"));

        s.tap("Rahim Uddin").tap("btn_forward");
        assertTrue(s.screen().contains("Leave Forwarded Successfully"));
        s.dialog("positive");
        assertFalse(s.screen().contains("Rahim Uddin"));
        filter(s, "All");
        s.tap("Type: Annual Leave");
        String forwarded = s.screen();
        assertTrue(forwarded.contains("Status: FORWARDED"));
        assertTrue(forwarded.contains("Forwarded by: Karim Ahmed"));
        assertFalse(forwarded.contains("btn_forward"));
        s.tap("btn_approve").dialog("positive");
        assertTrue(s.screen().contains("Type: Annual Leave | APPROVED"));

        s.tap("Nadia Islam").tap("btn_reject").dialog("positive");
        filter(s, "Rejected");
        assertTrue(s.screen().contains("row 0: Nadia Islam | 3001 | Date: " + YEAR + "-12-22 | Type: Casual Leave | REJECTED"));
    }

    @Test
    public void officerWithoutForwardOrApprovePermissionGetsNoDecisionButtons() throws Exception {
        Session s = leaves("1001", "MY_LEAVE_LIST");
        assertTrue(s.screen().contains("[fab_add]"));
        String details = s.tap("Rahim Uddin").screen();
        assertTrue(details.contains("Visiting my parents"));
        assertFalse(details.contains("btn_forward"));
        assertFalse(details.contains("btn_approve"));
        assertFalse(details.contains("btn_reject"));
    }
}
