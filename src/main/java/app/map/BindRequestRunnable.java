/*
 * Builds and sends a tag-bind request, or shows an error, depending on mode. In mode 0 it gathers
 * the request parameters from the owning BindConfirmFragment and posts them to "/U/bind" through
 * the shared LocationApi. A BindResponseCallback handles the reply, with the same fragment and
 * serial. In any other mode the serialNumber field carries message text, which goes straight to
 * the fragment's showError. BindResponseCallback builds that mode-1 instance on the UI thread with
 * the server's msg_en text.
 */
package app.map;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

import app.codec.EncodeUtils;
import app.location.LocationApi;
import common.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BindRequestRunnable implements Runnable {
    public final int mode;
    public final BindConfirmFragment owner;
    /**
     * In mode 0 this is the device serial sent as "sn". In other modes it is the text shown by
     * showError.
     */
    public final String serialNumber;

    public BindRequestRunnable(BindConfirmFragment owner, String serialNumber, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.serialNumber = serialNumber;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 : {
                BindConfirmFragment bindConfirmFragment = owner;
                String serialNumber = this.serialNumber;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                Intrinsics.checkNotNullParameter(serialNumber, "$snStr");
                HashMap params = new HashMap();
                // A fresh random UUID is used for each request, passed through EncodeUtils.encode
                // before it is sent.
                params.put("guid", EncodeUtils.encode(String.valueOf(UUID.randomUUID())));
                params.put("sn", serialNumber);
                // A tagType of 1 sends the fragment's phone field under the key "phone". Any other
                // value sends that same field under "email".
                params.put(bindConfirmFragment.tagType == 1 ? "phone" : "email", bindConfirmFragment.phone);
                params.put("sver", "1.0");
                params.put("cver", "1.6.3");
                params.put("type", "1");
                String tagName = bindConfirmFragment.tagName;
                // Stays "" when tagName is null or empty, or when encoding throws. Otherwise it is
                // the URL-encoded name, so "My Tag" becomes "My+Tag".
                String encodedTagName = "";
                if (!(tagName == null || Intrinsics.areEqual(tagName, encodedTagName))) {
                    try {
                        encodedTagName = URLEncoder.encode(tagName, "UTF-8");
                    }
                    catch (Exception unused) {
                    }
                }
                Intrinsics.checkNotNullExpressionValue(encodedTagName, "toURLEncoded(this.tagName)");
                params.put("tagname", encodedTagName);
                params.put("tagtype", String.valueOf(bindConfirmFragment.deviceType));
                String times = CommonUtils.getTimes();
                Intrinsics.checkNotNullExpressionValue(times, "getTimes()");
                params.put("time", times);
                params.put("fwcver", "1.0.0");
                // The LocationApi is created on first use and then shared through its static
                // instance by later requests.
                if (LocationApi.instance == null) {
                    LocationApi.instance = new LocationApi();
                }
                LocationApi api = LocationApi.instance;
                Intrinsics.checkNotNull(api);
                // The reply is delivered to BindResponseCallback, which decides between the BLE
                // binding step and an error status.
                api.postParams("/U/bind", params, new BindResponseCallback(bindConfirmFragment, serialNumber));
                return;
            }
            default : {
                BindConfirmFragment bindConfirmFragment = owner;
                // In this mode the constructor's serialNumber argument holds the message to
                // display.
                String message = this.serialNumber;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(message, "msg_en");
                bindConfirmFragment.showError(message);
                return;
            }
        }
    }
}
