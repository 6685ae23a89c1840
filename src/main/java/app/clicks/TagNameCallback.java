/*
 * Handles the result of the tag-rename prompt. The new name is written to the bean and to every
 * stored row with the same device address. It is mirrored into the activity's in-memory list at
 * the given position, and the adapter is refreshed. Cancelling does nothing.
 */
package app.clicks;

import app.devicelist.DeviceListAdapter;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;

import app.helper.ContextHelper;

public final class TagNameCallback implements ContextHelper.TagNameListener {
    public final DeviceListBean tagDevice;
    public final MapsActivity activity;
    public final int position;

    public TagNameCallback(DeviceListBean tagDevice, MapsActivity activity, int position) {
        this.tagDevice = tagDevice;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void onTagNameChanged(String tagName) {
        tagDevice.setTagName(tagName);
        tagDevice.updateAll("devAddress = ?", tagDevice.getDevAddress());
        // position must be a valid index into activity.devices. If it is not, get throws.
        activity.devices.get(position).setTagName(tagName);
        DeviceListAdapter adapter = activity.adapter;
        if (adapter != null) {
            adapter.setDevices(activity.devices);
            return;
        }
    }
}
