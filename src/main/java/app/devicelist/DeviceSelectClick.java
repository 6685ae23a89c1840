/*
 * Handles a tap on a device row by making that device the activity's selected device. It updates
 * the selected tag label and reloads track history when the map is ready. It then marks exactly
 * the devices whose address matches and rebinds the adapter so the selection markers follow.
 */
package app.devicelist;

import android.view.View;

import app.clicks.AroundLocationListener;
import app.map.MapTrackFragment;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;

public final class DeviceSelectClick implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final int position;

    public DeviceSelectClick(DeviceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        DeviceListAdapter.OnSelectListener onSelectListener = this.adapter.selectListener;
        // Without a select listener the tap is ignored entirely.
        if (onSelectListener == null) {
            return;
        }
        int i = this.position;
        // The listener must be an AroundLocationListener, because the activity is taken from it.
        MapsActivity activity = ((AroundLocationListener) onSelectListener).activity;
        // 点击标签的时候
        activity.selectedDevice = activity.devices.get(i);
        activity.getBinding().selectedTagName.setText(activity.selectedDevice.getTagName());
        MapTrackFragment mapTrackFragment = activity.trackFragment;
        // History is fetched only when the fragment exists and its map is non-null.
        if (mapTrackFragment != null) {
            if (mapTrackFragment.getMap() != null) {
                mapTrackFragment.fetchHistory();
            }
        }

        for (DeviceListBean deviceListBean : activity.devices) {
            DeviceListBean selectedDevice = activity.selectedDevice;
            // Devices are matched by address, so two entries sharing an address would both be
            // marked. The selected device's address must be non-null or equals throws.
            deviceListBean.isSelect = selectedDevice.getDevAddress().equals(deviceListBean.getDevAddress());
        }
        DeviceListAdapter deviceListAdapter = activity.adapter;
        if (deviceListAdapter != null) {
            // Rebinding shows the new isSelect flags and refreshes every row's captured position.
            deviceListAdapter.setDevices(activity.devices);
        }
    }
}
