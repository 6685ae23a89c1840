/*
 * Handles the HTTP reply to the bind request and sends each outcome to the UI thread or to the BLE
 * layer. A transport failure shows the network error through StatusRunnable mode 2, and a non-200
 * status shows it through mode 4. A 200 whose "code" is not "0000" shows the server's msg_en
 * through BindRequestRunnable mode 1. A "0000" reply with a non-empty "unique" starts the
 * device-side binding through BleManager with a DeviceUploadCallback. A "0000" reply with an empty
 * "unique" shows the connect failure through mode 3. Each UI step is skipped when the fragment has
 * no activity.
 */
package app.map;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

import app.ble.BleManager;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

public final class BindResponseCallback implements Callback {
    public final BindConfirmFragment owner;
    public final String serialNumber;
    /**
     * Fixed at "0" by the constructor, and handed to every DeviceUploadCallback this instance
     * creates.
     */
    public final String code;

    public BindResponseCallback(BindConfirmFragment owner, String serialNumber) {
        super();
        this.owner = owner;
        this.serialNumber = serialNumber;
        this.code = "0";
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // UI work is posted with runOnUiThread. A null activity means nothing is shown.
        Activity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new StatusRunnable(owner, 2));
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            Activity activity;
            StatusRunnable statusRunnable;
            if (response.code() == 200) {
                // The body is read as a whole string before parsing. A body that is not a JSON
                // object makes JSONObject throw, and the throw is passed on below.
                String body = response.body().string();
                JSONObject json = new JSONObject(body);
                // optString returns "" for a missing key, so a reply without "code" is handled as
                // a server error.
                if (!Intrinsics.areEqual(json.optString("code"), "0000")) {
                    String message = json.optString("msg_en");
                    activity = owner.getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new BindRequestRunnable(owner, message, 1));
                    return;
                }
                String unique = json.optString("unique");
                if (!TextUtils.isEmpty(unique)) {
                    BindConfirmFragment fragment = this.owner;
                    Intrinsics.checkNotNullExpressionValue(unique, "unique");
                    String time = json.optString("time");
                    Intrinsics.checkNotNullExpressionValue(time, "resJson.optString(\"time\")");
                    BleManager bleManager = BleManager.getInstance(fragment.getActivity());
                    // Reuse the current connection when it is already to this device.
                    if (bleManager.connected && bleManager.getConnectedAddress().equals(fragment.sn)) {
                        bleManager.goBinding(new DeviceUploadCallback(fragment, bleManager, serialNumber, unique, code, time));
                        return;
                    }
                    bleManager.connectDevice(fragment.sn, new DeviceUploadCallback(fragment, bleManager, serialNumber, unique, code, time));
                    return;
                }
                activity = owner.getActivity();
                if (activity == null) {
                    return;
                }
                // A success code without a "unique" value is reported as a connect failure.
                statusRunnable = new StatusRunnable(owner, 3);
            } else {
                activity = owner.getActivity();
                if (activity == null) {
                    return;
                }
                // Any HTTP status other than 200 is reported as a network error.
                statusRunnable = new StatusRunnable(owner, 4);
            }
            activity.runOnUiThread(statusRunnable);
        } catch (Throwable thrown) {
            // rethrow never returns normally. Writing it as a throw only satisfies the compiler,
            // and the original throwable reaches OkHttp unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed.
        // Erasure means the cast performs no runtime check.
        throw (T) thrown;
    }
}
