// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the drawing calls of the map.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/** Records what is drawn so that it can be read back. */
public class MapDelegate {
    private final Context context;
    public boolean myLocationEnabled;
    public InfoWindowAdapterWrapper infoWindowAdapter;
    public ListenerWrapper listener;
    public final List<Marker> markers = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    public LatLng cameraTarget;

    public MapDelegate(Context context) {
        this.context = context;
    }

    /** Turns the my-location layer on. */
    public void enableMyLocation() {
        myLocationEnabled = true;
    }

    public void setInfoWindowAdapter(InfoWindowAdapterWrapper adapter) {
        infoWindowAdapter = adapter;
    }

    public void setListener(ListenerWrapper listener) {
        this.listener = listener;
    }

    /** My location: the phone's newest last-known fix, or null while the layer is off or none is known. */
    public Location getMyLocation() {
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

    public Object addPolyline(PolylineOptions options) {
        polylines.add(options);
        return options;
    }

    public void moveCamera(CameraUpdateFactory.Update update) {
        cameraTarget = update.target;
    }
}
