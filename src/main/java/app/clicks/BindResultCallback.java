/*
 * Handles the result of a BLE connect attempt for one device. On success it detaches itself as
 * connect listener, makes the bean the activity's selected device and starts a continuous write
 * with DeviceWriteCallback. On failure it detaches as well and posts a type 1 DeviceActionTask to
 * the UI thread.
 */
package app.clicks;

import app.ble.BleManager;
import listener.ConnectListener;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;

public final class BindResultCallback implements ConnectListener {
  public final MapsActivity activity;
  public final DeviceListBean bean;

  @Override
  public final void onDisconnected() {

  }

  @Override
  public final void onResult(Boolean success) {
    if (success.booleanValue()) {
      BleManager bleManager = activity.bleManager;
      if (bleManager != null) {
        // Clearing the field leaves the manager with no connect listener before the write is
        // started.
        bleManager.connectListener = null;
      }
      DeviceListBean deviceListBean = activity.selectedDevice = bean;
      if (bleManager != null) {
        bleManager.startContinueWrite(new DeviceWriteCallback(activity, deviceListBean));//写入以连接设备
      }
    } else {
      BleManager bleManager = activity.bleManager;
      if (bleManager != null) {
        bleManager.connectListener = null;
      }
      activity.runOnUiThread(new DeviceActionTask(activity, bean, 1));
    }
  }

  public BindResultCallback(MapsActivity activity, DeviceListBean bean) {
    this.activity = activity;
    this.bean = bean;
  }

}
