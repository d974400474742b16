package com.google.android.gms.maps;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * STAND-IN for the Maps SDK's CameraUpdate (see SupportMapFragment): wraps a description of the
 * camera move for GoogleMap's toString().
 */
public final class CameraUpdate {
    private final IObjectWrapper wrapped;

    CameraUpdate(IObjectWrapper wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public String toString() {
        Object description = ObjectWrapper.unwrap(wrapped);
        return String.valueOf(description);
    }
}
