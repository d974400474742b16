package com.dalveno.generic.ui.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalveno.generic.dto.DistributorDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class DistributorJobsTest {
    private static final String LIST = "com.dalveno.generic.ui.distributor.DistributorListActivity";

    @Test
    public void opensADistributorAndItsPayments() throws Exception {
        Session s = new Session().signIn("1001");
        assertTrue(s.start(LIST, null).screen().contains("row 1: Mirpur Traders | Code: D-MIR | Address: Mirpur, Dhaka"));
        String details = s.tap("Gulshan Electronics").screen();
        assertTrue(details.contains("[tv_balance] text: Balance: 120000.0") && details.contains("[tv_market] text: Gulshan"));
        assertTrue(details.contains("row 1: Orders") && details.contains("row 5: Visits"));
        Intent payments = s.tap("Payments").top().getIntent();
        assertTrue(s.screen().contains("PaymentListActivity"));
        assertEquals("PAYMENT_HISTORY_FROM_DISTRIBUTOR", payments.getStringExtra("PAYMENT_TYPE"));
        assertTrue(payments.getBooleanExtra("IS_PRIMARY", false));
        assertEquals(Long.valueOf(1), ((DistributorDTO) payments.getSerializableExtra("DISTRIBUTOR_DETAILS_KEY")).getId());
    }

    @Test
    public void picksADistributorForTheCallingScreen() throws Exception {
        Session s = new Session().signIn("1001");
        Bundle extras = new Bundle();
        extras.putBoolean("SELECT_ONLY", true);
        Activity picker = s.start(LIST, extras).top();
        s.tap("Motijheel Enterprise");
        DistributorDTO picked = (DistributorDTO) shadowOf(picker).getResultIntent().getSerializableExtra("DISTRIBUTOR_DETAILS_KEY");
        assertEquals(Long.valueOf(3), picked.getId());
        assertEquals("Motijheel", picked.getMarketList().get(0).getMarketName());
    }
}
