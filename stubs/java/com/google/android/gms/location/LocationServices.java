package com.google.android.gms.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import standin.Device;

/**
 * STAND-IN for Google Play services' LocationServices (a device's location service): on the
 * Robolectric host it comes ahead of the real class on the test class path. Location listeners
 * are kept by standin.Device, which hands them the fixes the host delivers; location settings
 * are always satisfied. Only what the app calls.
 */
public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = null;

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return Device.lastLocation();
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            Device.listen(listener);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener, Looper looper) {
            return requestLocationUpdates(client, request, listener);
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationCallback callback, Looper looper) {
            Device.listen(callback);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            Device.forget(listener);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
            Device.forget(callback);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, PendingIntent intent) {
            throw new UnsupportedOperationException();
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, PendingIntent intent) {
            throw new UnsupportedOperationException();
        }

        @Override
        public PendingResult<Status> flushLocations(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> setMockLocation(GoogleApiClient client, Location location) {
            throw new UnsupportedOperationException();
        }

        @Override
        public PendingResult<Status> setMockMode(GoogleApiClient client, boolean mockMode) {
            throw new UnsupportedOperationException();
        }

        @Override
        public LocationAvailability getLocationAvailability(GoogleApiClient client) {
            return null;
        }
    };

    public static final SettingsApi SettingsApi = (client, request) ->
            PendingResults.immediatePendingResult(new LocationSettingsResult(Status.RESULT_SUCCESS, null));

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient();
    }
}
