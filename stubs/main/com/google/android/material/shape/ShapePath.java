// Stand-in for Material Components shapes (served only as an AAR): a shape path that records what is drawn.
package com.google.android.material.shape;

import java.util.ArrayList;
import java.util.List;

public class ShapePath {
    public float startY;
    public float startAngle;
    public float sweepAngle;
    /** The end points of the lines drawn, x then y. */
    public final List<float[]> lines = new ArrayList<>();

    /** Starts the path at (0, startY) with the given arc angles. */
    public void reset(float startY, float startAngle, float sweepAngle) {
        this.startY = startY;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        lines.clear();
    }

    public void lineTo(float x, float y) {
        lines.add(new float[]{x, y});
    }
}
