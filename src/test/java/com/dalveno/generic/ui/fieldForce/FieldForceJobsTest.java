package com.dalveno.generic.ui.fieldForce;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveno.generic.security.PreferenceFlagUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class FieldForceJobsTest {
    private Session s;

    @Before
    public void signIn() throws Exception {
        s = new Session().signIn("1001");
    }

    private void openList() {
        s.start("com.dalveno.generic.ui.fieldForce.FieldForceListActivity", null);
    }

    @Test
    public void listsTheFieldForceAndSearchesByNameCodeOrRole() {
        openList();
        String list = s.screen();
        assertTrue(list.contains("[tv_count] text: 4"));
        assertTrue(list.contains("row 0: Karim Ahmed | Code: 2001 | Role: Area Manager\n"
                + "  row 1: Nadia Islam | Code: 3001 | Role: Sales Officer (basic)\n"
                + "  row 2: Sumon Hossain | Code: 1002 | Role: Sales Officer (returns by quantity)\n"));
        s.type("et_search", "nadia");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Nadia Islam"));
        s.type("et_search", "2001");
        assertTrue(s.screen().contains("(1 rows shown)\n  row 0: Karim Ahmed"));
        s.type("et_search", "manager");
        assertTrue(s.screen().contains("(2 rows shown)\n  row 0: Karim Ahmed"));
    }

    @Test
    public void opensAMembersDetailsAndTheirKpi() {
        openList();
        s.tap("Nadia Islam");
        String details = s.screen();
        assertTrue(details.contains("FieldForceDetailsActivity"));
        assertTrue(details.contains("[tv_name] text: Nadia Islam\n[tv_code] text: Code: 3001\n"
                + "[tv_user_role] text: Role: Sales Officer (basic)"));
        s.tap("btn_kpi");
        assertTrue(s.screen().contains("== com.dalveno.generic.ui.kpi.KpiActivity"));
    }

    @Test
    public void kpiButtonNeedsThePersonWiseKpiReport() {
        PreferenceFlagUtil.setEnabled(RuntimeEnvironment.getApplication(), "REPORT_PERSON_WISE_MONTHLY_KPI", false);
        openList();
        s.tap("Nadia Islam");
        assertFalse(s.screen().contains("btn_kpi"));
    }
}
