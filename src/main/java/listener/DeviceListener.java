package listener;

import model.DeviceInfo;

/** A tag found by a scan, or null when the scan ends with none. */
public interface DeviceListener {
    void onDeviceFound(DeviceInfo device);
}
