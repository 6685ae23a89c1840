package app.clicks;

import app.location.LocationApi;

import kotlin.jvm.internal.Intrinsics;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;
import com.obvanex.bletracker.india.R;

import common.CommonUtils;

import widget.BaseDialog;

import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

/**
 * kind 0 refreshes every stored device and then posts kind 1 to the UI thread to reload. The other
 * kinds close the dialog after a failed unbind.
 */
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
                MapsActivity activity = this.activity;
                int flag = MapsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    // An empty id array applies no id filter, so every stored device row is
                    // loaded.
                    List list = LitePal.findAll(DeviceListBean.class, new long[0]);

                    if (list != null) {
                        iterator = list.iterator();

                        while(iterator.hasNext()) {
                            DeviceListBean bean = (DeviceListBean)iterator.next();
                            // The shared LocationApi is created on first use and reused
                            // afterwards.
                            if (LocationApi.instance == null) {
                                LocationApi.instance = new LocationApi();
                            }

                            LocationApi api = LocationApi.instance;
                            Intrinsics.checkNotNull(api);
                            Intrinsics.checkNotNullExpressionValue(bean, "it");
                            api.updateLocation(activity, bean);
                        }
                    }

                    // The reload is posted only if loading and updating finish without an
                    // exception. A failure only prints the stack trace and skips the reload.
                    activity.runOnUiThread(new MapsTaskRunnable(activity, 1));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                MapsActivity activity9 = this.activity;
                int flag2 = MapsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity9, "this$0");
                activity9.loadDevices();
                break;
            case 2:
                MapsActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                // In cases 2 to 8 a null dialog is skipped. Cases 2 and 3 show net_unbind_fail,
                // case 7 shows no toast, and the rest show unbind_fail.
                BaseDialog dlg = activity2.appCompatDelegate;
                if (dlg != null) {
                    dlg.dismiss();
                }
                CommonUtils.showToast(activity2, activity2.getString(R.string.net_unbind_fail));
                break;
            case 3:
                MapsActivity activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                BaseDialog appCompatDelegate = activity3.appCompatDelegate;
                if (appCompatDelegate != null) {
                    appCompatDelegate.dismiss();
                }
                CommonUtils.showToast(activity3, activity3.getString(R.string.net_unbind_fail));
                break;
            case 4:
                MapsActivity activity4 = this.activity;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                BaseDialog dialog4 = activity4.appCompatDelegate;

                if (dialog4 != null) {
                    dialog4.dismiss();
                }

				CommonUtils.showToast(activity4, activity4.getString(R.string.unbind_fail));
                break;
            case 5:
                MapsActivity activity5 = this.activity;
                Intrinsics.checkNotNullParameter(activity5, "this$0");
                BaseDialog dialog5 = activity5.appCompatDelegate;

                if (dialog5 != null) {
                    dialog5.dismiss();
                }

				CommonUtils.showToast(activity5, activity5.getString(R.string.unbind_fail));
                break;
            case 6:
                MapsActivity activity6 = this.activity;
                Intrinsics.checkNotNullParameter(activity6, "this$0");
                BaseDialog dialog6 = activity6.appCompatDelegate;

                if (dialog6 != null) {
                    dialog6.dismiss();
                }

				CommonUtils.showToast(activity6, activity6.getString(R.string.unbind_fail));
                break;
            case 7:
                MapsActivity activity7 = this.activity;
                Intrinsics.checkNotNullParameter(activity7, "this$0");
                BaseDialog dialog7 = activity7.appCompatDelegate;

                if (dialog7 != null) {
                    dialog7.dismiss();
                }
                break;
            default:
                MapsActivity activity8 = this.activity;
                Intrinsics.checkNotNullParameter(activity8, "this$0");
                BaseDialog dialog8 = activity8.appCompatDelegate;
                if (dialog8 != null) {
                    dialog8.dismiss();
                }
				CommonUtils.showToast(activity8, activity8.getString(R.string.unbind_fail));
                break;
        }
    }
}
