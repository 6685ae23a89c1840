// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the map.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerDelegate;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public final MapDelegate delegate;

    public GoogleMap(MapDelegate delegate) {
        this.delegate = delegate;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(new MarkerDelegate(options));
        delegate.markers.add(marker);
        return marker;
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
