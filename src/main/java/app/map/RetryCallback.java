/*
 * Answers the follow-up request that ConnectionCallback starts. Both outcomes first drop all BLE
 * connections. Then, if the fragment still has an activity, they post DialogActionRunnable. Code 3
 * on success shows the voice toast and dismisses the loading dialog, while code 4 on failure only
 * dismisses it.
 */
package app.map;

import android.app.Activity;

import app.ble.BleManager;
import listener.VoidListener;

public final class RetryCallback implements VoidListener {
    public final AroundFragment fragment;

    public RetryCallback(AroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        BleManager.getInstance(this.fragment.getActivity()).disconnectAll();
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DialogActionRunnable(this.fragment, 3));
        }
    }

    @Override
    public final void onFailure() {
        BleManager.getInstance(this.fragment.getActivity()).disconnectAll();
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DialogActionRunnable(this.fragment, 4));
        }
    }
}
