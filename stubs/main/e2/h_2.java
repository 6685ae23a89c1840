// Stand-in for the Google Maps SDK (a renderer, not served as a jar): a map listener wrapper.
package e2;

public class h_2 {
    public final Object a;

    public h_2(Object a) {
        this.a = a;
    }
}
