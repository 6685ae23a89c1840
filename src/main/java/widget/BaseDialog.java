package widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A dialog without a title; dialogWindow holds its window once a caller sizes it. */
public class BaseDialog extends Dialog {
    public Window dialogWindow;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
