// Stand-in for Material Components shapes (served only as an AAR): a corner size.
package h3;

import android.graphics.RectF;

public interface c {
    float a(RectF bounds);
}
