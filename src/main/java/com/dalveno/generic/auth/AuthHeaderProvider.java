package com.dalveno.generic.auth;

import android.content.Context;
import android.util.Base64;

import com.dalveno.generic.security.SessionPreferences;

import java.nio.charset.StandardCharsets;

/**
 * The Authorization headers: Basic with the app's OAuth client for the token requests, Bearer with
 * the stored access token for everything else.
 */
public class AuthHeaderProvider {
    private static final String CLIENT_ID = "dalveno-mobile";
    private static final String CLIENT_SECRET = "dalveno-mobile-secret";

    public static String getAuthHeader() {
        byte[] credentials = (CLIENT_ID + ":" + CLIENT_SECRET).getBytes(StandardCharsets.UTF_8);
        return "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
    }

    /** Never null: OkHttp refuses a null header value. */
    public static String getAuthHeader(Context context) {
        String token = SessionPreferences.getAccessToken(context);
        return "Bearer " + (token == null ? "" : token);
    }
}
