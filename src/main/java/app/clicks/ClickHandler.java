/*
 * Rings the tag selected in the host MapsActivity when tapped. It shows the fragment's loading
 * dialog, then either sends the request on the current link or reconnects, and both paths report
 * to a ConnectionCallback built on the same fragment.
 */
package app.clicks;

import android.view.View;

import app.ble.BleManager;
import app.map.AroundFragment;
import app.map.ConnectionCallback;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;

/** The around page's seek button (kind 1): rings the selected tag, over the live link if there is one. */
public final class ClickHandler implements View.OnClickListener {
    public final AroundFragment fragment;
    public final int kind;

    public ClickHandler(AroundFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MapsActivity activity = (MapsActivity) fragment.getActivity();
        DeviceListBean device = activity == null ? null : activity.selectedDevice;
        if (device == null) {
            return;
        }
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.show();
        }
        BleManager bleManager = BleManager.getInstance(activity);
        // The link is reused only when it is up and its address equals the selected tag's;
        // otherwise every link is dropped before connecting, so a single connection is held.
        if (bleManager.connected && bleManager.getConnectedAddress().equals(device.getDevAddress())) {
            bleManager.startVoidRequest(new ConnectionCallback(fragment));
        } else {
            bleManager.disconnectAll();
            bleManager.connectDevice(device.getDevAddress(), new ConnectionCallback(fragment));
        }
    }
}
