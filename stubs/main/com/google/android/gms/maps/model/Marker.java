// Stand-in for the Google Maps SDK (a renderer, not served as a jar): a marker.
package com.google.android.gms.maps.model;

public class Marker {
    public final MarkerDelegate delegate;

    public Marker(MarkerDelegate delegate) {
        this.delegate = delegate;
    }
}
