package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * STAND-IN for the Maps SDK's GoogleMap (see SupportMapFragment): keeps the markers, lines and
 * camera the app sets, and describes them in toString(). Only what the app calls; the app does
 * not use the Marker and Polyline handles, which need the SDK's renderer, so they are null here.
 */
public class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> lines = new ArrayList<>();
    private CameraUpdate camera;
    private boolean myLocationEnabled;

    GoogleMap() {
    }

    public final void clear() {
        markers.clear();
        lines.clear();
    }

    public final Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return null;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        lines.add(options);
        return null;
    }

    public final void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append(markers.size()).append(" markers, ").append(lines.size()).append(" lines");
        if (camera != null) out.append(", camera ").append(camera);
        if (myLocationEnabled) out.append(", my location shown");
        for (MarkerOptions m : markers) {
            out.append("\n  marker ").append(point(m.getPosition())).append(": ").append(m.getTitle());
        }
        for (PolylineOptions line : lines) {
            List<String> points = new ArrayList<>();
            for (LatLng p : line.getPoints()) points.add(point(p));
            out.append("\n  line: ").append(String.join(" -> ", points));
        }
        return out.toString();
    }

    static String point(LatLng p) {
        return String.format(Locale.US, "%.4f,%.4f", p.latitude, p.longitude);
    }
}
