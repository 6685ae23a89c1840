/*
 * Holds the views of the wait layout as final fields set once by the constructor, each argument
 * stored as given with no null check.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of fragment_wait.xml. */
public final class FragmentWaitBinding {
    /**
     * The root here is a RelativeLayout, unlike the ConstraintLayout roots of the other fragment
     * bindings; llOpen is a LinearLayout and the rest are one image and four text views.
     */
    public final RelativeLayout root;
    public final ImageView imgCancel;
    public final LinearLayout llOpen;
    public final TextView tvCommand;
    public final TextView tvFind;
    public final TextView tvOpen;
    public final TextView tvRescan;

    public FragmentWaitBinding(RelativeLayout root, ImageView imgCancel, LinearLayout llOpen, TextView tvCommand, TextView tvFind, TextView tvOpen, TextView tvRescan) {
        this.root = root;
        this.imgCancel = imgCancel;
        this.llOpen = llOpen;
        this.tvCommand = tvCommand;
        this.tvFind = tvFind;
        this.tvOpen = tvOpen;
        this.tvRescan = tvRescan;
    }
}
