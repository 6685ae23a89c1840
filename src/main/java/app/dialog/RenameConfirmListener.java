/*
 * Turns a tap on the rename dialog into a TagNameListener call, reading the EditText only when
 * confirming.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

import app.helper.ContextHelper;

import com.obvanex.bletracker.india.R;

/** The rename dialog's buttons: confirm hands on the typed name, the other cancels. */
public class RenameConfirmListener implements View.OnClickListener {
    public final EditText editText;
    public final ContextHelper.TagNameListener listener;

    public RenameConfirmListener(EditText editText, ContextHelper.TagNameListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only the view with id btn_retry confirms; a tap on any other view this listener is set
        // on counts as cancel. The text is passed on untrimmed and may be empty.
        if (view.getId() == R.id.btn_retry) {
            listener.onTagNameChanged(editText.getText().toString());
        } else {
            listener.cancel();
        }
    }
}
