/*
 * Inflates the seek screen and checks ten child views. It keeps five of them, plus the root, in a
 * binding and requires the other five (the icon, two dividers and two row layouts) only to exist.
 * Once the view is created, the back, cancel and continue views each get a BindClickListener with
 * codes 0, 1 and 2. The phone or email field is set up for grouped input, and the loading dialog
 * is built for UiActionRunnable to dismiss later.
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
import androidx.viewbinding.ViewBindings;
import androidx.fragment.app.Fragment;

import app.databinding.FragmentSeekBinding;
import app.helper.ContextHelper;
import com.obvanex.bletracker.india.R;
import com.obvanex.view.XEditText;

public final class SeekFragment extends Fragment {
    /**
     * Assigned only when all ten views are found. onViewCreated reads it without a null check.
     */
    public FragmentSeekBinding binding;
    public app.ui.LoadingDialog loadingDialog;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = getLayoutInflater().inflate(R.layout.fragment_seek, null, false);
        // missingId names the lookup in progress, so the exception points at the first absent
        // view. For example, if only div02 is missing, the message names div02.
        int missingId = R.id.citytagicon;
        // Views that are only checked, like this icon, still make inflation fail when absent, even
        // though the binding never holds them.
        if ((ImageView) ViewBindings.findChildViewById(view, R.id.citytagicon) != null) {
            missingId = R.id.div01;
            if (ViewBindings.findChildViewById(view, R.id.div01) != null) {
                missingId = R.id.div02;
                if (ViewBindings.findChildViewById(view, R.id.div02) != null) {
                    missingId = R.id.et_phoneoremail;
                    XEditText phoneInput = (XEditText) ViewBindings.findChildViewById(view, R.id.et_phoneoremail);
                    if (phoneInput != null) {
                        missingId = R.id.img_cancel;
                        ImageView cancelImage = (ImageView) ViewBindings.findChildViewById(view, R.id.img_cancel);
                        if (cancelImage != null) {
                            missingId = R.id.ll_name;
                            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_name) != null) {
                                missingId = R.id.ll_phone;
                                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_phone) != null) {
                                    missingId = R.id.tv_back;
                                    TextView backText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_back);
                                    if (backText != null) {
                                        missingId = R.id.tv_continue;
                                        TextView continueText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_continue);
                                        if (continueText != null) {
                                            missingId = R.id.tv_tag_name;
                                            EditText tagNameInput = (EditText) ViewBindings.findChildViewById(view, R.id.tv_tag_name);
                                            if (tagNameInput != null) {
                                                // The root must be a ConstraintLayout, or this cast
                                                // throws ClassCastException.
                                                ConstraintLayout root = (ConstraintLayout) view;
                                                binding = new FragmentSeekBinding(root, phoneInput, cancelImage, backText, continueText, tagNameInput);
                                                return root;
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
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        // A layout lacking any required view fails here at inflation, rather than later in onViewCreated with
        // a null binding field.
        throw new NullPointerException(message);
    }

    @Override
    public final void onViewCreated(View view) {
        binding.tvBack.setOnClickListener(new BindClickListener(this, 0));
        binding.imgCancel.setOnClickListener(new BindClickListener(this, 1));
        // The separator and the pattern of four groups of four configure the field for sixteen
        // characters split by "-".
        binding.etPhoneOrEmail.setSeparator("-");
        binding.etPhoneOrEmail.setPattern(new int[]{4, 4, 4, 4});
        binding.tvContinue.setOnClickListener(new BindClickListener(this, 2));
        // The dialog is created here but not shown. UiActionRunnable dismisses it after
        // ResponseCallback reports back.
        this.loadingDialog = ContextHelper.createProgressDialog(getContext());
    }
}
