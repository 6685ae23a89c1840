// Stand-in for the Google Maps SDK (a renderer, not served as a jar): camera moves.
package e2;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static final Factory b = new Factory();

    private CameraUpdateFactory() {
    }

    public static final class Factory {
        public Update C(LatLng target) {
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
