// Stand-in for the Google Maps SDK (a renderer, not served as a jar): an info-window adapter wrapper.
package com.google.android.gms.maps;

public class InfoWindowAdapterWrapper {
    public final GoogleMap.InfoWindowAdapter adapter;

    public InfoWindowAdapterWrapper(GoogleMap.InfoWindowAdapter adapter) {
        this.adapter = adapter;
    }
}
