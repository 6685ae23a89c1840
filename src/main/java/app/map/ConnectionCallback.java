/*
 * Receives the outcome of BLE requests for the around screen and turns each one into a UI-thread
 * action on that fragment. onResult starts a follow-up void request, which RetryCallback answers.
 * onSuccess and onFailure drop every BLE connection before the loading dialog is dismissed, while
 * onDisconnected only dismisses it.
 */
package app.map;

import android.app.Activity;

import app.ble.BleManager;
import listener.ConnectListener;
import listener.VoidListener;

public final class ConnectionCallback implements VoidListener, ConnectListener {
    public final AroundFragment fragment;

    public ConnectionCallback(AroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // Disconnecting runs before the activity check, so it happens even when no UI action can
        // be posted.
        BleManager.getInstance(this.fragment.getActivity()).disconnectAll();
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DialogActionRunnable(this.fragment, 1));
        }
    }

    @Override
    public void onFailure() {
        BleManager.getInstance(this.fragment.getActivity()).disconnectAll();
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DialogActionRunnable(this.fragment, 0));
        }
    }

    @Override
    public void onResult(Boolean result) {
        // The Boolean result is not read, so any result leads to the same follow-up request.
        BleManager.getInstance(this.fragment.getActivity()).startVoidRequest(new RetryCallback(this.fragment));
    }

    @Override
    public void onDisconnected() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DialogActionRunnable(this.fragment, 2));
        }
    }
}
