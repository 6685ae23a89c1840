// Stand-in for the Google Maps SDK (a renderer, not served as a jar): a marker.
package g2;

public class Marker {
    public final MarkerDelegate a;

    public Marker(MarkerDelegate a) {
        this.a = a;
    }
}
