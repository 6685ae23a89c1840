/*
 * Holds a screen's views as final fields set once by the constructor, each argument stored as
 * given with no null check.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.obvanex.view.XEditText;

/** The views of fragment_seek.xml. */
public final class FragmentSeekBinding {
    public final ConstraintLayout root;
    /**
     * etPhoneOrEmail is the custom XEditText here, not the plain EditText of the login binding,
     * while tvTagName stays a plain EditText.
     */
    public final XEditText etPhoneOrEmail;
    public final ImageView imgCancel;
    public final TextView tvBack;
    public final TextView tvContinue;
    public final EditText tvTagName;

    public FragmentSeekBinding(ConstraintLayout root, XEditText etPhoneOrEmail, ImageView imgCancel, TextView tvBack, TextView tvContinue, EditText tvTagName) {
        this.root = root;
        this.etPhoneOrEmail = etPhoneOrEmail;
        this.imgCancel = imgCancel;
        this.tvBack = tvBack;
        this.tvContinue = tvContinue;
        this.tvTagName = tvTagName;
    }
}
