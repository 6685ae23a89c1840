/*
 * Holds the splash layout's root view and its single image view exactly as passed in; the fields
 * are final and not checked for null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

/** The views of splash.xml. */
public final class ScreenBinding {
    public final View root;
    public final ImageView imageView;

    public ScreenBinding(View root, ImageView imageView) {
        this.root = root;
        this.imageView = imageView;
    }
}
