// Stand-in for the Google Maps SDK (a renderer, not served as a jar): a map-ready callback wrapper.
package com.google.android.gms.maps;

public class MapReadyCallbackWrapper {
    public final OnMapReadyCallback callback;

    public MapReadyCallbackWrapper(OnMapReadyCallback callback) {
        this.callback = callback;
    }
}
