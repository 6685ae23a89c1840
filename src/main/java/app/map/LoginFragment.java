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

/**
 * Screen that collects a phone or email and a tag name. Its views' clicks go to
 * TagPickerClickListener.
 */
public final class LoginFragment extends Fragment {
    public static final int DEFAULT_INDEX;
    /**
     * Set once onCreateView succeeds. onViewCreated and DismissClickListener read it and throw if
     * it is still null.
     */
    public FragmentLoginBinding binding;
    public ArrayList<PickerItem> deviceList;
    /**
     * Reset to 0 when the tag-name dialog is cleared.
     */
    public int selectedIndex;

    /**
     * Starts in phone mode. emailAddress and phoneNumber start empty, not null.
     */
    public boolean isPhoneInput = true;
    public String emailAddress = "";
    public String phoneNumber = "";
    /**
     * Last tag name entered. It is restored into tv_tag_name when the dialog is dismissed without
     * clearing, and emptied when it is cleared.
     */
    public String tagNameInput = "";
    /**
     * Created along with the fragment, with kind 0 and this fragment as its target.
     */
    public TaskWrapper backfillListener = new TaskWrapper(this, 0);

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The root must be a ConstraintLayout; it is cast to one once all children are found.
        View inflate = getLayoutInflater().inflate(com.obvanex.bletracker.india.R.layout.fragment_login, null, false);
        // i tracks the id currently looked up, so the thrown message can name the first missing
        // view.
        int i = com.obvanex.bletracker.india.R.id.citytagicon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.citytagicon);
        if (imageView != null) {
            i = com.obvanex.bletracker.india.R.id.div01;
            // citytagicon, both dividers, ll_name and ll_phone must exist but are not stored in
            // the binding.
            View firstDivider = ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.div01);
            if (firstDivider != null) {
                i = com.obvanex.bletracker.india.R.id.div02;
                View secondDivider = ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.div02);
                if (secondDivider != null) {
                    i = com.obvanex.bletracker.india.R.id.et_phoneoremail;
                    EditText editText = (EditText) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.et_phoneoremail);
                    if (editText != null) {
                        i = com.obvanex.bletracker.india.R.id.img_cancel;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.img_cancel);
                        if (imageView2 != null) {
                            i = com.obvanex.bletracker.india.R.id.iv_email;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.iv_email);
                            if (imageView3 != null) {
                                i = com.obvanex.bletracker.india.R.id.iv_phone;
                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.iv_phone);
                                if (imageView4 != null) {
                                    i = com.obvanex.bletracker.india.R.id.iv_sanjiao;
                                    // Cast to LinearLayout, so the layout must declare iv_sanjiao
                                    // as one or this throws ClassCastException.
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.iv_sanjiao);
                                    if (linearLayout != null) {
                                        i = com.obvanex.bletracker.india.R.id.ll_name;
                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.ll_name);
                                        if (linearLayout2 != null) {
                                            i = com.obvanex.bletracker.india.R.id.ll_phone;
                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.ll_phone);
                                            if (linearLayout3 != null) {
                                                i = com.obvanex.bletracker.india.R.id.tv_continue;
                                                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.tv_continue);
                                                if (textView != null) {
                                                    i = com.obvanex.bletracker.india.R.id.tv_seek_device;
                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.tv_seek_device);
                                                    if (textView2 != null) {
                                                        i = com.obvanex.bletracker.india.R.id.tv_tag_name;
                                                        // Must be an EditText; DismissClickListener sets its
                                                        // text and focus.
                                                        EditText editText2 = (EditText) ViewBindings.findChildViewById(inflate, com.obvanex.bletracker.india.R.id.tv_tag_name);
                                                        if (editText2 != null) {
                                                            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                                            FragmentLoginBinding loginBinding = new FragmentLoginBinding(constraintLayout, editText, imageView2, imageView3, imageView4, linearLayout, textView, textView2, editText2);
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
        // Any missing child ends here, with the resource name of id i.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Modes 0 to 4 go to img_cancel, iv_sanjiao, iv_email, tv_seek_device and tv_continue, in
        // that order. Each step throws if binding is unset.
        FragmentLoginBinding loginBinding = this.binding;
        if (loginBinding != null) {
            loginBinding.imgCancel.setOnClickListener(new TagPickerClickListener(this, 0));
            FragmentLoginBinding loginBinding2 = this.binding;
            if (loginBinding2 != null) {
                loginBinding2.ivSanjiao.setOnClickListener(new TagPickerClickListener(this, 1));
                FragmentLoginBinding loginBinding3 = this.binding;
                if (loginBinding3 != null) {
                    loginBinding3.ivEmail.setOnClickListener(new TagPickerClickListener(this, 2));
                    FragmentLoginBinding loginBinding4 = this.binding;
                    if (loginBinding4 != null) {
                        loginBinding4.tvSeekDevice.setOnClickListener(new TagPickerClickListener(this, 3));
                        FragmentLoginBinding loginBinding5 = this.binding;
                        if (loginBinding5 != null) {
                            loginBinding5.tvContinue.setOnClickListener(new TagPickerClickListener(this, 4));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
