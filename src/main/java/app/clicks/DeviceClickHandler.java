/*
 * Connects device-list taps and the location-settings dialog to the activity. A tap on an in-range
 * device asks for confirmation at once when the BLE link is already on that device. Otherwise it
 * drops all links, shows progress and connects, with UnbindCallback receiving the result. An
 * out-of-range device only gets a toast. reset opens the system location settings and cancel does
 * nothing.
 */
package app.clicks;

import android.content.Intent;
import android.provider.Settings;

import app.ble.BleManager;
import app.devicelist.DeviceListAdapter;
import app.helper.ContextHelper;
import common.CommonUtils;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;
import com.obvanex.bletracker.india.R;

import kotlin.jvm.internal.Intrinsics;

/*
 * Handles taps on device list items and the location settings prompt.
 */
public final class DeviceClickHandler implements DeviceListAdapter.OnBleItemListener,
    DeviceListAdapter.OnUpdateListener, ContextHelper.Callback {
  public final MapsActivity activity;

  @Override
  public void cancel() {

  }

  @Override
  public void reset() {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    activity.startActivity(intent);
  }

  @Override
  public void onUpdate() {
    if (activity.progressDialog != null) {
      activity.progressDialog.show();
    }
  }

  public DeviceClickHandler(MapsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBleItemSelected(int position) {
    // Out-of-range positions are ignored, e.g. position 5 with 5 devices returns without a lookup.
    if (position >= activity.devices.size()) {
      return;
    }
    DeviceListBean device = activity.devices.get(position);
    handleUnbindClick(device);
  }

  void handleUnbindClick(DeviceListBean device) {
    if (device.isAround()) {
      BleManager bleManager = activity.bleManager;
      // Throws when the activity has no BleManager while the tapped device is in range.
      Intrinsics.checkNotNull(bleManager);
      if (bleManager.connected) {
        if (bleManager.getConnectedAddress().equals(device.getDevAddress())) {
          // Already connected to this device: ask before unbinding
          ContextHelper.showConfirmDialog(activity, new UnbindCallback(activity, device));
          return;
        }
      }
      // Every existing link, including one to another device, is dropped before the new connect.
      if (activity.bleManager != null) {
        activity.bleManager.disconnectAll();
      }
      if (activity.progressDialog != null) {
        activity.progressDialog.show();
      }
      if (activity.bleManager != null) {
        // UnbindCallback.onResult opens the confirm dialog on success or posts a failure task
        // otherwise.
        activity.bleManager.connectDevice(device.getDevAddress(),
            new UnbindCallback(activity, device));
      }
    } else {
      CommonUtils.showToast(activity, activity.getString(R.string.no_device));
    }
  }

}
