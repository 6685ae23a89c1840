package app.map;

import android.app.Activity;
import android.content.Context;

import com.obvanex.bletracker.india.R;

import app.ble.BleManager;
import app.ui.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Action posted to the UI thread for BindConfirmFragment. The mode picks which failure message to
 * show or which cleanup to run.
 */
public final class StatusRunnable implements Runnable {
    public final int mode;
    public final BindConfirmFragment owner;

    public StatusRunnable(BindConfirmFragment bindConfirmFragment, int mode) {
        this.mode = mode;
        this.owner = bindConfirmFragment;
    }

    @Override
    public final void run() {
        // Modes 0, 3, 5 and any unlisted value show add_fail_connect. Modes 2 and 4 show
        // add_fail_net_error. Modes 1 and 6 only clean up.
        switch (mode) {
            case 0 : {
                BindConfirmFragment bindConfirmFragment = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                Context activity = bindConfirmFragment.getActivity();
                // The posting side checked the activity, but the fragment may detach before this
                // runs; a null activity then throws here.
                Intrinsics.checkNotNull(activity);
                String string = activity.getString(R.string.add_fail_connect);
                Intrinsics.checkNotNullExpressionValue(string, "activity!!.getString(R.string.add_fail_connect)");
                bindConfirmFragment.showError(string);
                return;
            }
            case 1 : {
                BindConfirmFragment bindConfirmFragment2 = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment2, "this$0");
                Activity activity2 = bindConfirmFragment2.getActivity();
                Intrinsics.checkNotNull(activity2);
                // Cleanup is skipped while the activity is finishing, leaving the dialog and the
                // listener as they were.
                if (!activity2.isFinishing()) {
                    LoadingDialog dialog = bindConfirmFragment2.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    BindConfirmFragment bindConfirmFragment3 = owner;
                    BleManager bleManager = bindConfirmFragment3.presenter;
                    if (bleManager != null) {
                        // Drops the fragment's connection listener from the BLE manager.
                        bleManager.connectListener = null;
                    }
                }
                return;
            }
            case 2 : {
                BindConfirmFragment bindConfirmFragment4 = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment4, "this$0");
                Context activity2 = bindConfirmFragment4.getActivity();
                Intrinsics.checkNotNull(activity2);
                String string2 = activity2.getString(R.string.add_fail_net_error);
                Intrinsics.checkNotNullExpressionValue(string2, "activity!!.getString(R.string.add_fail_net_error)");
                bindConfirmFragment4.showError(string2);
                return;
            }
            case 3 : {
                BindConfirmFragment bindConfirmFragment5 = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment5, "this$0");
                Context activity3 = bindConfirmFragment5.getActivity();
                Intrinsics.checkNotNull(activity3);
                String string3 = activity3.getString(R.string.add_fail_connect);
                Intrinsics.checkNotNullExpressionValue(string3, "activity!!.getString(R.string.add_fail_connect)");
                bindConfirmFragment5.showError(string3);
                return;
            }
            case 4 : {
                BindConfirmFragment bindConfirmFragment6 = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment6, "this$0");
                Context activity3 = bindConfirmFragment6.getActivity();
                Intrinsics.checkNotNull(activity3);
                String string4 = activity3.getString(R.string.add_fail_net_error);
                Intrinsics.checkNotNullExpressionValue(string4, "activity!!.getString(R.string.add_fail_net_error)");
                bindConfirmFragment6.showError(string4);
                return;
            }
            case 5 : {
                BindConfirmFragment bindConfirmFragment7 = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment7, "this$0");
                Context activity4 = bindConfirmFragment7.getActivity();
                Intrinsics.checkNotNull(activity4);
                String string5 = activity4.getString(R.string.add_fail_connect);
                Intrinsics.checkNotNullExpressionValue(string5, "activity!!.getString(R.string.add_fail_connect)");
                bindConfirmFragment7.showError(string5);
                return;
            }
            case 6 : {
                BindConfirmFragment bindConfirmFragment8 = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment8, "this$0");
                Activity activity5 = bindConfirmFragment8.getActivity();
                Intrinsics.checkNotNull(activity5);
                // Same as mode 1, except progressDialog is not dismissed.
                if (!activity5.isFinishing()) {
                    BindConfirmFragment bindConfirmFragment9 = owner;
                    BleManager bleManager2 = bindConfirmFragment9.presenter;
                    if (bleManager2 != null) {
                        bleManager2.connectListener = null;
                    }
                }
                return;
            }
        }
        // Reached only for modes outside 0 to 6, since every case returns.
        BindConfirmFragment bindConfirmFragment10 = owner;
        Intrinsics.checkNotNullParameter(bindConfirmFragment10, "this$0");
        Context activity6 = bindConfirmFragment10.getActivity();
        Intrinsics.checkNotNull(activity6);
        String string6 = activity6.getString(R.string.add_fail_connect);
        Intrinsics.checkNotNullExpressionValue(string6, "activity!!.getString(R.string.add_fail_connect)");
        bindConfirmFragment10.showError(string6);
    }
}
