// Stand-in for Material Components shapes (served only as an AAR): a corner treatment.
package com.google.android.material.shape;

public class CornerTreatment {
    /** Draws the corner into the path; the base corner draws nothing. */
    public void getCornerPath(ShapePath shapePath, float interpolation, float radius) {
    }
}
