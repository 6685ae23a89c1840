/*
 * Handles the outcome of a binding request by saving the bound device locally and then updating
 * the bind-confirm screen on the UI thread. On success it builds a device record from the
 * fragment's fields plus the serial, unique value and eq values given at construction. It then
 * saves or updates that record and posts a DeviceUpdateRunnable. On failure it posts status code 7
 * instead.
 */
package app.map;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;

import app.ble.BleManager;
import listener.BindListener;
import com.obvanex.bean.DeviceListBean;

public final class DeviceSaveTask implements BindListener {
    public final BindConfirmFragment owner;
    public final String eq;
    public final String eqDate;
    public final String sn;
    public final String unique;

    @Override
    public final void onSuccess() {
        String devName;
        DeviceListBean bean = new DeviceListBean();
        // The device address comes from the fragment's sn, while the device serial set below comes
        // from this task's own sn.
        bean.setDevAddress(this.owner.sn);
        BleManager presenter = this.owner.presenter;
        // The name follows three cases. A null presenter gives null. A presenter that is
        // disconnected or has no GATT gives an empty string. Otherwise the name is the GATT
        // device's name.
        if (presenter == null) {
            devName = null;
        } else if (presenter.connected) {
            BluetoothGatt gatt = presenter.gatt;
            if (gatt != null) {
                devName = gatt.getDevice().getName();
            } else {
                devName = "";
            }
        } else {
            devName = "";
        }
        bean.setDevName(devName);
        bean.setDevSn(this.sn);
        bean.setUnque(this.unique);
        bean.setType(this.owner.deviceType);
        bean.setPhone(this.owner.phone);
        bean.setTagName(this.owner.tagName);
        bean.setEq(this.eq);
        bean.setEqdate(this.eqDate);
        bean.saveOrUpdate();
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DeviceUpdateRunnable(this.owner, bean, 1));
        }
    }

    public DeviceSaveTask(BindConfirmFragment owner, String sn, String unique, String eq, String eqDate) {
        this.owner = owner;
        this.sn = sn;
        this.unique = unique;
        this.eq = eq;
        this.eqDate = eqDate;
    }

    @Override
    public final void onFailure() {
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new StatusRunnable(this.owner, 7));
        }
    }
}
