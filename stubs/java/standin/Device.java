package standin;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the device's location service behind Google Play services (see the stand-ins of
 * LocationServices, FusedLocationProviderClient and GoogleApiClient in stubs/java/com/google):
 * keeps the app's location listeners and hands them the fixes the host delivers.
 */
public final class Device {
    private static final List<Object> listeners = new ArrayList<>();
    private static Location last;

    private Device() {
    }

    public static synchronized void listen(Object listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static synchronized void forget(Object listener) {
        listeners.remove(listener);
    }

    public static synchronized Location lastLocation() {
        return last;
    }

    static synchronized void reset() {
        listeners.clear();
        last = null;
    }

    /** A fix, as Play services delivers it to each listener on the main thread. */
    public static void deliver(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        List<Object> targets;
        synchronized (Device.class) {
            last = location;
            targets = new ArrayList<>(listeners);
        }
        for (Object target : targets) {
            if (target instanceof LocationListener) {
                ((LocationListener) target).onLocationChanged(location);
            } else if (target instanceof LocationCallback) {
                ((LocationCallback) target).onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        }
    }
}
