package app.ui;

import android.content.Context;

import com.obvanex.bletracker.india.R;

import widget.BaseDialog;

/** The modal progress dialog shown while a request or a tag connection runs. */
public class LoadingDialog extends BaseDialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }
}
