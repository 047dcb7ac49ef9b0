// Stand-in for Google Maps' OnMapReadyCallback: receives the map stand-in's GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
