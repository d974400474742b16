/*
 * Reads and writes single typed values in the app's default SharedPreferences, and can wipe them
 * all. Each method first turns a null Context into a no-op: getters hand back the caller's
 * default, and writers return without saving. Writers use commit, which saves synchronously on the
 * calling thread, while clearPrefs uses apply, which returns at once and writes in the background.
 */
package com.dalveno.generic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Utility class for shared preferences. */
public class PreferenceUtils {
  /** retrieves a boolean value from shared preference */
  public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
    // A null context yields defaultValue, so callers cannot tell this case apart from a missing
    // key.
    if (context == null) {
      return defaultValue;
    }
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    // If the key holds a non-boolean value, SharedPreferences throws ClassCastException rather
    // than returning the default.
    return sharedPreferences.getBoolean(key, defaultValue);
  }

  public static int getIntPref(Context context, String key, int defaultValue) {
    if (context == null) {
      return defaultValue;
    }
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    // The same null and type rules apply here as in getBooleanPref, so a key saved with
    // putLongPref cannot be read through this method.
    return sharedPreferences.getInt(key, defaultValue);
  }

  public static long getLongPref(Context context, String key, long defaultValue) {
    if (context == null) {
      return defaultValue;
    }
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getLong(key, defaultValue);
  }

  public static String getStringPref(Context context, String key, String defaultValue) {
    if (context == null) {
      return defaultValue;
    }
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    return sharedPreferences.getString(key, defaultValue);
  }

  /** clear all the keys from the shared preference */
  public static void clearPrefs(Context context) {
    if (context == null) {
      return;
    }
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    // apply returns before the write reaches disk, but reads made right after in the same process
    // already see the cleared state.
    sharedPreferences.edit().clear().apply();
  }

  /** set a boolean key in shared preference */
  public static void putBooleanPref(Context context, String key, boolean value) {
    if (context == null) {
      return;
    }
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean(key, value);
    // commit writes to disk before it returns, so calling it on the main thread blocks that
    // thread.
    editor.commit();
  }

  public static void putIntPref(Context context, String key, int value) {
    if (context == null) {
      return;
    }
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt(key, value);
    editor.commit();
  }

  public static void putLongPref(Context context, String key, long value) {
    if (context == null) {
      return;
    }
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putLong(key, value);
    editor.commit();
  }

  public static void putStringPref(Context context, String key, String value) {
    if (context == null) {
      return;
    }
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // A null value removes the key, so a later getStringPref call returns its default.
    editor.putString(key, value);
    editor.commit();
  }
}
