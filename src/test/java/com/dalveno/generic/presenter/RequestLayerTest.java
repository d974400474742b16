package com.dalveno.generic.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalveno.generic.api.OAuthApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.creditoption.CreditOptionListLoader;
import com.dalveno.generic.dao.product.CreditOptionDao;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.response.OAuthTokenResponse;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.SessionPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Host;
import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    private Activity activity;
    private StandInBackend backend;
    private final List<ResultPayload> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        OAuthTokenResponse token = ApiClientFactory.createApiClient(activity).create(OAuthApi.class)
                .requestToken(AuthHeaderProvider.getAuthHeader(), "password", "wltn.1001", "1234",
                        "MOBILE", "uuid", "Android", "15", "1", "1.0").execute().body();
        SessionPreferences.setAccessToken(activity, token.getAccessToken());
        SessionPreferences.setRefreshToken(activity, token.getRefreshToken());
    }

    private void loadCreditOptions() {
        new CreditOptionListLoader(activity, results::add).fetch();
        Host.settle();
    }

    @Test
    public void refreshReplacesTheStoredTokens() {
        String access = SessionPreferences.getAccessToken(activity);
        String refresh = SessionPreferences.getRefreshToken(activity);
        TokenRefresher.refreshToken(activity);
        Host.settle();
        assertNotEquals(access, SessionPreferences.getAccessToken(activity));
        assertNotEquals(refresh, SessionPreferences.getRefreshToken(activity));

        loadCreditOptions();
        assertTrue(results.get(0).getData() instanceof List);
    }

    @Test
    public void loaderFillsTheCreditOptionTable() {
        loadCreditOptions();
        CreditOptionDao dao = new CreditOptionDao(activity);
        dao.insertAll((List<CreditOptionDTO>) results.get(0).getData());
        assertEquals(CreditOptionListLoader.TAG, results.get(0).getId());
        assertEquals("15 days", dao.getAll().get(1).getName());
    }

    @Test
    public void unknownTokenIsRefreshedAndTheListenerGetsAPlaceholder() {
        SessionPreferences.setAccessToken(activity, "stale");
        loadCreditOptions();
        assertTrue(results.get(0).getData() instanceof PlaceholderHolder);
        assertNotEquals("stale", SessionPreferences.getAccessToken(activity));

        results.clear();
        loadCreditOptions();
        assertTrue(results.get(0).getData() instanceof List);
    }

    @Test
    public void unreachableServerReachesTheListenerAsAPlaceholder() {
        backend.stop();
        loadCreditOptions();
        assertEquals(1, results.size());
        assertTrue(results.get(0).getData() instanceof PlaceholderHolder);
    }
}
