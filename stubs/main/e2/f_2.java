// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the map view delegate.
package e2;

public class f_2 {
    public final GoogleMap map;
    public final Binder b;

    public f_2(GoogleMap map) {
        this.map = map;
        this.b = new Binder();
    }

    public class Binder {
        /** Hands the map to the callback, at once. */
        public void h(e_2 callback) {
            callback.a.onMapReady(map);
        }
    }
}
