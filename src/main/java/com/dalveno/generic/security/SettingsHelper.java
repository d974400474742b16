/*
 * Reads typed configuration settings from preferences by their ConfigSetting name, and writes
 * settings from text values tagged with a datatype. Integer reads fall back to the setting's
 * parsed default, and boolean reads fall back to false.
 */
package com.dalveno.generic.security;

import android.content.Context;

import com.dalveno.generic.permission.ConfigSetting;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.PreferenceUtils;

public class SettingsHelper {

  public static int getIntSetting(Context context, ConfigSetting settings) {
    int defaultValue = 0;
    try {
      // An unparseable default such as "abc" is logged and replaced by 0; this default is also
      // returned when the context is null.
      defaultValue = Integer.parseInt(settings.getDefaultValue());
    } catch (NumberFormatException error) {
      error.printStackTrace();
    }
    if (context == null) return defaultValue;
    return PreferenceUtils.getIntPref(context, settings.getName(), defaultValue);
  }

  public static boolean getBooleanSetting(Context context, ConfigSetting settings) {
    if (context == null) return false;
    return PreferenceUtils.getBooleanPref(context, settings.getName(), false);
  }

  public static void applySetting(Context context, String name, String value, String datatype) {
    if (context == null) return;
    // Only the BOOLEAN and INTEGER datatypes are handled, compared through DataUtils.isSameText;
    // any other datatype stores nothing.
    if (DataUtils.isSameText(datatype, "BOOLEAN")) {
      try {
        // Any text other than "true", ignoring case, parses as false, so "yes" is stored as false.
        boolean boolValue = Boolean.parseBoolean(value);
        PreferenceUtils.putBooleanPref(context, name, boolValue);
      } catch (NumberFormatException error) {
        error.printStackTrace();
      }
    } else if (DataUtils.isSameText(datatype, "INTEGER")) {
      try {
        // A non-numeric value such as "12a" is logged and skipped, leaving the stored value
        // unchanged.
        int intValue = Integer.parseInt(value);
        PreferenceUtils.putIntPref(context, name, intValue);
      } catch (NumberFormatException error) {
        error.printStackTrace();
      }
    }
  }

}
