// Stand-in for the Google Maps SDK (a renderer, not served as a jar): told when the map is ready.
package e2;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
