package app.clicks;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;

import listener.ContinueListener;

/**
 * The tag's answer to the level question when the app connects for the about item: a level is stored and uploaded,
 * no level uploads "N/A".
 */
public final class DeviceWriteCallback implements ContinueListener {
    public final MapsActivity activity;
    public final DeviceListBean bean;

    public DeviceWriteCallback(MapsActivity activity, DeviceListBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onFailure(int level) {
        activity.runOnUiThread(new EquipmentUpdateTask(activity, bean, level, 0));
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new DeviceActionTask(activity, bean, 0));
    }
}
