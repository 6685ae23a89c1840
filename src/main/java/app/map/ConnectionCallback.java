package app.map;

import android.app.Activity;

import app.ble.BleManager;
import app.listener.ResultListener;
import app.listener.VoidListener;

/**
 * First stage of the voice request on the around screen. onResult hands over to RetryCallback.
 */
public final class ConnectionCallback implements VoidListener, ResultListener {
    public final AroundFragment fragment;

    public ConnectionCallback(AroundFragment aroundFragment) {
        this.fragment = aroundFragment;
    }

    @Override
    public void onConnected() {
        // All connections are dropped before the UI update, on both connect and disconnect.
        BleManager.getInstance(this.fragment.k()).disconnectAll();
        Activity activity = this.fragment.k();
        if (activity != null) {
            activity.runOnUiThread(new DialogActionRunnable(this.fragment, 1));
        }
    }

    @Override
    public void onDisconnected() {
        BleManager.getInstance(this.fragment.k()).disconnectAll();
        Activity activity = this.fragment.k();
        if (activity != null) {
            activity.runOnUiThread(new DialogActionRunnable(this.fragment, 0));
        }
    }

    @Override
    public void onResult(Boolean result) {
        // The result value is never read, so true, false or null all start the second request.
        BleManager.getInstance(this.fragment.k()).startVoidRequest(new RetryCallback(this.fragment));
    }

    @Override
    public void onError() {
        Activity activity = this.fragment.k();
        if (activity != null) {
            activity.runOnUiThread(new DialogActionRunnable(this.fragment, 2));
        }
    }
}
