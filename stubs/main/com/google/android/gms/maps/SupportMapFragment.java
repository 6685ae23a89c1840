// Stand-in for the Google Maps SDK (a renderer, not served as a jar): a fragment that holds a map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    public final MapFragmentHelper mapHelper = new MapFragmentHelper();

    /** The map's view; nothing is rendered into it. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** The map, or null until the fragment is attached. */
    public GoogleMap getMap() {
        return mapHelper.delegate == null ? null : mapHelper.delegate.map;
    }
}
