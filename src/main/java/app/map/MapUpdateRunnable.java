/*
 * Runs on the UI thread to finish a map refresh on the track fragment. It dismisses the fragment's
 * loading dialog and then shows the activity's selected device. Type 0 first notifies the
 * activity's device list adapter so the list redraws. Any other type skips that step and shows the
 * device only when its location time is not empty. Both branches stop after the dismiss when the
 * fragment has no activity reference.
 */
package app.map;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;

public final class MapUpdateRunnable implements Runnable {
    /**
     * Only 0 selects the refresh branch; every other value takes the default branch.
     */
    public final int type;
    public final MapTrackFragment fragment;

    public MapUpdateRunnable(MapTrackFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    // 0 refreshes the device list before showing the device; otherwise it is shown only when it has a location time
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                MapTrackFragment mapTrackFragment = this.fragment;
                app.ui.LoadingDialog loadingDialog = mapTrackFragment.dialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                MapsActivity mapsActivity = mapTrackFragment.mActivity;
                if (mapsActivity != null) {
                    RecyclerView.Adapter adapter = mapsActivity.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // The earlier null check only guarded the adapter step. This one keeps the
                // selected device from being read without an activity.
                if (mapsActivity == null) return;
                DeviceListBean deviceListBean = mapsActivity.selectedDevice;
                mapTrackFragment.showDevice(deviceListBean);
                return;
            }
            default: {
                MapTrackFragment mapTrackFragment = this.fragment;
                app.ui.LoadingDialog loadingDialog = mapTrackFragment.dialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                MapsActivity mapsActivity = mapTrackFragment.mActivity;
                if (mapsActivity == null) return;
                DeviceListBean deviceListBean = mapsActivity.selectedDevice;
                String locationTime = deviceListBean.getLocationTime();
                // Unlike type 0, which shows the device regardless, this branch leaves the map
                // unchanged when the location time is an empty string.
                if (locationTime.length() > 0) {
                    mapTrackFragment.showDevice(deviceListBean);
                }
                return;
            }
        }
    }
}
