// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the points (b), width (c) and colour (d) of a line.
package g2;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    public final List<LatLng> b = new ArrayList<>();
    public float c = 10f;
    public int d = Color.BLACK;
}
