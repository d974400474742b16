/*
 * Application class that installs MultiDex and sets up location for the app: it builds and
 * connects a GoogleApiClient, creates a LocationRequest, starts two location services and stops
 * updates. When the client connects and fine or coarse permission is held, onConnected creates a
 * fused location client, logs the last known location and requests repeating updates with the
 * stored request, logging each location. Order matters: onCreate sets appContext before
 * buildGoogleApiClient or startLocationMonitoringService run, createLocationRequest must precede
 * connection, and setActivity must supply an Activity before onConnected. Locations passed to
 * onLocationChanged go to LocationHelper.handleLocation.
 */
package com.dalveno.generic;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dalveno.generic.security.LocationHelper;
import com.dalveno.generic.service.LocationMonitoringService;
import com.dalveno.generic.service.LocationUpdateService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import androidx.multidex.MultiDex;

public class DalveNoApplication extends Application implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static String TAG = DalveNoApplication.class.getName();

    /**
     * onConnected casts this to Activity, so by then it must hold an Activity or a
     * ClassCastException is thrown.
     */
    private Context activity;

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    /**
     * Null until onCreate runs, and buildGoogleApiClient and startLocationMonitoringService both
     * pass it as their Context.
     */
    private Context appContext;
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Replaced on each onConnected and unregistered by stopLocationUpdates.
     */
    private LocationCallback locationCallback;

    /**
     * super runs first so the base context is attached before MultiDex.install(this) gets the application.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void connectGoogleApi() {
        // Does nothing until buildGoogleApiClient has created the client.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    public void disconnectGoogleApi() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    public LocationRequest getLocationRequest() {
        return locationRequest;
    }

    public void setActivity(Context activity) {
        this.activity = activity;
    }


    public void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(appContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void startLocationMonitoringService() {
        Intent serviceIntent = new Intent(this, LocationMonitoringService.class);
        // On Android O and later the service is started as a foreground service, which obliges it
        // to call startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(appContext, serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    public void createLocationRequest() {
        locationRequest = LocationRequest.create();
        // 2 * 60 * 1000 = 120000 ms, a two-minute interval. The fastest interval below is 60000
        // ms, one minute.
        locationRequest.setInterval(2 * 60 * 1000);
        locationRequest.setFastestInterval(60 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public void startLocationUpdateService() {
        Intent serviceIntent = new Intent(this, LocationUpdateService.class);
        try {
            // FLAG_CANCEL_CURRENT cancels any matching PendingIntent with request code 0 before
            // this one is made. send() starts the service, and a cancelled intent is only logged.
            PendingIntent.getService(appContext, 0, serviceIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT).send();
        } catch (PendingIntent.CanceledException e) {
            Log.d(TAG, "Location update service not started", e);
        }
    }

    public void stopLocationUpdates() {
        // fusedLocationClient stays null until onConnected has run with a location permission, and
        // the client is disconnected either way.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        disconnectGoogleApi();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough. With neither, the method does nothing and no
        // updates are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Drops the callback from an earlier connection so that a reconnect does not leave it
            // registered next to the new one.
            if (fusedLocationClient != null && locationCallback != null) {
                fusedLocationClient.removeLocationUpdates(locationCallback);
            }
            fusedLocationClient =
                    LocationServices.getFusedLocationProviderClient(this);

            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener((Activity) activity, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            Log.d(TAG, "DemoApp getLastLocation(): " + (location == null ? "null" : location.toString()));
                        }
                    });
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    for (Location location : locationResult.getLocations()) {
                        Log.d(TAG, "DemoApp onLocationResult(): " + (location == null ? "null" : location.toString()));

                    }
                }
            };
            // Uses the request from createLocationRequest, which must have run before the client
            // connects.
            fusedLocationClient.requestLocationUpdates(getLocationRequest(), locationCallback, null);

        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "Connection Failed");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Connection suspended");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, then used as the Context for the client builder and the
        // service intents.
        appContext = getApplicationContext();
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationHelper.handleLocation(location);
        Log.d(TAG, "onLocationChanged(): " + (location == null ? "null" : location.toString()));
    }
}
