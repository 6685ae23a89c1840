// Stand-in for the Google Maps SDK (a renderer, not served as a jar): a map-ready callback wrapper.
package e2;

public class e_2 {
    public final OnMapReadyCallback a;

    public e_2(OnMapReadyCallback a) {
        this.a = a;
    }
}
