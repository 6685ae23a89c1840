/*
 * Receives the result of a BLE scan started for the add-device screen. Every callback stops the
 * scan first. The first non-null device, seen while no MAC is recorded and nothing has been found
 * yet, is recorded and moves the screen to step 1. A null device with no recorded MAC switches the
 * wait page to its no-device state with a rescan option.
 */
package app.clicks;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.ble.BleManager;
import app.map.WaitFragment;

import kotlin.jvm.internal.Intrinsics;

import com.obvanex.bletracker.AddDeviceActivity;
import com.obvanex.bletracker.india.R;

import app.databinding.FragmentWaitBinding;

import model.DeviceInfo;

import listener.DeviceListener;

public final class BleScanCallback implements DeviceListener {
    public final AddDeviceActivity activity;

    public BleScanCallback(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeviceFound(DeviceInfo device) {
        // A finishing activity returns here, before the scan is stopped.
        if (this.activity.isFinishing()) {
            return;
        }

        BleManager ble = activity.bleManager;
        if (ble != null) {
            ble.stopScan();
        }

        Log.e("搜索设备scanning:", device + " -----");
        // The else branch runs only when nothing is found yet, the device is non-null and no MAC
        // is stored. Any other combination either shows the no-device UI or does nothing.
        if (activity.deviceFound || device == null || !TextUtils.isEmpty(activity.deviceMac)) {
            // deviceFound being true does not block this branch. A null device with an empty MAC
            // still shows the no-device UI.
            if (device == null && TextUtils.isEmpty(activity.deviceMac) &&
                    activity.waitFragment != null) {
                WaitFragment fragment = activity.waitFragment;
                if (fragment != null) {
                    FragmentWaitBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }

                    binding.tvFind.setText(R.string.scan_nodev);
                    binding.llOpen.setVisibility(View.VISIBLE);
                    binding.tvRescan.setVisibility(View.VISIBLE);
                }

                return;
            }
        } else {
            String mac = device.address;
            Intrinsics.checkNotNullExpressionValue(mac, "var1.deviceMac");
            // Storing the MAC makes later callbacks fall into the first branch, so one device is
            // accepted per scan.
            activity.deviceMac = mac;
            activity.deviceFound = true;
            activity.showStep(1);

        }
    }
}
