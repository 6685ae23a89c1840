// Stand-in for Material Components shapes (served only as an AAR): a corner size.
package com.google.android.material.shape;

import android.graphics.RectF;

public interface CornerSize {
    float getCornerSize(RectF bounds);
}
