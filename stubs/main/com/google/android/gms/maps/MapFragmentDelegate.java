// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the map view delegate.
package com.google.android.gms.maps;

public class MapFragmentDelegate {
    public final GoogleMap map;
    public final Binder binder;

    public MapFragmentDelegate(GoogleMap map) {
        this.map = map;
        this.binder = new Binder();
    }

    public class Binder {
        /** Hands the map to the callback, at once. */
        public void getMapAsync(MapReadyCallbackWrapper callback) {
            callback.callback.onMapReady(map);
        }
    }
}
