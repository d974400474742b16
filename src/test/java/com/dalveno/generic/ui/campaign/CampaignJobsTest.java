package com.dalveno.generic.ui.campaign;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class CampaignJobsTest {

    @Test
    public void listsActiveCampaignsAndOpensOne() throws Exception {
        Session s = new Session().signIn("1001");
        s.start("com.dalveno.generic.ui.campaign.CampaignListActivity", null);
        String list = s.screen();
        assertTrue(list.contains("(2 rows shown)\n  row 0: Retailer AC Week | From: 2026-05-10 | To: 2026-05-17\n"
                + "  row 1: Summer Fridge Bonanza"));
        assertFalse(list.contains("Old TV Exchange"));
        s.tap("Summer Fridge Bonanza");
        String details = s.screen();
        assertTrue(details.contains("CampaignDetailsActivity"));
        assertTrue(details.contains("[tv_distributor_type] text: Distributor type: Exclusive"));
        assertTrue(details.contains("[tv_product] text: Product: Primo Frost Fridge 250L\n[tv_quantity] text: Quantity: 10.0"));
        assertTrue(details.contains("text: Offered products\n[tv_name] text: Nova LED TV 43\n[tv_quantity] text: 1\n"));
    }
}
