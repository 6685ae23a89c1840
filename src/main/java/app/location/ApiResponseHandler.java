package app.location;

import common.CommonUtils;

import app.request.RequestParams;

import java.io.IOException;
import java.net.URLDecoder;

import m5.e_2;
import m5.z_2;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ApiResponseHandler implements e_2 {
    public final LocationApi.ResultCallback callback;
    public final RequestParams<String> key;

    @Override
    public void f(z_2 response) throws IOException {
        try {
            if (response.d == 200) {
                String body = response.h.x();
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

                String msg_en = jsonObject.optString("msg_en");
                this.callback.onError(msg_en);
            } else {
                this.callback.onError((String) null);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    @Override
    public void c() {
        this.callback.onError((String) null);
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
