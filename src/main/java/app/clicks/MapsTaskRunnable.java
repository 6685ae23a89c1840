/*
 * Runs one of several map-screen jobs chosen by kind. Kind 0 refreshes the location of every
 * stored device and then posts kind 1 to reload the device list on the main thread. Kinds 2 to 7
 * and any other value close the progress dialog, if one is shown. All of these except kind 7 also
 * show an unbind-failure toast; kinds 2 and 3 use the network variant of the message.
 */
package app.clicks;

import app.location.LocationApi;

import kotlin.jvm.internal.Intrinsics;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;
import com.obvanex.bletracker.india.R;

import common.CommonUtils;

import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

public final class MapsTaskRunnable implements Runnable {
    public final int kind;
    public final MapsActivity activity;

    public MapsTaskRunnable(MapsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Iterator iterator;
        switch (kind)
        {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    // With an empty id array, LitePal returns every DeviceListBean row.
                    List list = LitePal.findAll(DeviceListBean.class, new long[0]);

                    // A null list skips the updates but still reaches the reload below.
                    if (list != null) {
                        iterator = list.iterator();

                        while(iterator.hasNext()) {
                            DeviceListBean bean = (DeviceListBean)iterator.next();
                            // Creates the LocationApi singleton on first use, so later beans and
                            // later runs reuse one instance.
                            if (LocationApi.instance == null) {
                                LocationApi.instance = new LocationApi();
                            }

                            LocationApi api = LocationApi.instance;
                            Intrinsics.checkNotNull(api);
                            Intrinsics.checkNotNullExpressionValue(bean, "it");
                            api.updateLocation(activity, bean);
                        }
                    }

                    // runOnUiThread makes loadDevices run on the main thread, whichever thread ran
                    // kind 0. An exception above skips this reload entirely.
                    activity.runOnUiThread(new MapsTaskRunnable(activity, 1));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.loadDevices();
                break;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The dialog may never have been created, so each failure branch guards before
                // dismissing.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                CommonUtils.showToast(activity, activity.getString(R.string.net_unbind_fail));
                break;
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                CommonUtils.showToast(activity, activity.getString(R.string.net_unbind_fail));
                break;
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }

				CommonUtils.showToast(activity, activity.getString(R.string.unbind_fail));
                break;
            case 5:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }

				CommonUtils.showToast(activity, activity.getString(R.string.unbind_fail));
                break;
            case 6:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }

				CommonUtils.showToast(activity, activity.getString(R.string.unbind_fail));
                break;
            case 7:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // Kind 7 only closes the dialog, without a toast.
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
				CommonUtils.showToast(activity, activity.getString(R.string.unbind_fail));
                break;
        }
    }
}
