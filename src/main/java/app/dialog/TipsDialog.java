package app.dialog;

import android.content.Context;
import android.view.View;

import widget.BaseDialog;

/** A dialog showing one layout; its two buttons act and then close it. */
public class TipsDialog extends BaseDialog {
    public TipsDialog(Context context) {
        super(context);
    }

    /** Shows a new dialog with this layout. */
    public static TipsDialog create(Context context, int layoutId) {
        TipsDialog dialog = new TipsDialog(context);
        dialog.setContentView(layoutId);
        dialog.show();
        return dialog;
    }

    public void setButtonListener(final View.OnClickListener listener, int okId, int cancelId) {
        View.OnClickListener closing = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dismiss();
            }
        };
        findViewById(okId).setOnClickListener(closing);
        findViewById(cancelId).setOnClickListener(closing);
    }
}
