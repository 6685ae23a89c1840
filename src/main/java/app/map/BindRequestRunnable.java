package app.map;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

import app.codec.EncodeUtils;
import app.location.LocationApi;
import common.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 posts the bind request for serialNumber. Any other mode treats serialNumber as an error
 * message and shows it.
 */
public final class BindRequestRunnable implements Runnable {
    public final int mode;
    public final BindConfirmFragment owner;
    public final String serialNumber;

    public BindRequestRunnable(BindConfirmFragment bindConfirmFragment, String str, int i) {
        this.mode = i;
        this.owner = bindConfirmFragment;
        this.serialNumber = str;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 : {
                BindConfirmFragment bindConfirmFragment = owner;
                String serialNumber = this.serialNumber;
                Intrinsics.checkNotNullParameter(bindConfirmFragment, "this$0");
                Intrinsics.checkNotNullParameter(serialNumber, "$snStr");
                HashMap hashMap = new HashMap();
                hashMap.put("guid", EncodeUtils.encode(String.valueOf(UUID.randomUUID())));
                hashMap.put("sn", serialNumber);
                // The key is "phone" when tagType is 1 and "email" otherwise, but the value is
                // always the phone field.
                hashMap.put(bindConfirmFragment.tagType == 1 ? "phone" : "email", bindConfirmFragment.phone);
                hashMap.put("sver", "1.0");
                hashMap.put("cver", "1.6.3");
                hashMap.put("type", "1");
                String str = bindConfirmFragment.tagName;
                // tagname is URL-encoded as UTF-8. A null or empty name, or an encoding failure,
                // sends an empty string.
                String str2 = "";
                if (!(str == null || Intrinsics.areEqual(str, str2))) {
                    try {
                        str2 = URLEncoder.encode(str, "UTF-8");
                    }
                    catch (Exception unused) {
                    }
                }
                Intrinsics.checkNotNullExpressionValue(str2, "toURLEncoded(this.tagName)");
                hashMap.put("tagname", str2);
                hashMap.put("tagtype", String.valueOf(bindConfirmFragment.deviceType));
                String times = CommonUtils.getTimes();
                Intrinsics.checkNotNullExpressionValue(times, "getTimes()");
                hashMap.put("time", times);
                hashMap.put("fwcver", "1.0.0");
                // Creates the shared LocationApi instance on first use.
                if (LocationApi.instance == null) {
                    LocationApi.instance = new LocationApi();
                }
                LocationApi api = LocationApi.instance;
                Intrinsics.checkNotNull(api);
                // The reply goes to BindResponseCallback with the same serial number.
                api.postParams("/U/bind", hashMap, new BindResponseCallback(bindConfirmFragment, serialNumber));
                return;
            }
            default : {
                BindConfirmFragment bindConfirmFragment2 = owner;
                String str3 = this.serialNumber;
                Intrinsics.checkNotNullParameter(bindConfirmFragment2, "this$0");
                Intrinsics.checkNotNullExpressionValue(str3, "msg_en");
                bindConfirmFragment2.showError(str3);
                return;
            }
        }
    }
}
