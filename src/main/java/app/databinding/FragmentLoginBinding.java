/*
 * Holds the views of the login layout as final references set once by the constructor; each
 * argument is stored as given, so a view missing from the layout leaves its field null.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** The views of fragment_login.xml. */
public final class FragmentLoginBinding {
    public final ConstraintLayout root;
    /**
     * Both etPhoneOrEmail and tvTagName are EditText fields; the other views are images, a
     * LinearLayout and text labels.
     */
    public final EditText etPhoneOrEmail;
    public final ImageView imgCancel;
    public final ImageView ivEmail;
    public final ImageView ivPhone;
    public final LinearLayout ivSanjiao;
    public final TextView tvContinue;
    public final TextView tvSeekDevice;
    public final EditText tvTagName;

    public FragmentLoginBinding(ConstraintLayout root, EditText etPhoneOrEmail, ImageView imgCancel, ImageView ivEmail, ImageView ivPhone, LinearLayout ivSanjiao, TextView tvContinue, TextView tvSeekDevice, EditText tvTagName) {
        this.root = root;
        this.etPhoneOrEmail = etPhoneOrEmail;
        this.imgCancel = imgCancel;
        this.ivEmail = ivEmail;
        this.ivPhone = ivPhone;
        this.ivSanjiao = ivSanjiao;
        this.tvContinue = tvContinue;
        this.tvSeekDevice = tvSeekDevice;
        this.tvTagName = tvTagName;
    }
}
