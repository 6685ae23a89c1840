// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the position (b), title (c), snippet (d) and icon (e) of a marker.
package g2;

import com.google.android.gms.maps.model.LatLng;

public class MarkerOptions {
    public LatLng b = new LatLng(0, 0);
    public String c;
    public String d;
    public BitmapDescriptor e;
}
