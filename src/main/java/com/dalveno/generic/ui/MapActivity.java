/*
 * Base for map screens. bindViews finds the map fragment and requests the map asynchronously. When
 * the map is ready it is stored in googleMap and onMapLoaded() runs, so googleMap is null before
 * that callback.
 */
package com.dalveno.generic.ui;

import android.os.Bundle;

import com.dalveno.walton.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public abstract class MapActivity extends ToolbarActivity implements OnMapReadyCallback {

  protected GoogleMap googleMap;
  protected SupportMapFragment mapFragment;

  protected abstract void onMapLoaded();

  /**
   * Gathers every coordinate into one bounding box. LatLngBounds.Builder.build() throws
   * IllegalStateException when no point was included, so a null or empty list throws here.
   */
  protected LatLngBounds buildBounds(List<LatLng> coordinates) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();

    if (coordinates == null) return builder.build();

    for (LatLng coordinate : coordinates) {
      builder.include(coordinate);
    }
    return builder.build();
  }

  @Override
  protected void bindViews() {
    super.bindViews();

    // The cast requires R.id.map to be a SupportMapFragment in the layout set by
    // initContentView().
    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    mapFragment.getMapAsync(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.googleMap = googleMap;
    onMapLoaded();
  }
}
