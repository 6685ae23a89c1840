/*
 * Drives a two-step connect-then-bind flow on the bind-confirm screen. As a connect listener,
 * onResult clears the presenter's connect listener. If the connection succeeded and the activity
 * is still alive, it then asks the connection to bind, passing a DeviceSaveTask that carries the
 * same values. As a bind listener, onSuccess saves the device record and posts
 * DeviceUpdateRunnable with code 0. onFailure and onDisconnected post status codes 5 and 6.
 */
package app.map;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;

import app.ble.BleManager;
import listener.BindListener;
import listener.ConnectListener;
import com.obvanex.bean.DeviceListBean;

public final class DeviceUploadCallback implements BindListener, ConnectListener {
    public final BindConfirmFragment owner;
    public final BleManager connection;
    public final String eq;
    public final String eqDate;
    public final String sn;
    public final String unique;

    @Override
    public void onSuccess() {
        DeviceListBean bean = new DeviceListBean();
        bean.setDevAddress(this.owner.sn);
        BluetoothGatt gatt;
        String name;
        // Unlike DeviceSaveTask, the name here is read from the connection passed in, not from the
        // fragment's presenter, and it is never null. A disconnected connection or a missing GATT
        // gives an empty string.
        if (connection.connected && (gatt = connection.gatt) != null) {
            name = gatt.getDevice().getName();
        } else {
            name = "";
        }
        bean.setDevName(name);
        bean.setDevSn(this.sn);
        bean.setUnque(this.unique);
        bean.setType(this.owner.deviceType);
        bean.setPhone(this.owner.phone);
        bean.setTagName(this.owner.tagName);
        bean.setEq(this.eq);
        bean.setEqdate(this.eqDate);
        // The record is saved before any activity check, so it persists even when getActivity() returns null
        // and no UI update follows.
        bean.saveOrUpdate();
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DeviceUpdateRunnable(this.owner, bean, 0));
        }
    }

    public DeviceUploadCallback(BindConfirmFragment owner, BleManager connection, String sn, String unique, String eq, String eqDate) {
        this.owner = owner;
        this.connection = connection;
        this.sn = sn;
        this.unique = unique;
        this.eq = eq;
        this.eqDate = eqDate;
    }

    @Override
    public void onFailure() {
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new StatusRunnable(this.owner, 5));
        }
    }

    @Override
    public void onResult(Boolean result) {
        // Unboxing throws NullPointerException if a null result is delivered.
        boolean connected = result;
        BindConfirmFragment fragment = this.owner;
        BleManager presenter = fragment.presenter;
        if (presenter != null) {
            // The presenter's connect listener is cleared whatever the result, before binding is
            // attempted.
            presenter.connectListener = null;
        }
        if (fragment.getActivity() != null) {
            Activity activity = owner.getActivity();
            // Binding is skipped when the activity is finishing, the connect failed, or no
            // connection was supplied.
            if (!activity.isFinishing() && connected && connection != null) {
                connection.goBinding(new DeviceSaveTask(owner, sn, unique, eq, eqDate));
            }
        }
    }

    @Override
    public void onDisconnected() {
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new StatusRunnable(this.owner, 6));
        }
    }
}
