package com.dalveno.generic.ui.attendance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalveno.generic.dto.UserDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class AttendanceReportsTest {

    @Test
    public void listsTheFieldForcesAttendanceOfToday() throws Exception {
        Session s = new Session().signIn("1001");
        s.start("com.dalveno.generic.ui.profile.ProfileInfoActivity", null);
        s.location(23.7806, 90.4071).pick("spinner_shift", "Evening").tap("In").picture().dialog("positive");
        // as the pending menu opens it, for a user with subordinates
        s.signIn("2001").start("com.dalveno.generic.ui.attendance.AttendanceListActivity", null);
        String list = s.screen();
        String today = new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(Calendar.getInstance().getTime());
        assertTrue(list.contains("(2 rows shown)"));
        assertTrue(list.contains(": Nadia Islam | In | " + today + " 09:05 AM | Shift: Morning\n"));
        assertTrue(list.contains(": Rahim Uddin | In | " + today));
        assertTrue(list.contains(" | Shift: Evening\n"));
    }

    @Test
    public void showsAUsersAttendanceOfAMonth() throws Exception {
        Session s = new Session().signIn("1001");
        // as the report menu opens it: the signed-in user
        UserDTO user = new UserDTO();
        user.setId(1L);
        user.setUserName("Rahim Uddin");
        Bundle extras = new Bundle();
        extras.putSerializable("USER_DETAILS_KEY", user);
        s.start("com.dalveno.generic.ui.attendance.AttendanceMonthlyReportActivity", extras);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        s.menu("Month").pick("android:datePicker", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime()));
        s.dialog("positive");
        String report = s.screen();
        String day = new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(yesterday.getTime());
        assertTrue(report.contains("[tv_name] text: Rahim Uddin"));
        assertTrue(report.contains("[tv_date] text: " + new SimpleDateFormat("MMMM, yyyy", Locale.US).format(yesterday.getTime())));
        assertTrue(report.contains("row 0: In | " + day + " 09:02 AM | Shift: Morning\n  row 1: Out | " + day + " 05:05 PM | Shift: Morning"));
        assertFalse(report.contains("Nadia Islam"));
    }
}
