// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the lifecycle helper of a map fragment.
package com.google.android.gms.maps;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MapFragmentHelper {
    public Activity activity;
    public MapFragmentDelegate delegate;
    public final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    /** Creates the map once an activity is set, and hands it to the waiting callbacks. */
    public void createDelegate() {
        if (activity == null || delegate != null) {
            return;
        }
        delegate = new MapFragmentDelegate(new GoogleMap(new MapDelegate(activity)));
        for (OnMapReadyCallback callback : pendingCallbacks) {
            delegate.binder.getMapAsync(new MapReadyCallbackWrapper(callback));
        }
        pendingCallbacks.clear();
    }
}
