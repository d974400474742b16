/*
 * Converts a non-null Location into a LatLng holding its latitude and longitude and hands it to
 * logLocation; a null location is dropped.
 */
package com.dalveno.generic.security;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class LocationHelper {

  public static void handleLocation(Location location) {
    if (location != null) {
      LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
      logLocation(currentLatLng);
    }
  }

  public static void logLocation(LatLng latLng) {
    System.currentTimeMillis();
  }
}
