/*
 * Login screen fragment where the user enters a phone number or email and a tag name, and picks a
 * tag type. onCreateView inflates the layout, checks that every required child exists, and stores
 * a FragmentLoginBinding. onViewCreated reads that binding to attach five TagPickerClickListener
 * instances, so it depends on onCreateView having run. The pending tag name and type index live in
 * tagNameInput and selectedIndex. These are written by typeSelectListener (TaskWrapper kind 0) and
 * by DismissClickListener, which also writes the name into tvTagName.
 */
package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import model.PickerItem;
import app.databinding.FragmentLoginBinding;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LoginFragment extends Fragment {
    /**
     * Null until onCreateView finds all required children. Readers throw Kotlin's
     * uninitialized-property error when it is null.
     */
    public FragmentLoginBinding binding;
    public ArrayList<PickerItem> deviceList;
    /**
     * Holds the picked item's typeId parsed as an int. DismissClickListener mode 0 resets it to 0.
     */
    public int selectedIndex;

    public boolean isPhoneInput = true;
    public String emailAddress = "";
    public String phoneNumber = "";
    /**
     * The picked type's display text, held here until the dialog's confirm path copies it into
     * tvTagName.
     */
    public String tagNameInput = "";
    /**
     * onSelect casts its target to LoginFragment, so this wrapper must be built with this fragment
     * and kind 0.
     */
    public TaskWrapper typeSelectListener = new TaskWrapper(this, 0);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with no parent and attachToRoot false, so the returned view is not yet attached
        // to anything. The container argument is not used.
        View rootView = getLayoutInflater().inflate(com.obvanex.bletracker.india.R.layout.fragment_login, null, false);
        // id tracks the id currently looked up, so the thrown message can name the first missing
        // view.
        int id = com.obvanex.bletracker.india.R.id.citytagicon;
        // citytagicon, div01, div02, ll_name and ll_phone are looked up only to require that they
        // exist. They are not stored in the binding.
        ImageView citytagicon = (ImageView) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.citytagicon);
        if (citytagicon != null) {
            id = com.obvanex.bletracker.india.R.id.div01;
            View firstDivider = ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.div01);
            if (firstDivider != null) {
                id = com.obvanex.bletracker.india.R.id.div02;
                View secondDivider = ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.div02);
                if (secondDivider != null) {
                    id = com.obvanex.bletracker.india.R.id.et_phoneoremail;
                    EditText etPhoneOrEmail = (EditText) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.et_phoneoremail);
                    if (etPhoneOrEmail != null) {
                        id = com.obvanex.bletracker.india.R.id.img_cancel;
                        ImageView imgCancel = (ImageView) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.img_cancel);
                        if (imgCancel != null) {
                            id = com.obvanex.bletracker.india.R.id.iv_email;
                            ImageView ivEmail = (ImageView) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.iv_email);
                            if (ivEmail != null) {
                                id = com.obvanex.bletracker.india.R.id.iv_phone;
                                ImageView ivPhone = (ImageView) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.iv_phone);
                                if (ivPhone != null) {
                                    id = com.obvanex.bletracker.india.R.id.iv_sanjiao;
                                    LinearLayout ivSanjiao = (LinearLayout) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.iv_sanjiao);
                                    if (ivSanjiao != null) {
                                        id = com.obvanex.bletracker.india.R.id.ll_name;
                                        LinearLayout llName = (LinearLayout) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.ll_name);
                                        if (llName != null) {
                                            id = com.obvanex.bletracker.india.R.id.ll_phone;
                                            LinearLayout llPhone = (LinearLayout) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.ll_phone);
                                            if (llPhone != null) {
                                                id = com.obvanex.bletracker.india.R.id.tv_continue;
                                                TextView tvContinue = (TextView) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.tv_continue);
                                                if (tvContinue != null) {
                                                    id = com.obvanex.bletracker.india.R.id.tv_seek_device;
                                                    TextView tvSeekDevice = (TextView) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.tv_seek_device);
                                                    if (tvSeekDevice != null) {
                                                        id = com.obvanex.bletracker.india.R.id.tv_tag_name;
                                                        EditText tvTagName = (EditText) ViewBindings.findChildViewById(rootView, com.obvanex.bletracker.india.R.id.tv_tag_name);
                                                        if (tvTagName != null) {
                                                            // The layout root must be a ConstraintLayout, or
                                                            // this cast throws ClassCastException.
                                                            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                                                            // Only nine of the fourteen views looked up are
                                                            // kept. The first argument is the root itself.
                                                            FragmentLoginBinding loginBinding = new FragmentLoginBinding(constraintLayout, etPhoneOrEmail, imgCancel, ivEmail, ivPhone, ivSanjiao, tvContinue, tvSeekDevice, tvTagName);
                                                            this.binding = loginBinding;
                                                            return constraintLayout;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any missing child ends here, with the resource name of that id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Modes 0 to 4 go to img_cancel, iv_sanjiao, iv_email, tv_seek_device and tv_continue, in
        // that order. This throws if binding is unset.
        FragmentLoginBinding loginBinding = this.binding;
        if (loginBinding != null) {
            loginBinding.imgCancel.setOnClickListener(new TagPickerClickListener(this, 0));
            loginBinding.ivSanjiao.setOnClickListener(new TagPickerClickListener(this, 1));
            loginBinding.ivEmail.setOnClickListener(new TagPickerClickListener(this, 2));
            loginBinding.tvSeekDevice.setOnClickListener(new TagPickerClickListener(this, 3));
            loginBinding.tvContinue.setOnClickListener(new TagPickerClickListener(this, 4));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
