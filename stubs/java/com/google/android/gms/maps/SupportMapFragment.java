package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * STAND-IN for the Maps SDK's SupportMapFragment, whose map never becomes ready without the Google
 * Play services app of a device (under Robolectric it only shows "won't run without Google Play
 * services"): on the Robolectric host it comes ahead of the real class on the test class path.
 * The map is a renderer: this one draws nothing and keeps what the app puts on it (GoogleMap),
 * which toString() describes for the device shell's screen. Only what the app calls.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** The map is ready at once; the callback comes on the main thread, as from the SDK. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public String toString() {
        return "map: " + map;
    }
}
