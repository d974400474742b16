package com.dalveno.generic.ui.taDa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.Session;

/**
 * The daily TA/DA claims, started as the dashboard (MY_TA_DA) and the pending menu (FIELD_FORCE_PENDING_TA_DA) start
 * them. Seed: 1001 claimed 200 + 300 (pending) and 120 + 300 (approved) this month, 2001 350 + 400 (pending).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaDaJobsTest {
    private Session s;

    private String open(String user, String type) throws Exception {
        s = new Session().signIn(user);
        Bundle extras = new Bundle();
        extras.putString("TYPE", type);
        s.start("com.dalveno.generic.ui.taDa.TaDaListActivity", extras);
        return s.screen();
    }

    @Test
    public void listsOwnTaDaClaims() throws Exception {
        String screen = open("1001", "MY_TA_DA");
        assertTrue(screen.contains("(2 rows shown)"));
        assertTrue(screen.contains("TA: 200.00, DA: 300.00 | Total: 500.00 | PENDING"));
        assertTrue(screen.contains("TA: 120.00, DA: 300.00 | Total: 420.00 | APPROVED"));
    }

    @Test
    public void managesATaDaClaim() throws Exception {
        open("1001", "MY_TA_DA");
        s.tap("fab_add").type("et_ta_amount", "180").dialog("positive");
        assertTrue(s.screen().contains("toast: Please enter the TA and DA amounts."));
        s.tap("fab_add").type("et_ta_amount", "180").type("et_da_amount", "300").dialog("positive");
        assertTrue(s.screen().contains("TA/DA claim saved."));
        s.dialog("positive");
        assertTrue(s.screen().contains("TA: 180.00, DA: 300.00 | Total: 480.00 | PENDING"));
        s.tap("Total: 500.00").type("et_da_amount", "250").dialog("positive");
        assertTrue(s.dialog("positive").screen().contains("TA: 200.00, DA: 250.00 | Total: 450.00 | PENDING"));
    }

    // the rules these jobs rest on

    @Test
    public void onlyOwnPendingClaimsAreManaged() throws Exception {
        open("1001", "MY_TA_DA");
        assertFalse(s.tap("Total: 420.00").screen().contains("-- dialog"));
        String screen = open("2001", "FIELD_FORCE_PENDING_TA_DA");
        assertTrue(screen.contains("(1 rows shown)") && screen.contains("Rahim Uddin (1001) | TA: 200.00"));
        assertFalse(screen.contains("[fab_add]"));
        assertFalse(s.tap("Total: 500.00").screen().contains("-- dialog"));
    }
}
