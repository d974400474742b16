package com.dalveno.generic.ui.tracking;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {
    private Session s;

    @Before
    public void openFieldForce() throws Exception {
        s = new Session().signIn("2001");
        s.start("com.dalveno.generic.ui.fieldForce.FieldForceListActivity", null);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private String routeOfRahim(int dayOffset) {
        s.tap("Rahim Uddin").tap("btn_route").pick("android:datePicker", day(dayOffset)).dialog("positive");
        return s.screen();
    }

    @Test
    public void showsEachMembersLastLocation() {
        s.menu("Current location");
        String map = s.screen();
        assertTrue(map.contains("FieldForceCurrentLocationMapActivity"));
        assertTrue(map.contains("map: 2 markers, 0 lines, camera fits 23.7662,90.3625 to 23.8103,90.4225 with padding 16"));
        assertTrue(map.contains("marker 23.7662,90.4225: Rahim Uddin: " + day(0) + " 11:00:00"));
        assertTrue(map.contains("marker 23.8103,90.3625: Nadia Islam: " + day(0) + " 10:30:00"));
    }

    @Test
    public void showsAMembersRouteOfTheDayInTimeOrder() {
        String map = routeOfRahim(-1);
        assertTrue(map.contains("TrackingMapActivity"));
        assertTrue(map.contains("map: 4 markers, 1 lines"));
        assertTrue(map.contains("marker 23.7806,90.4071: " + day(-1) + " 09:00:00"));
        assertTrue(map.contains("line: 23.7806,90.4071 -> 23.7925,90.4078 -> 23.7947,90.4144 -> 23.7808,90.4163"));
    }

    @Test
    public void aDayWithoutPointsShowsNoRoute() {
        String map = routeOfRahim(-2);
        assertTrue(map.contains("map: 0 markers, 0 lines"));
        assertTrue(map.contains("No data found."));
    }
}
