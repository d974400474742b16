package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import standin.Device;

/**
 * STAND-IN for Google Play services' FusedLocationProviderClient (a device's location service):
 * on the Robolectric host it comes ahead of the real class on the test class path; the fixes
 * come from standin.Device. Only what the app calls.
 */
public class FusedLocationProviderClient {

    public Task<Location> getLastLocation() {
        return Tasks.forResult(Device.lastLocation());
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Device.listen(callback);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Device.forget(callback);
        return Tasks.forResult(null);
    }
}
