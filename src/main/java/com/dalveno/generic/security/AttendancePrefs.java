package com.dalveno.generic.security;

import android.content.Context;

import com.dalveno.generic.util.PreferenceUtils;

public class AttendancePrefs {
  public static String getImagePath(Context context) {
    return PreferenceUtils.getStringPref(context, "PREF_IMAGE_PATH", null);
  }

  /** "millis,attendance type display name", or null when none is stored. */
  public static String getLastAttendance(Context context) {
    return PreferenceUtils.getStringPref(context, "PREF_LAST_ATTENDANCE", null);
  }

  /** Path of the file the camera writes into, kept across activity recreation. */
  public static void saveImagePath(Context context, String imagePath) {
    PreferenceUtils.putStringPref(context, "PREF_IMAGE_PATH", imagePath);
  }

  public static void saveSyncTimestamp(Context context, String timeStamp) {
    PreferenceUtils.putStringPref(context, "PREF_SYNC_TIMESTAMP", timeStamp);
  }

  public static void setLastAttendance(Context context, String lastAttendance) {
    PreferenceUtils.putStringPref(context, "PREF_LAST_ATTENDANCE", lastAttendance);
  }
}
