package app.map;

import android.app.Activity;

import java.util.ArrayList;

import app.ble.BleManager;
import listener.ConnectListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the BLE bind result for BindConfirmFragment and posts UI work through its activity.
 */
public final class ResultCallback implements ConnectListener {
    public final BindConfirmFragment owner;

    public ResultCallback(BindConfirmFragment bindConfirmFragment) {
        super();
        this.owner = bindConfirmFragment;
    }

    @Override
    public final void onDisconnected() {
        // Nothing is shown if the fragment is already detached.
        Activity activity = owner.getActivity();
        if (activity != null) {
            BindConfirmFragment bindConfirmFragment = owner;
            activity.runOnUiThread(new StatusRunnable(bindConfirmFragment, 1));
        }
    }

    @Override
    public final void onResult(Boolean result) {
        boolean success = result;
        BindConfirmFragment bindConfirmFragment = owner;
        BleManager bleManager = bindConfirmFragment.presenter;
        // The connection listener is cleared on every result, before the activity checks.
        if (bleManager != null) {
            bleManager.connectListener = null;
        }
        if (bindConfirmFragment.getActivity() != null) {
            BindConfirmFragment bindConfirmFragment2 = owner;
            Activity activity = bindConfirmFragment2.getActivity();
            Intrinsics.checkNotNull(activity);
            if (!activity.isFinishing()) {
                // On true, voidListener is installed before the write is queued. On false,
                // add_fail_connect is shown.
                if (success) {
                    BleManager bleManager2 = bindConfirmFragment2.presenter;
                    if (bleManager2 != null) {
                        bleManager2.voidListener = new TaskWrapper(bindConfirmFragment2, 1);
                        // On success, write the single command byte 0x50.
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(new byte[]{80});
                        bleManager2.enqueueWrite(arrayList);
                    }
                } else {
                    Activity activity2 = bindConfirmFragment2.getActivity();
                    if (activity2 != null) {
                        activity2.runOnUiThread(new StatusRunnable(bindConfirmFragment2, 0));
                    }
                }
            }
        }
    }
}
