// Stand-in for the Google Maps SDK (a renderer, not served as a jar): told when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
