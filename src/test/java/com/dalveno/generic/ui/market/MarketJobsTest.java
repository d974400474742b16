package com.dalveno.generic.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.security.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    private static final String MARKET = "com.dalveno.generic.ui.market.MarketActivity";

    @Test
    public void picksAMarketDownTheHierarchyFromTheUsersLevel() throws Exception {
        Session s = new Session().signIn("2001");
        s.start(MARKET, null);
        assertTrue(s.screen().contains("[tv_market_level] text: Region:\n[spinner_market] spinner: Select\n"
                + "[tv_market_level] text: Area:"));
        Activity picker = s.top();
        s.pick("spinner_market", "Dhaka North").pick("Select", "Gulshan").pick("Select", "Banani").tap("btn_done");
        MarketDTO market = (MarketDTO) shadowOf(picker).getResultIntent().getSerializableExtra("MARKET_DETAILS_KEY");
        assertEquals("Banani", market.getMarketName());
    }

    @Test
    public void aRoleWithoutARankGetsEveryLevelAndNoCrash() throws Exception {
        Session s = new Session().signIn("1001");
        Context c = RuntimeEnvironment.getApplication();
        UserDTO user = UserSession.getUser(c);
        user.getUserRole().setMarketLevel(null);
        UserSession.saveUser(c, user);
        s.start(MARKET, null);
        assertTrue(s.screen().contains("[tv_market_level] text: Division:"));
        s.tap("btn_done");
        assertTrue(s.screen().contains("toast: Please select a market."));
    }
}
