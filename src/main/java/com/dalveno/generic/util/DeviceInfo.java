/*
 * Reads device facts: the OS version, the battery charge, and a device identifier. The OS version
 * and device identifier are cached in public static fields once they hold non-empty text; the
 * battery level is read again on every call.
 */
package com.dalveno.generic.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public class DeviceInfo {

    public static String deviceId = "";
    public static String osVersion = "";

    /**
     * Built once into "SDK (release)", for example "29 (10)", then cached.
     */
    public static String getOsVersion() {
        if (DataUtils.isNullOrEmpty(osVersion)) {
            String release = Build.VERSION.RELEASE;
            int sdkVersion = Build.VERSION.SDK_INT;
            osVersion = String.format(Locale.US, "%d (%s)", sdkVersion, release);
        }
        return osVersion;
    }

    public static double getBatteryLevel(Context context) {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver, registerReceiver only returns the last sticky battery broadcast,
        // so nothing is left registered.
        Intent batteryStatus = context.registerReceiver(null, iFilter);

        int level = -1;
        int scale = -1;
        if (batteryStatus != null) {
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }

        // The charge is level divided by scale: level 45 and scale 100 give 0.45. A missing
        // broadcast or missing extras give -1.
        if (level >= 0 && scale > 0) {
            return level / (double) scale;
        }
        return -1D;
    }

    /**
     * Two decimals in US format, so an unknown level reads "-1.00" and 0.45 reads "0.45".
     */
    public static String getBatteryLevelText(Context context) {
        Double batteryLevel = getBatteryLevel(context);
        return String.format(Locale.US, "%.2f", batteryLevel);
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        // A cached non-empty id is returned without touching the context; an empty result is
        // looked up again on the next call.
        if (DataUtils.isNullOrEmpty(deviceId) && context != null) {
            deviceId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );

            // Fall back to the telephony identifier on older releases
            if (DataUtils.isNullOrEmpty(deviceId)) {
                // The telephony id is tried only below Android Q, and only when READ_PHONE_STATE
                // is granted; on API O and above getImei is used, and getDeviceId below O.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                deviceId = tm.getImei();
                            } else {
                                deviceId = tm.getDeviceId();
                            }
                        }
                    }
                }
            }
        }

        // Null is turned into empty text, so callers always receive a non-null string.
        if (deviceId == null) {
            deviceId = "";
        }

        return deviceId;
    }

}
