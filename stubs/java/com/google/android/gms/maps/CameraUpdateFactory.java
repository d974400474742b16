package com.google.android.gms.maps;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * STAND-IN for the Maps SDK's CameraUpdateFactory (see SupportMapFragment), which needs the SDK's
 * renderer: camera moves that only describe themselves. Only what the app calls.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(ObjectWrapper.wrap("fits " + GoogleMap.point(bounds.southwest) + " to "
                + GoogleMap.point(bounds.northeast) + " with padding " + padding));
    }
}
