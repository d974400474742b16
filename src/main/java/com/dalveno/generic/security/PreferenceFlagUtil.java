/*
 * Reads and writes boolean preference flags. isEnabled looks up an AppPermission's getName key and
 * defaults to false. setEnabled takes the raw string key, stores false for a null value, and
 * ignores a null context or empty key.
 */
package com.dalveno.generic.security;

import android.content.Context;

import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.PreferenceUtils;

public class PreferenceFlagUtil {
    public static boolean isEnabled(Context context, AppPermission key) {
        if (null == context) {
            return false;
        }
        return PreferenceUtils.getBooleanPref(context, key.getName(), false);
    }

    public static void setEnabled(Context context, String key, Boolean value) {
        if (null == context || DataUtils.isNullOrEmpty(key)) {
            return;
        }

        PreferenceUtils.putBooleanPref(context, key, null == value ? false : value);
    }
}
