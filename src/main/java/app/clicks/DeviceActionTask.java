/*
 * Runs follow-up work for one device on the UI thread, with the branch chosen by type.
 * BindResultCallback posts type 1 after a failed connect. UnbindCallback uses the two-argument
 * constructor after the server accepts an unbind. Types 0, 1 and 2 run identical code. Type 3 has
 * no case of its own and so reaches the default branch.
 */
package app.clicks;

import app.db.DbHelper;
import app.helper.ContextHelper;
import common.CommonUtils;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;
import com.obvanex.bletracker.india.R;

import java.util.HashMap;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/*
 *  Device tasks run on the UI thread:
 *      type 0, 1, 2  dismiss the dialog and upload a record without a level ("N/A")
 *      other         mark the device as deleted on the server and remove it locally
 */
public final class DeviceActionTask implements Runnable {
  public final int type;
  public final MapsActivity activity;
  public final DeviceListBean bean;

  public DeviceActionTask(MapsActivity activity, DeviceListBean bean, int type) {
    this.type = type;
    this.activity = activity;
    this.bean = bean;
  }

  /**
   * Fixing type at 3 sends run to the default branch, the only one that writes to the database and
   * deletes locally.
   */
  public DeviceActionTask(DeviceListBean bean, MapsActivity activity) {
    this.type = 3;
    this.bean = bean;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (type) {
      default: {
        Intrinsics.checkNotNullParameter(bean, "$bean");
        Intrinsics.checkNotNullParameter(activity, "this$0");

        String sn = bean.getDevSn();
        String phone = bean.getPhone();
        String mac = bean.getDevAddress();
        long time = System.currentTimeMillis();
        // The country of the default locale, for example "US" for an en_US locale.
        String code = Locale.getDefault().getCountry();
        int isDelete = 1;

        // The map becomes the record stored at the device's node: serial, phone, MAC, time in
        // epoch milliseconds, country and a Delete flag of 1.
        HashMap<String, Object> params = MapsKt.hashMapOf(
            new Pair<>("sn", sn),
            new Pair<>("phone", phone),
            new Pair<>("mac", mac),
            new Pair<>("time", time),
            new Pair<>("code", code),
            new Pair<>("Delete", isDelete)
        );
        // The node is addressed by the device serial number, so each device has one entry that
        // setValue writes the map into.
        CommonUtils.getDatabase().getReference().child(bean.getDevSn()).setValue(params);
        //恢复
        CommonUtils.showToast(activity, activity.getString(R.string.restore_ok));
        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
        }
        // The local row is removed by MAC address before loadDevices, so the reload reads a table
        // without this device.
        DbHelper.deleteByAddress(DeviceListBean.class, bean.getDevAddress());
        activity.loadDevices();
        break;
      }
      case 2: {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(bean, "$deviceListBean");

        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
        }

        // Passes "N/A" where EquipmentUpdateTask passes the stored eq value.
        ContextHelper.uploadRecord(activity, bean.getPhone(), "N/A", bean.getDevSn());
        break;
      }
      case 1: {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(bean, "$deviceListBean");

        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
        }

        ContextHelper.uploadRecord(activity, bean.getPhone(), "N/A", bean.getDevSn());
        break;
      }
      case 0: {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(bean, "$deviceListBean");

        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
        }

        ContextHelper.uploadRecord(activity, bean.getPhone(), "N/A", bean.getDevSn());
        break;
      }
    }
  }

}
