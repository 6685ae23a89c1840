// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the position, title, snippet and icon of a marker.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    public LatLng position = new LatLng(0, 0);
    public String title;
    public String snippet;
    public BitmapDescriptor icon;
}
