/*
 * Turns the OkHttp result of the seek lookup into UI-thread work on SeekFragment. A transport
 * failure posts UiActionRunnable code 2, which dismisses the dialog and shows the network error. A
 * response first posts code 0 to dismiss the dialog. A 200 response then passes its body and the
 * phone to ResponseHandlerRunnable, and any other status posts code 1 for the error toast.
 */
package app.map;

import android.app.Activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * HTTP callback for the seek lookup. Each post goes to the UI thread and is dropped when getActivity()
 * returns null.
 */
public final class ResponseCallback implements Callback {
    public final SeekFragment fragment;
    public final String phone;

    public ResponseCallback(SeekFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UiActionRunnable(this.fragment, 2));
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UiActionRunnable(this.fragment, 0));
        }
        if (response.code() == 200) {
            // The body is read here, on the OkHttp callback thread, so the UI-thread runnable
            // receives only a plain string.
            String body = response.body().string();
            Activity resultActivity = this.fragment.getActivity();
            if (resultActivity != null) {
                resultActivity.runOnUiThread(new ResponseHandlerRunnable(body, this.phone, this.fragment, 0));
            }
        } else {
            Activity resultActivity = this.fragment.getActivity();
            if (resultActivity != null) {
                resultActivity.runOnUiThread(new UiActionRunnable(this.fragment, 1));
            }
        }
    }
}
