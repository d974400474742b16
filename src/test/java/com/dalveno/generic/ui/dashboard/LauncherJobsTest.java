package com.dalveno.generic.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.dalveno.generic.api.LocationApi;
import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dao.product.LocationReporter;
import com.dalveno.generic.dao.product.OrderDao;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.model.OrderSummary;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.AttendancePrefs;
import com.dalveno.generic.security.SessionPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherJobsTest {
    private static final String MAIN = "com.dalveno.generic.ui.MainActivity";
    private final Context app = RuntimeEnvironment.getApplication();
    private Session s;

    @Before
    public void launch() {
        s = new Session();
        s.start(MAIN, null);
    }

    private String logIn(String user, String password) {
        s.type("et_login_id", user).type("et_login_password", password).tap("btn_login");
        return s.screen();
    }

    @Test
    public void startsAtLoginAndRefusesEmptyFieldsOrAWrongPassword() {
        assertTrue(s.screen().contains("LoginActivity"));
        s.tap("btn_login");
        assertTrue(s.screen().contains("toast: Please enter your user ID"));
        s.type("et_login_id", "1001").tap("btn_login");
        assertTrue(s.screen().contains("toast: Please enter your password"));
        assertTrue(logIn("1001", "wrong").contains("[message] text: Bad credentials"));
    }

    @Test
    public void firstLoginSyncsTheUsersDataAndOpensTheDashboard() {
        String dashboard = logIn("1001", "1234");
        String sync = String.join("", s.passed());
        assertTrue(sync.contains("SyncActivity"));
        assertTrue(sync.contains("Customers: completed"));
        assertEquals(5, new CustomerDao(app).getAll().size());
        assertTrue(dashboard.contains("DashboardActivity"));
        assertTrue(dashboard.contains("[tv_name] text: Rahim Uddin"));
        assertTrue(dashboard.contains("[tv_designation] text: Sales Officer"));

        s.start(MAIN, null);
        assertTrue(s.screen().contains("DashboardActivity"));
        assertFalse(String.join("", s.passed()).contains("LoginActivity"));
    }

    @Test
    public void menuFollowsTheUsersModulesAndEveryItemOpensAndComesBack() {
        String basic = logIn("3001", "1234");
        assertFalse(basic.contains(": KPI"));
        assertFalse(basic.contains(": Notice"));
        s.dialog("Later").tap("iv_sign_out").dialog("positive");

        String full = logIn("1001", "1234");
        s.dialog("Later");
        assertTrue(full.contains(": KPI"));
        java.util.regex.Matcher items = java.util.regex.Pattern.compile("row \\d+: (.+)").matcher(full);
        int opened = 0;
        while (items.find()) {
            s.tap(items.group(1));
            assertFalse(items.group(1), s.screen().startsWith("== com.dalveno.generic.ui.dashboard"));
            for (int back = 0; back < 4 && !s.screen().startsWith("== com.dalveno.generic.ui.dashboard"); back++) s.back();
            assertTrue(items.group(1), s.screen().startsWith("== com.dalveno.generic.ui.dashboard"));
            opened++;
        }
        assertEquals(14, opened);
    }

    @Test
    public void promptsForAttendanceOnlyWhenTodayHasNone() {
        assertTrue(logIn("1001", "1234").contains("You have not submitted today's attendance"));
        s.dialog("OK");
        assertTrue(s.screen().contains("ProfileInfoActivity"));

        AttendancePrefs.setLastAttendance(app, System.currentTimeMillis() + ",In");
        s.start(MAIN, null);
        assertFalse(s.screen().contains("today's attendance"));
    }

    @Test
    public void aSecondLoginOfTheSameUserKeepsTheLocalData() {
        logIn("1001", "1234");
        s.dialog("Later").tap("iv_sign_out").dialog("positive");
        OrderSummary saved = new OrderSummary();
        saved.setConfirmed(true);
        new OrderDao(app).insertOrder(saved);
        logIn("1001", "1234");
        assertEquals(1, new OrderDao(app).findOrders(true).size());
        s.dialog("Later").tap("iv_sign_out").dialog("positive");
        logIn("2001", "1234");
        assertEquals(0, new OrderDao(app).findOrders(true).size());
    }

    @Test
    public void a401RefreshesTheTokenAndTheScreenGoesOn() {
        logIn("1001", "1234");
        s.dialog("Later");
        SessionPreferences.setAccessToken(app, "stale");
        s.tap("Notice");
        assertNotEquals("stale", SessionPreferences.getAccessToken(app));
        s.dialog("positive").back().tap("Notice");
        assertTrue(s.screen().contains("New season price list"));
    }

    @Test
    public void tracksInTheBackgroundAndSignsOut() throws Exception {
        logIn("1001", "1234");
        s.dialog("Later");
        int uploaded = userOneLocations();
        s.location(23.7925, 90.4078);
        assertEquals(1, new LocationReporter(app).getStoredLocations().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        s.follow();
        assertTrue(new LocationReporter(app).getStoredLocations().isEmpty());
        assertEquals(uploaded + 1, userOneLocations());

        s.tap("iv_sign_out").dialog("positive");
        assertTrue(s.screen().contains("LoginActivity"));
        assertNull(SessionPreferences.getAccessToken(app));
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        s.location(23.80, 90.41);
        assertTrue(new LocationReporter(app).getStoredLocations().isEmpty());
    }

    @Test
    public void aFixStoredWhileTheUploadRunsWaitsForTheNextOne() {
        logIn("1001", "1234");
        s.dialog("Later");
        s.location(23.7925, 90.4078);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // the device stays awake until the upload's answer is handled
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        new LocationReporter(app).report(23.80, 90.41);
        s.follow();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(1, new LocationReporter(app).getStoredLocations().size());
    }

    private int userOneLocations() throws Exception {
        SearchCriteriaDTO mine = new SearchCriteriaDTO();
        mine.setUserId(1L);
        return ApiClientFactory.createApiClient(app).create(LocationApi.class).listUserLocations(mine)
                .execute().body().getData().getContent().size();
    }
}
