package com.dalveno.generic.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.walton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    private static final String LIST = "com.dalveno.generic.ui.customer.CustomerListActivity";

    @Test
    public void listsCustomersByMarketAndSearch() throws Exception {
        Session s = new Session().signIn("1001");
        assertEquals(5, customers(s.start(LIST, null)));
        s.tap("iv_market").pick("Select", "Gulshan").tap("btn_done");
        String screen = s.screen();
        assertTrue(screen.contains("[tv_market] text: Gulshan") && screen.contains("row 1: Banani Digital | Code: C-002"));
        assertEquals(3, customers(s));
        assertTrue(s.type("et_search", "star").screen().contains("row 0: Star Home Store | Code: C-003"));
        assertEquals(1, customers(s));
    }

    @Test
    public void opensACustomerUpdatesItsLocationAndPictureAndSyncsIt() throws Exception {
        Session s = new Session().signIn("1001");
        s.start(LIST, null).tap("Rahman Electronics");
        assertTrue(s.screen().contains("[tv_credit_limit] text: Credit limit: 100000.0"));
        s.tap("Location and picture").location(23.7931, 90.4055);
        assertTrue(s.screen().contains("Location: 23.793100, 90.405500"));
        s.tap("btn_capture").picture().tap("btn_submit");
        assertTrue(s.screen().contains("The customer's location and picture were updated."));
        s.dialog("positive").menu("Sync");
        CustomerDTO stored = new CustomerDao(RuntimeEnvironment.getApplication()).getById(1L);
        assertEquals(23.7931, stored.getLatitude(), 1e-9);
        assertTrue(stored.getImage().matches("http://.*/images/customer-1-\\d+\\.jpg"));
    }

    @Test
    public void picksACustomerForTheCallingScreen() throws Exception {
        Session s = new Session().signIn("1001");
        Bundle extras = new Bundle();
        extras.putBoolean("SELECT_ONLY", true);
        Activity picker = s.start(LIST, extras).top();
        s.tap("Banani Digital");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CustomerDTO picked = (CustomerDTO) shadowOf(picker).getResultIntent().getSerializableExtra("CUSTOMER_DETAILS_KEY");
        assertEquals(Long.valueOf(2), picked.getId());
    }

    private static int customers(Session s) {
        return ((ListView) s.top().findViewById(R.id.list)).getCount();
    }

    /** The actions grid shows only what the user may do. */
    @Test
    public void gatesTheCustomerActionsByPermission() throws Exception {
        Session s = new Session().signIn("1001");
        PreferenceFlagUtil.setEnabled(RuntimeEnvironment.getApplication(), AppPermission.VIEW_VISIT.getName(), false);
        PreferenceFlagUtil.setEnabled(RuntimeEnvironment.getApplication(), AppPermission.EDIT_CUSTOMER.getName(), false);
        String screen = s.start(LIST, null).tap("Rahman Electronics").screen();
        assertTrue(screen.contains("(6 rows shown)") && screen.contains("Location and picture"));
        assertFalse(screen.contains("Visits"));
        PreferenceFlagUtil.setEnabled(RuntimeEnvironment.getApplication(), AppPermission.UPDATE_CUSTOMER_LOCATION.getName(), false);
        assertFalse(s.back().tap("Rahman Electronics").screen().contains("Location and picture"));
    }
}
