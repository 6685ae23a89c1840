/*
 * Persists a new eq reading for one device and reports it. The bean is changed first and then
 * written to every stored row sharing its devAddress. The upload comes last, so it sends the
 * updated value.
 */
package app.clicks;

import app.helper.ContextHelper;
import common.CommonUtils;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;

import kotlin.jvm.internal.Intrinsics;

/*
 *  Saves the new eq value with the current date, dismisses the dialog and uploads a record.
 *  Both types do the same work.
 */
public final class EquipmentUpdateTask implements Runnable {
  public final int type;
  public final MapsActivity activity;
  public final DeviceListBean bean;
  public final int eq;

  public EquipmentUpdateTask(MapsActivity activity, DeviceListBean bean, int eq, int type) {
    this.type = type;
    this.activity = activity;
    this.bean = bean;
    this.eq = eq;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0: {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(bean, "$deviceListBean");

        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
        }

        // An eq of 75 is stored as "75", and getEq below returns that string.
        bean.setEq(String.valueOf(eq));
        bean.setEqdate(CommonUtils.getCurrentDate());
        // The condition devAddress = ? with the bean's address updates every row for that device.
        bean.updateAll("devAddress = ?", bean.getDevAddress());
        ContextHelper.uploadRecord(activity, bean.getPhone(), bean.getEq(), bean.getDevSn());//上传
        break;
      }
      default: {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(bean, "$deviceListBean");

        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
        }

        bean.setEq(String.valueOf(eq));
        bean.setEqdate(CommonUtils.getCurrentDate());
        bean.updateAll("devAddress = ?", bean.getDevAddress());
        ContextHelper.uploadRecord(activity, bean.getPhone(), bean.getEq(), bean.getDevSn());//上传
      }
    }
  }
}
