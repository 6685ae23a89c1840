/*
 * Turns the asynchronous reply to an encrypted form request into a call on a ResultCallback. A 200
 * reply whose JSON "code" is "0000" has its "data" decrypted with a key derived from the nonce in
 * the RequestParams given at construction, URL-decoded as UTF-8 and passed to onSuccess. Any other
 * status or code, and any transport failure, ends in onError.
 */
package app.location;

import common.CommonUtils;

import app.request.RequestParams;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ApiResponseHandler implements Callback {
    public final LocationApi.ResultCallback callback;
    public final RequestParams<String> key;

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // Only HTTP 200 is parsed; any other status closes the response and reports onError
            // with a null message, the same as a transport failure in onFailure.
            if (response.code() == 200) {
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                if (Intrinsics.areEqual(jsonObject.optString("code"), "0000")) {
                    String data = jsonObject.optString("data");
                    String key = this.key.nonce;
                    String decodeData = URLDecoder.decode(CommonUtils.decrypt(CommonUtils.deriveKey(key), data), "utf-8");
                    LocationApi.ResultCallback resultCallback = this.callback;
                    Intrinsics.checkNotNullExpressionValue(decodeData, "decodeData");
                    resultCallback.onSuccess(decodeData);
                    return;
                }

                // A code other than "0000" passes the server's "msg_en" field to onError instead
                // of decrypting anything.
                String message = jsonObject.optString("msg_en");
                this.callback.onError(message);
            } else {
                response.close();
                this.callback.onError(null);
            }
        } catch (Throwable thrown) {
            // Exceptions from parsing, decryption or a throwing onSuccess are rethrown with their
            // original type rather than wrapped.
            throw sneakyThrow(thrown);
        }

    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.callback.onError(null);
    }

    public ApiResponseHandler(LocationApi.ResultCallback callback, RequestParams<String> key) {
        this.callback = callback;
        this.key = key;
    }

    // Lets checked exceptions such as JSONException pass through without being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
