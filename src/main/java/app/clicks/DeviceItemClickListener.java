package app.clicks;

import app.ble.BleManager;
import app.devicelist.DeviceListAdapter;
import app.helper.ContextHelper;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;

import kotlin.jvm.internal.Intrinsics;

/*
 * Handles the "about" action of a device list item: uploads a record when the device
 * is not around, otherwise connects to it (or reuses the current connection) and writes.
 */
public final class DeviceItemClickListener implements DeviceListAdapter.OnAboutListener {
  public final MapsActivity activity;

  @Override
  public final void onAboutClick(int i) {
    // i is used as given, so it must be a valid index into activity.devices.
    DeviceListBean deviceListBean = activity.devices.get(i);
    boolean isAround = deviceListBean.isAround();
    if (!isAround) {
      ContextHelper.uploadRecord(activity, deviceListBean.getPhone(), "N/A", deviceListBean.getDevSn());
    } else {
      // Progress is shown before the connected-address check below.
      if (activity.progressDialog != null) {
        activity.progressDialog.show();
      }
      //当前连接的设备
      BleManager bleManager = activity.bleManager;
      // Throws NullPointerException when no BLE manager exists.
      Intrinsics.checkNotNull(bleManager);
      if (bleManager.connected) {
        if (bleManager.getConnectedAddress().equals(deviceListBean.getDevAddress())) {
          if (activity.bleManager == null) return;
          // This device is already connected, so writing starts on that link instead of
          // reconnecting.
          activity.bleManager.startContinueWrite(new ConnectedDeviceWriteCallback(activity, deviceListBean));
          return;
        }
      }
      // Otherwise other connections are dropped and the app connects.
      if (activity.bleManager != null) {
        activity.bleManager.disconnectAll();
      }
      if (activity.bleManager != null) {  // 如果BLE管理器存在
        // BindResultCallback starts writing on success, or uploads
        // "N/A" on failure.
        activity.bleManager.connectDevice(deviceListBean.getDevAddress(), new BindResultCallback(activity, deviceListBean));
      }
    }
  }

  public DeviceItemClickListener(MapsActivity activity) {
    this.activity = activity;
  }

}
