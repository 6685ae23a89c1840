// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the drawing calls of the map.
package e2;

import android.content.Context;
import android.location.Location;

import g2.Marker;
import g2.PolylineOptions;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/** Records what is drawn so that it can be read back. */
public class MapDelegate {
    private final Context context;
    public boolean myLocationEnabled;
    public i_2 infoWindowAdapter;
    public h_2 clickListener;
    public final List<Marker> markers = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    public LatLng cameraTarget;

    public MapDelegate(Context context) {
        this.context = context;
    }

    /** Turns the my-location layer on. */
    public void x() {
        myLocationEnabled = true;
    }

    public void p(i_2 adapter) {
        infoWindowAdapter = adapter;
    }

    public void s(h_2 listener) {
        clickListener = listener;
    }

    /** My location: the phone's newest last-known fix, or null while the layer is off or none is known. */
    public Location J() {
        if (!myLocationEnabled) {
            return null;
        }
        Task<Location> lastLocation = LocationServices.getFusedLocationProviderClient(context).getLastLocation();
        return lastLocation.isSuccessful() ? lastLocation.getResult() : null;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public Object B(PolylineOptions options) {
        polylines.add(options);
        return options;
    }

    public void v(CameraUpdateFactory.Update update) {
        cameraTarget = update.target;
    }
}
