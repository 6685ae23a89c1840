/*
 * Draws a corner as one straight cut rather than an arc.
 */
package com.google.android.material.shape;

public final class CutCornerTreatment extends CornerTreatment {
        @Override
        public void getCornerPath(ShapePath shapePath, float interpolation, float radius) {
                shapePath.reset(interpolation * radius, 180.0F, 90.0F);
                double sin = Math.sin(Math.toRadians(90.0F));
                double scaledRadius = (double) radius * (double) interpolation;
                float x = (float) (sin * scaledRadius);
                sin = Math.sin(Math.toRadians(0.0F));
                // sin 90° is 1 and sin 0° is 0, so the line ends at (radius·interpolation, 0);
                // radius 8 at interpolation 0.5 gives (4, 0).
                shapePath.lineTo(x, (float) (sin * scaledRadius));
        }
}
