// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the map.
package e2;

import android.view.View;

import g2.Marker;
import g2.MarkerDelegate;
import g2.MarkerOptions;

public class GoogleMap {
    public final MapDelegate a;

    public GoogleMap(MapDelegate a) {
        this.a = a;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(new MarkerDelegate(options));
        a.markers.add(marker);
        return marker;
    }

    public interface InfoWindowAdapter {
        View a(g2.Marker marker);

        View b(g2.Marker marker);
    }
}
