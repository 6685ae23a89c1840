// Stand-in for the Google Maps SDK (a renderer, not served as a jar): camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static final Factory delegate = new Factory();

    private CameraUpdateFactory() {
    }

    public static final class Factory {
        public Update newLatLng(LatLng target) {
            return new Update(target);
        }
    }

    public static final class Update {
        public final LatLng target;

        Update(LatLng target) {
            this.target = target;
        }
    }
}
