/*
 * Holds the root layout and seven child views of the login confirmation screen, so callers reach
 * each view through a field instead of looking up ids. The constructor only stores the views
 * passed to it and checks none of them for null. All fields are final, so one binding stays tied
 * to one inflated layout.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** The views of fragment_login_confirm.xml. */
public final class FragmentLoginConfirmBinding {
    public final ConstraintLayout root;
    public final ImageView citytagicon;
    public final ImageView imgCancel;
    public final TextView tvBack;
    public final TextView tvCommand;
    public final TextView tvContinue;
    public final TextView tvTitle;
    public final TextView tvUser;

    public FragmentLoginConfirmBinding(ConstraintLayout root, ImageView citytagicon, ImageView imgCancel, TextView tvBack, TextView tvCommand, TextView tvContinue, TextView tvTitle, TextView tvUser) {
        this.root = root;
        this.citytagicon = citytagicon;
        this.imgCancel = imgCancel;
        this.tvBack = tvBack;
        this.tvCommand = tvCommand;
        this.tvContinue = tvContinue;
        this.tvTitle = tvTitle;
        this.tvUser = tvUser;
    }
}
