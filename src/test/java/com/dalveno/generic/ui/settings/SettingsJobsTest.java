package com.dalveno.generic.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveno.generic.security.SessionPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void changesThePasswordOnlyWhenTheConfirmationMatches() throws Exception {
        Session s = new Session().signIn("1001").start("com.dalveno.generic.ui.settings.SettingsActivity", null);
        s.type("Current password", "1234").type("New password", "abcd").type("Confirm new password", "abce");
        s.tap("btn_submit");
        String refused = s.screen();
        assertTrue(refused.contains("toast: The new password and its confirmation do not match."));
        assertFalse(refused.contains("-- dialog"));

        s.type("abce", "abcd").tap("btn_submit");
        assertTrue(s.screen().contains("Password changed successfully."));
        assertEquals("abcd", SessionPreferences.getPassword(RuntimeEnvironment.getApplication()));
        s.dialog("positive");
        assertTrue(s.screen().contains("the app has finished"));
    }
}
