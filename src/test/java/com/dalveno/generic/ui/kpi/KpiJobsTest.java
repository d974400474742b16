package com.dalveno.generic.ui.kpi;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalveno.generic.dto.UserDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class KpiJobsTest {

    @Test
    public void showsTheMonthsKpiOfTheSignedInUser() throws Exception {
        Session s = new Session().signIn("1001");
        s.start("com.dalveno.generic.ui.kpi.KpiActivity", null);
        String screen = s.screen();
        assertTrue(screen.contains("[tv_name] text: Rahim Uddin"));
        assertTrue(screen.contains("of 100"));
        assertTrue(screen.contains("[tv_name] text: Secondary orders"));
        assertTrue(screen.contains("of 4"));
        assertTrue(screen.contains("[tv_customer_count] text: Customers: 3"));
    }

    /** Field force details pass the user whose KPI is shown. */
    @Test
    public void showsTheKpiOfTheUserPassed() throws Exception {
        Session s = new Session().signIn("2001");
        UserDTO officer = new UserDTO();
        officer.setId(1L);
        officer.setUserName("Rahim Uddin");
        Bundle extras = new Bundle();
        extras.putSerializable("USER_DETAILS_KEY", officer);
        s.start("com.dalveno.generic.ui.kpi.KpiActivity", extras);
        assertTrue(s.screen().contains("[tv_name] text: Rahim Uddin"));
        assertTrue(s.screen().contains("[tv_customer_count] text: Customers: 3"));
    }
}
