package com.google.android.gms.maps.model;

import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * STAND-IN for the Maps SDK's BitmapDescriptorFactory (see
 * com.google.android.gms.maps.SupportMapFragment), which needs the SDK's renderer. Only what the
 * app calls.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(ObjectWrapper.wrap("default marker"));
    }
}
