// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the lifecycle helper of a map fragment.
package e2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MapFragmentHelper {
    public Activity g;
    public Object a;
    public final List<OnMapReadyCallback> h = new ArrayList<>();

    /** Creates the map once an activity is set, and hands it to the waiting callbacks. */
    public void c() {
        if (g == null || a != null) {
            return;
        }
        f_2 delegate = new f_2(new GoogleMap(new MapDelegate(g)));
        a = delegate;
        for (OnMapReadyCallback callback : h) {
            delegate.b.h(new e_2(callback));
        }
        h.clear();
    }
}
