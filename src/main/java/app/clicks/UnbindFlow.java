/*
 * Handles the confirm dialog and the device's unbind result once a connection is up. Confirming
 * starts a pending operation with a fresh UnbindFlow. Success, failure and cancel each disconnect
 * all links first. Success then uploads device info, while failure and cancel post
 * MapsTaskRunnable codes 8 and 7.
 */
package app.clicks;

import android.util.Log;

import listener.PendingListener;
import app.helper.ContextHelper;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;

public final class UnbindFlow implements PendingListener, ContextHelper.Callback {
  public final MapsActivity activity;
  public final DeviceListBean bean;

  public UnbindFlow(MapsActivity activity, DeviceListBean bean) {
    this.activity = activity;
    this.bean = bean;
  }

  @Override
  public void onSuccess() {
    if (activity.bleManager != null) {
      activity.bleManager.disconnectAll();
    }
    //unbind success
    Log.e("TAG", "解绑成功");
    MapsActivity.uploadDeviceInfo(activity, bean);

  }

  @Override
  public void onFailure() {
    if (activity.bleManager != null) {
      activity.bleManager.disconnectAll();
    }
    activity.runOnUiThread(new MapsTaskRunnable(activity, 8));
    Log.e("TAG", "解绑失败");

  }

  @Override
  public void reset() {
    activity.bleManager.startPending(new UnbindFlow(activity, bean));
  }


  @Override
  public void cancel() {
    if (activity.bleManager != null) {
      activity.bleManager.disconnectAll();
    }
    activity.runOnUiThread(new MapsTaskRunnable(activity, 7));

  }
}
