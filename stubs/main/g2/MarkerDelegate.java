// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the calls of a marker.
package g2;

public class MarkerDelegate {
    public final MarkerOptions options;
    public boolean infoWindowShown;

    public MarkerDelegate(MarkerOptions options) {
        this.options = options;
    }

    /** The title. */
    public String F() {
        return options.c;
    }

    /** The snippet. */
    public String A() {
        return options.d;
    }

    /** Shows the info window. */
    public void i() {
        infoWindowShown = true;
    }
}
