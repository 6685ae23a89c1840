package listener;

import model.DeviceInfo;

/** Every advertisement that passes the scan's filters. */
public interface ScanListener {
    void onScanResult(DeviceInfo device, int rssi);
}
