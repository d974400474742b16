/*
 * Supplies the app's version code and version name. Each getter fills an empty public static field
 * with its built-in default on first use, and keeps any non-empty value already assigned.
 */
package com.dalveno.generic.util;

import java.util.Locale;

public class AppVersion {

    public static String versionCode = "";
    public static String versionName = "";

    public static String getVersionCode() {
        if (DataUtils.isNullOrEmpty(versionCode)) {
            versionCode = String.format(Locale.US, "%d", 138);
        }
        return versionCode;
    }

    public static String getVersionName() {
        if (DataUtils.isNullOrEmpty(versionName)) {
            versionName = "1.29.4";
        }
        return versionName;
    }
}
