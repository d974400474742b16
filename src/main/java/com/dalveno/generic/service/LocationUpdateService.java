package com.dalveno.generic.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.security.LocationHelper;
import com.google.android.gms.location.LocationServices;

/**
 * Handles one intent at a time on a worker thread. A location carried in the intent is used;
 * otherwise the last known location from the application's client is used.
 */
public class LocationUpdateService extends IntentService {

    private static String logTag = LocationUpdateService.class.getName();

    public LocationUpdateService() {
        super("Biz-Motion");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try{
            System.currentTimeMillis();
            Bundle extras = null;
            if(intent != null) {
                extras = intent.getExtras();
            }
            Location location = null;
            DalveNoApplication app = (DalveNoApplication) getApplication();
            // If the intent has extras but no location key, location stays null and the
            // last-location fallback is skipped.
            if(extras != null) {
                // This key is where the fused provider places a location delivered through a
                // PendingIntent.
                location = (Location) extras.get("com.google.android.location.LOCATION");
                Log.d(logTag, "Location: " + (location == null ? "null" : location.toString()));
            } else if(app.getGoogleApiClient() != null && app.getGoogleApiClient().isConnected()){
                Log.d(logTag, "Going with last location");
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                    //noinspection MissingPermission
                    location = LocationServices.FusedLocationApi.getLastLocation(app.getGoogleApiClient());
                }
                if(location != null) {
                    Log.d(logTag, "Location: " + (location == null ? "null" : location.toString()));
                }

            }
            if (location != null) {
                LocationHelper.handleLocation(location);
            }
        } catch (Exception ex){
            // Every failure is swallowed and only logged at debug level, including a cast error
            // from a non-Location extra.
            Log.d(logTag, "Failed to upload last location", ex);
        }
    }
}
