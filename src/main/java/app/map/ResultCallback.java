/*
 * Listens for the BLE connection outcome while a tag is bound for BindConfirmFragment. A
 * disconnect posts StatusRunnable mode 1. A result first detaches this listener from the
 * presenter, then does nothing more if the activity is gone or finishing. On success it installs a
 * TaskWrapper kind 1 to receive the tag's reply and writes one command. On failure it shows the
 * connect-failure message through StatusRunnable mode 0.
 */
package app.map;

import android.app.Activity;

import java.util.ArrayList;

import app.ble.BleManager;
import listener.ConnectListener;

import kotlin.jvm.internal.Intrinsics;

public final class ResultCallback implements ConnectListener {
    public final BindConfirmFragment owner;

    public ResultCallback(BindConfirmFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onDisconnected() {
        Activity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new StatusRunnable(owner, 1));
        }
    }

    @Override
    public final void onResult(Boolean result) {
        // Unboxing throws if the listener is ever given a null Boolean.
        boolean success = result;
        BindConfirmFragment bindConfirmFragment = owner;
        BleManager bleManager = bindConfirmFragment.presenter;
        if (bleManager != null) {
            // Cleared before the activity checks, so it happens even when the result arrives after
            // the activity is gone.
            bleManager.connectListener = null;
        }
        if (bindConfirmFragment.getActivity() != null) {
            Activity activity = bindConfirmFragment.getActivity();
            Intrinsics.checkNotNull(activity);
            if (!activity.isFinishing()) {
                if (success) {
                    if (bleManager != null) {
                        // The reply listener is set before the write is queued, so it is in place
                        // when the tag answers.
                        bleManager.voidListener = new TaskWrapper(bindConfirmFragment, 1);
                        // On success, write the single command byte 0x50.
                        ArrayList commands = new ArrayList();
                        commands.add(new byte[]{80});
                        bleManager.enqueueWrite(commands);
                    }
                } else {
                    if (activity != null) {
                        activity.runOnUiThread(new StatusRunnable(bindConfirmFragment, 0));
                    }
                }
            }
        }
    }
}
