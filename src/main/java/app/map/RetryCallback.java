package app.map;

import android.app.Activity;

import app.ble.BleManager;
import app.listener.VoidListener;

/**
 * Second stage after ConnectionCallback.onResult. It posts 3 on connect and 4 on disconnect, so
 * the voice toast shows only on connect.
 */
public final class RetryCallback implements VoidListener {
    public final AroundFragment fragment;

    public RetryCallback(AroundFragment aroundFragment) {
        this.fragment = aroundFragment;
    }

    @Override
    public final void onConnected() {
        // Connections are dropped before the UI update, as in ConnectionCallback.
        BleManager.getInstance(this.fragment.k()).disconnectAll();
        Activity activity = this.fragment.k();
        if (activity != null) {
            activity.runOnUiThread(new DialogActionRunnable(this.fragment, 3));
        }
    }

    @Override
    public final void onDisconnected() {
        BleManager.getInstance(this.fragment.k()).disconnectAll();
        Activity activity = this.fragment.k();
        if (activity != null) {
            activity.runOnUiThread(new DialogActionRunnable(this.fragment, 4));
        }
    }
}
