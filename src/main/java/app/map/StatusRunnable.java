/*
 * Carries out the UI side of each binding outcome on BindConfirmFragment, chosen by mode. Modes 0,
 * 3 and 5, and any value outside 0 to 6, show add_fail_connect, while 2 and 4 show
 * add_fail_net_error. Mode 1 dismisses the progress dialog and detaches the presenter's
 * connectListener, and mode 6 only detaches the listener. Every branch requires an activity when
 * it runs. checkNotNull throws otherwise, even though the callers check the activity before
 * posting. ResultCallback posts modes 0 and 1, BindResponseCallback posts 2 to 4, and TaskWrapper
 * kind 1 posts 0.
 */
package app.map;

import android.app.Activity;
import android.content.Context;

import com.obvanex.bletracker.india.R;

import app.ble.BleManager;
import app.ui.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

public final class StatusRunnable implements Runnable {
    /**
     * Selects the branch in run. Values with no case fall through to the connect-failure message
     * after the switch.
     */
    public final int mode;
    public final BindConfirmFragment owner;

    public StatusRunnable(BindConfirmFragment bindConfirmFragment, int mode) {
        this.mode = mode;
        this.owner = bindConfirmFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 : {
                BindConfirmFragment bindConfirmFragment = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                // The message comes from the activity's resources, so it follows the activity's
                // locale.
                Context activity = bindConfirmFragment.getActivity();
                Intrinsics.checkNotNull(activity);
                String string = activity.getString(R.string.add_fail_connect);
                Intrinsics.checkNotNullExpressionValue(string, "activity!!.getString(R.string.add_fail_connect)");
                bindConfirmFragment.showError(string);
                return;
            }
            case 1 : {
                BindConfirmFragment bindConfirmFragment = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                Activity activity = bindConfirmFragment.getActivity();
                Intrinsics.checkNotNull(activity);
                // Cleanup is skipped while the activity is finishing.
                if (!activity.isFinishing()) {
                    LoadingDialog dialog = bindConfirmFragment.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    BleManager bleManager = bindConfirmFragment.presenter;
                    if (bleManager != null) {
                        // Detaching the listener stops the presenter from delivering further
                        // connection events to this fragment.
                        bleManager.connectListener = null;
                    }
                }
                return;
            }
            case 2 : {
                BindConfirmFragment bindConfirmFragment = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                Context activity = bindConfirmFragment.getActivity();
                Intrinsics.checkNotNull(activity);
                // Network errors use a separate string from connect failures. Modes 2 and 4 share
                // it.
                String string = activity.getString(R.string.add_fail_net_error);
                Intrinsics.checkNotNullExpressionValue(string, "activity!!.getString(R.string.add_fail_net_error)");
                bindConfirmFragment.showError(string);
                return;
            }
            case 3 : {
                BindConfirmFragment bindConfirmFragment = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                Context activity = bindConfirmFragment.getActivity();
                Intrinsics.checkNotNull(activity);
                String string = activity.getString(R.string.add_fail_connect);
                Intrinsics.checkNotNullExpressionValue(string, "activity!!.getString(R.string.add_fail_connect)");
                bindConfirmFragment.showError(string);
                return;
            }
            case 4 : {
                BindConfirmFragment bindConfirmFragment = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                Context activity = bindConfirmFragment.getActivity();
                Intrinsics.checkNotNull(activity);
                String string = activity.getString(R.string.add_fail_net_error);
                Intrinsics.checkNotNullExpressionValue(string, "activity!!.getString(R.string.add_fail_net_error)");
                bindConfirmFragment.showError(string);
                return;
            }
            case 5 : {
                BindConfirmFragment bindConfirmFragment = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                Context activity = bindConfirmFragment.getActivity();
                Intrinsics.checkNotNull(activity);
                String string = activity.getString(R.string.add_fail_connect);
                Intrinsics.checkNotNullExpressionValue(string, "activity!!.getString(R.string.add_fail_connect)");
                bindConfirmFragment.showError(string);
                return;
            }
            case 6 : {
                BindConfirmFragment bindConfirmFragment = owner;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                Activity activity = bindConfirmFragment.getActivity();
                Intrinsics.checkNotNull(activity);
                // Unlike mode 1, this leaves the progress dialog showing.
                if (!activity.isFinishing()) {
                    BleManager bleManager = bindConfirmFragment.presenter;
                    if (bleManager != null) {
                        bleManager.connectListener = null;
                    }
                }
                return;
            }
        }
        // Reached only for modes with no case, because every case returns. The result is the same
        // as mode 0.
        BindConfirmFragment bindConfirmFragment = owner;
        Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
        Context activity = bindConfirmFragment.getActivity();
        Intrinsics.checkNotNull(activity);
        String string = activity.getString(R.string.add_fail_connect);
        Intrinsics.checkNotNullExpressionValue(string, "activity!!.getString(R.string.add_fail_connect)");
        bindConfirmFragment.showError(string);
    }
}
