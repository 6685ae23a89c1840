/*
 * Handles the two buttons of a tag-name dialog on LoginFragment. Both paths dismiss the dialog
 * first and then need the fragment's binding. The fields they touch, tagNameInput and
 * selectedIndex, are the same ones TaskWrapper kind 0 fills when a type is picked, so mode 0
 * undoes a pick and the other mode shows it.
 */
package app.map;

import android.view.View;

import app.databinding.FragmentLoginBinding;
import widget.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for a BaseDialog shown from LoginFragment. Mode 0 dismisses it and clears the
 * tag name. Any other mode dismisses it and writes tagNameInput back into the field.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseDialog myDialog;
    public final LoginFragment owner;

    public DismissClickListener(BaseDialog dialog, LoginFragment loginFragment, int i) {
        this.mode = i;
        this.myDialog = dialog;
        this.owner = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                BaseDialog dialog = this.myDialog;
                LoginFragment loginFragment = this.owner;
                Intrinsics.checkNotNullParameter(dialog, "$myDialog");
                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                // The dialog is dismissed before the binding check, so it closes even when the
                // throw below follows.
                dialog.dismiss();
                FragmentLoginBinding loginBinding = loginFragment.binding;
                if (loginBinding != null) {
                    // The field is made focusable and focused again so the user can type a name
                    // straight away.
                    loginBinding.tvTagName.setFocusable(true);
                    loginBinding.tvTagName.requestFocus();
                    loginFragment.tagNameInput = "";
                    // selectedIndex is reset together with the text, so no earlier pick's type id
                    // remains.
                    loginFragment.selectedIndex = 0;
                    loginBinding.tvTagName.setText("");
                    return;
                }
                // A null binding means onCreateView has not set it. This throws Kotlin's
                // uninitialized-property error, and the throw null after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            default: {
                BaseDialog dialog = this.myDialog;
                LoginFragment loginFragment = this.owner;
                Intrinsics.checkNotNullParameter(dialog, "$myDialog");
                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                dialog.dismiss();
                FragmentLoginBinding loginBinding = loginFragment.binding;
                if (loginBinding != null) {
                    // Shows the name stored by the picker's onSelect, or "" if nothing was picked.
                    loginBinding.tvTagName.setText(loginFragment.tagNameInput);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
