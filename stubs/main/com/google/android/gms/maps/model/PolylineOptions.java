// Stand-in for the Google Maps SDK (a renderer, not served as a jar): the points, width and colour of a line.
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    public final List<LatLng> points = new ArrayList<>();
    public float width = 10f;
    public int color = Color.BLACK;
}
