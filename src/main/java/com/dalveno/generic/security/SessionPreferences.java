/*
 * Stores and reads session credentials in preferences through PreferenceUtils, each value under
 * its own fixed key. The getters pass null as the default for a key that has not been written. The
 * access token, refresh token, username, password, expiry and token type are each stored
 * independently, so writing one leaves the others unchanged.
 */
package com.dalveno.generic.security;

import android.content.Context;

import com.dalveno.generic.util.PreferenceUtils;

public class SessionPreferences {
  public static String getAccessToken(Context context) {
    return PreferenceUtils.getStringPref(context, "PREF_ACCESS_TOKEN", null);
  }

  public static String getPassword(Context context) {
    return PreferenceUtils.getStringPref(context, "PREF_PASSWORD", null);
  }

  public static String getRefreshToken(Context context) {
    return PreferenceUtils.getStringPref(context, "PREF_REFRESH_TOKEN", null);
  }

  public static String getUsername(Context context) {
    return PreferenceUtils.getStringPref(context, "PREF_USERNAME", null);
  }

  /**
   * Each setter overwrites the previous value for its key; the argument is handed to
   * PreferenceUtils unchanged.
   */
  public static void setAccessToken(Context context, String accessToken) {
    PreferenceUtils.putStringPref(context, "PREF_ACCESS_TOKEN", accessToken);
  }

  /**
   * Expiry is stored as the raw int given, with no conversion to a point in time.
   */
  public static void setExpiresIn(Context context, int expiresIn) {
    PreferenceUtils.putIntPref(context, "PREF_EXPIRES_IN", expiresIn);
  }

  public static void setPassword(Context context, String password) {
    PreferenceUtils.putStringPref(context, "PREF_PASSWORD", password);
  }

  public static void setRefreshToken(Context context, String refreshToken) {
    PreferenceUtils.putStringPref(context, "PREF_REFRESH_TOKEN", refreshToken);
  }

  public static void setTokenType(Context context, String tokenType) {
    PreferenceUtils.putStringPref(context, "PREF_TOKEN_TYPE", tokenType);
  }

  public static void setUsername(Context context, String username) {
    PreferenceUtils.putStringPref(context, "PREF_USERNAME", username);
  }
}
