package com.dalveno.generic.service;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dalveno.generic.dao.product.LocationReporter;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.ui.MainActivity;
import com.dalveno.walton.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * Started service that reports every fused location fix through LocationReporter. On Android O and
 * later it runs in the foreground. A start intent with action "STOP_SERVICE" ends it.
 */
public class LocationMonitoringService
        extends Service
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String logTag = LocationMonitoringService.class.getSimpleName();

    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works when started.
        return null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(logTag, "Connected to Google API");
        // Either fine or coarse permission is enough. Without both, no updates are requested and
        // the service keeps running idle.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // Inside the anonymous callback, this is the callback, so the service is captured here
            // for LocationReporter.
            Context context = this;

            // locationRequest is always set in onStartCommand before connect(), so it is non-null
            // here. Callbacks run on the main looper, so reporting happens on the main thread.
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    // One result may batch several fixes, and each non-null fix is reported
                    // separately.
                    for (Location location : locationResult.getLocations()) {
                        Log.d(logTag, "BizApp onLocationResult(): " + (location == null ? "null" :
                                location.toString()));
                        if (location != null) {
                            new LocationReporter(context).report(location.getLatitude(), location.getLongitude());
                        }
                    }
                }
            };

            //startLocationUpdates
            //noinspection MissingPermission
            fusedLocationClient.requestLocationUpdates(locationRequest,locationCallback, Looper.getMainLooper());
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(logTag, "Failed to connect to Google API");

    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(logTag, "Connection suspended");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate()");
        // Below O there is no channel and no startForeground, so the service runs as a plain
        // background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel("channel_biz_motion_location", "Location Notification Channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            // This channel id must equal the one created above, or the notification is not shown
            // on O and later.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "channel_biz_motion_location");
            notification.setContentTitle(getString(R.string.app_name));
            notification.setContentText("Running in Background");
            notification.setSmallIcon(R.drawable.logo_walton);
            notification.setContentIntent(pendingIntent);
            notification.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notification.setAutoCancel(true);
            // The id must be nonzero. Calling this in onCreate puts the service in the foreground
            // before the first start command is handled.
            startForeground(1, notification.build());
        }

    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy()");
        // Stays null if connection never succeeded or permission was missing.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onStartCommand()");
        // A stop request returns NOT_STICKY so the system does not recreate the service
        // afterwards.
        if (intent != null && DataUtils.isSameText(intent.getAction(), "STOP_SERVICE")) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        // The client is reused across repeated start commands. connect() on an already connected
        // client does nothing.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        }

        //Create the Location Request object
        locationRequest = LocationRequest.create();
        //Set the desired interval for active location updates in milliseconds
        locationRequest.setInterval(120000);
        // 120000 ms is 2 minutes. The fastest interval equals the interval, so fixes are never
        // delivered more often than that.
        locationRequest.setFastestInterval(120000);
        //Set the priority of the request to high accuracy
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Connect the client
        googleApiClient.connect();
        // Sticky restarts deliver a null intent, which is why the stop check tests for null.
        return START_STICKY;
    }
}
