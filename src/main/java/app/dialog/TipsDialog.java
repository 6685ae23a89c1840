package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** A dialog showing one layout; its two buttons act and then close it. */
public class TipsDialog extends Dialog {
    public TipsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Shows a new dialog with this layout. */
    public static TipsDialog create(Context context, int layoutId) {
        TipsDialog dialog = new TipsDialog(context);
        dialog.setContentView(layoutId);
        dialog.show();
        return dialog;
    }

    public void setButtonListener(View.OnClickListener listener, int okId, int cancelId) {
        View.OnClickListener closing = view -> {
            listener.onClick(view);
            dismiss();
        };
        findViewById(okId).setOnClickListener(closing);
        findViewById(cancelId).setOnClickListener(closing);
    }
}
