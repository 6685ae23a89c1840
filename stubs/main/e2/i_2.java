// Stand-in for the Google Maps SDK (a renderer, not served as a jar): an info-window adapter wrapper.
package e2;

public class i_2 {
    public final GoogleMap.InfoWindowAdapter a;

    public i_2(GoogleMap.InfoWindowAdapter a) {
        this.a = a;
    }
}
