/*
 * Holds the around page's views as final references set once by the constructor, which stores each
 * argument as given with no null check.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.obvanex.view.MyCirCle;

/** The views of fragment_around.xml. */
public final class FragmentAroundBinding {
    public final ConstraintLayout root;
    public final ImageView ivSeek;
    /**
     * The MyCirCle view, which draws three concentric rings centred in its bounds and sized to its
     * shorter side.
     */
    public final MyCirCle mycircle;
    public final ConstraintLayout rlCircle;
    public final TextView tips;
    public final TextView tvDis;
    public final TextView tvVersion;

    public FragmentAroundBinding(ConstraintLayout root, ImageView ivSeek, MyCirCle mycircle, ConstraintLayout rlCircle, TextView tips, TextView tvDis, TextView tvVersion) {
        this.root = root;
        this.ivSeek = ivSeek;
        this.mycircle = mycircle;
        this.rlCircle = rlCircle;
        this.tips = tips;
        this.tvDis = tvDis;
        this.tvVersion = tvVersion;
    }
}
