package com.dalveno.generic.ui.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class AttendanceSubmitTest {
    private static final String IN_ON = "[btn_attendance_in] button: In\n[btn_attendance_out] button: Out (disabled)";
    private static final String OUT_ON = "[btn_attendance_in] button: In (disabled)\n[btn_attendance_out] button: Out\n";
    private static final String BOTH_OFF = "[btn_attendance_in] button: In (disabled)\n[btn_attendance_out] button: Out (disabled)";
    private Session s;

    @Before
    public void signIn() throws Exception {
        s = new Session().signIn("1001");
    }

    private String open(String shift) {
        s.start("com.dalveno.generic.ui.profile.ProfileInfoActivity", null);
        s.location(23.7806, 90.4071).pick("spinner_shift", shift);
        return s.screen();
    }

    /** The seed's settings ask for a selfie with each In and Out: nothing is sent before it. */
    private void submit(String button) throws Exception {
        s.tap(button);
        assertTrue(s.screen().contains("(a camera or gallery request is waiting for a picture)"));
        assertFalse(s.screen().contains("Attendance submitted"));
        s.picture();
        assertTrue(s.screen().contains("Attendance submitted successfully."));
        s.dialog("positive");
    }

    @Test
    public void submitsInAndThenOutForAShift() throws Exception {
        assertTrue(open("Morning").contains(IN_ON));
        submit("In");
        String again = open("Morning");
        assertTrue(again.contains("[tv_last_attendance_time] text: Last In: "));
        assertTrue(again.contains(OUT_ON));
        submit("Out");
        assertTrue(open("Morning").contains("Last Out: "));
        assertTrue(s.screen().contains(IN_ON));
    }

    @Test
    public void buttonsWaitForANonZeroFixAShiftAndItsAttendance() {
        s.start("com.dalveno.generic.ui.profile.ProfileInfoActivity", null);
        s.pick("spinner_shift", "Morning");
        assertTrue(s.screen().contains("Waiting for your location"));
        assertTrue(s.screen().contains(BOTH_OFF));
        s.location(0, 0);
        assertTrue(s.screen().contains(BOTH_OFF));
        s.location(23.7806, 90.4071);
        assertTrue(s.screen().contains(IN_ON));
        s.pick("spinner_shift", "Select a shift");
        assertTrue(s.screen().contains(BOTH_OFF));
    }

    @Test
    public void eachShiftHasItsOwnInAndOut() throws Exception {
        open("Morning");
        submit("In");
        assertTrue(open("Evening").contains(IN_ON));
    }
}
