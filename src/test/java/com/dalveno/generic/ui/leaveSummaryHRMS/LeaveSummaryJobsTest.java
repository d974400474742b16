package com.dalveno.generic.ui.leaveSummaryHRMS;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveSummaryJobsTest {

    @Test
    public void showsHrmsBalancesFromTheLeaveRequestScreen() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("TYPE", "MY_LEAVE_LIST");
        Session s = new Session().signIn("1001").start("com.dalveno.generic.ui.leave.LeaveListActivity", extras);
        String screen = s.tap("fab_add").tap("btn_leave_balance").screen();
        assertTrue(screen.contains("LeaveSummaryHrmsActivity"));
        assertTrue(screen.contains("(5 rows shown)"));
        assertTrue(screen.contains("CL | Total | 10 | Used | 2 | Balance | 8"));
        assertTrue(screen.contains("BDL | Total | 0 | Used | 0 | Balance | 0"));
    }
}
