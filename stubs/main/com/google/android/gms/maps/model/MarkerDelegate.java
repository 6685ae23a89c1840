// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the calls of a marker.
package com.google.android.gms.maps.model;

public class MarkerDelegate {
    public final MarkerOptions options;
    public boolean infoWindowShown;

    public MarkerDelegate(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
