/*
 * Acts as one listener at several stages of unbinding. As a connect listener it records the
 * selected device on success and opens a confirm dialog backed by UnbindFlow. Confirming here
 * starts a pending operation with a fresh UnbindCallback, and a device-side success calls
 * uploadDeviceInfo. The HTTP reply either runs the delete task or shows the server message. Each
 * failure posts a MapsTaskRunnable with its own code to the UI thread.
 */
package app.clicks;

import android.util.Log;

import listener.ConnectListener;
import listener.PendingListener;
import app.helper.ContextHelper;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/*
 * Callbacks for unbinding a device: connection result, confirmation dialog,
 * unbind result and the server response.
 */
public final class UnbindCallback implements Callback, PendingListener, ContextHelper.Callback, ConnectListener {
  public final MapsActivity activity;
  public final DeviceListBean bean;

  public UnbindCallback(MapsActivity activity, DeviceListBean bean) {
    this.activity = activity;
    this.bean = bean;
  }

  @Override
  public void cancel() {
    if (activity.bleManager != null) {
      activity.bleManager.disconnectAll();
    }
  }

  @Override
  public void onResponse(Call call, Response response) {
    try {
      // Only HTTP 200 reads the body; any other status posts code 3.
      if (response.code() == 200) {
        String body = response.body().string();
        JSONObject json = new JSONObject(body);
        String code = json.optString("code");
        // "0000" and "1022" are both treated as success and run the delete task; any other code
        // shows msg_en.
        if (Intrinsics.areEqual(code, "0000") || Intrinsics.areEqual(code, "1022")) {
          activity.runOnUiThread(new DeviceActionTask(bean, activity));
        } else {
          String message = json.optString("msg_en");
          activity.runOnUiThread(new DispatchTask(activity, message, 0));
        }
      } else {
        activity.runOnUiThread(new MapsTaskRunnable(activity, 3));
      }
    } catch (Throwable thrown) {
      // Checked exceptions from reading the body or parsing JSON pass through sneakyThrow
      // unchanged, since onResponse declares none.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void reset() {
    if (activity.progressDialog != null) {
      activity.progressDialog.show();
    }
    // A new UnbindCallback, not this instance, is handed to startPending as the listener.
    activity.bleManager.startPending(new UnbindCallback(activity, bean));
  }

  @Override
  public void onSuccess() {
    Log.e("TAG", "解绑成功");
    MapsActivity.uploadDeviceInfo(activity, bean);
  }

  @Override
  public void onFailure() {
    activity.runOnUiThread(new MapsTaskRunnable(activity, 4));
    Log.e("TAG", "解绑失败");
  }

  @Override
  public void onFailure(Call call, IOException e) {
    activity.runOnUiThread(new MapsTaskRunnable(activity, 2));
  }

  @Override
  public void onDisconnected() {
    activity.runOnUiThread(new MapsTaskRunnable(activity, 6));
  }

  @Override
  public void onResult(Boolean success) {
    // Both outcomes clear the manager's connect listener before going on.
    if (success) {
      if (activity.bleManager != null) {
        activity.bleManager.connectListener = null;
      }
      activity.selectedDevice = bean;
      ContextHelper.showConfirmDialog(activity, new UnbindFlow(activity, bean));
    } else {
      if (activity.bleManager != null) {
        activity.bleManager.connectListener = null;
      }
      activity.runOnUiThread(new MapsTaskRunnable(activity, 5));
    }
  }

  // Rethrows checked exceptions from the response handling unchanged
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
