/*
 * Reads and writes boolean feature switches in preferences, keyed by a Feature's name on read and
 * by a raw flag name on write.
 */
package com.dalveno.generic.security;

import android.content.Context;

import com.dalveno.generic.permission.Feature;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.PreferenceUtils;

public class FeatureFlags {
  public static boolean isEnabled(Context context, Feature feature) {
    if (context == null) {
      return false;
    }
    // An unset flag reads as false, as does any flag when the context is null.
    return PreferenceUtils.getBooleanPref(context, feature.getName(), false);
  }

  public static void setFlag(Context context, String flagName, Boolean isActive) {
    if (context == null || DataUtils.isNullOrEmpty(flagName)) {
      return;
    }
    // A null isActive is stored as false; a null context or a null or empty name writes nothing.
    PreferenceUtils.putBooleanPref(context, flagName, isActive == null ? Boolean.FALSE : isActive);
  }
}
