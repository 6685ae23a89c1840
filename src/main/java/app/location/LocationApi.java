/*
 * Sends device requests to a server that takes all parameters as one encrypted form field, and
 * merges the reply into a device record. Both request paths generate a fresh key seed, serialise
 * the parameters as JSON, encrypt them with a key derived from that seed, and post
 * "seed-ciphertext" as "sid". The same seed is needed to decrypt the reply. postParams sends
 * asynchronously and hands the reply to an OkHttp Callback, while updateLocation blocks, picks the
 * newest reported position, fills two history slots, reverse-geocodes it and saves the device.
 */
package app.location;

import android.content.Context;
import android.text.TextUtils;

import com.obvanex.bean.DeviceListBean;

import common.CommonUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.UUID;

import app.codec.EncodeUtils;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import address.AddressInfo;

import geocoding.GeocoderHelper;

import kotlin.jvm.internal.Intrinsics;

public final class LocationApi {
    /**
     * The base address is the shown URL unless the JVM property locator.baseUrl is set; paths such
     * as "/D/Gd" are appended directly, so a trailing slash here would give a double slash.
     */
    public final String baseUrl = System.getProperty("locator.baseUrl", "http://api.locator.example");
    /**
     * One client serves every call made through this instance, so its connection pool and
     * dispatcher are reused.
     */
    public final OkHttpClient client = new OkHttpClient();
    public static LocationApi instance;

    /**
     * onSuccess receives the decrypted, URL-decoded data string; onError receives a server
     * message, or null when there is none.
     */
    public interface ResultCallback {
        void onSuccess(String data) throws IOException, JSONException;

        void onError(String message);
    }

    /**
     * The caller's map is cleared and left holding only "sid", so it cannot be reused as plain
     * parameters. If encryption or request building throws, the stack trace is printed and the
     * callback is never invoked.
     */
    public void postParams(String url, HashMap<String, String> params, Callback callback) {
        String key = CommonUtils.generateKey();
        String jsonParams = (new JSONObject(params)).toString();
        try {
            // All parameters travel encrypted in a single "sid" field, prefixed with the key seed.
            String data = key + '-' + CommonUtils.encrypt(CommonUtils.deriveKey(key), jsonParams);
            params.clear();
            params.put("sid", data);
            FormBody.Builder form = new FormBody.Builder();
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry e = (Entry) iterator.next();
                form.add((String) e.getKey(), (String) e.getValue());
            }

            Request.Builder builder = (new Request.Builder()).url(this.baseUrl + url).method("POST", form.build());
            Request request = builder.build();
            this.client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread on both the network call and the geocoder, so it must run off
     * Android's main thread. Any exception, including a null device field rejected by an
     * Intrinsics check, is printed and stops the update, keeping any history slots already
     * written.
     */
    public final void updateLocation(Context context, DeviceListBean device) {
        String key = CommonUtils.generateKey();
        try {
            HashMap params = new HashMap();
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
            params.put("guid", EncodeUtils.encode(uuid));
            String devSn = device.getDevSn();
            Intrinsics.checkNotNullExpressionValue(devSn, "device.devSn");
            params.put("sn", devSn);
            String unque = device.getUnque();
            Intrinsics.checkNotNullExpressionValue(unque, "device.unque");
            params.put("unique", unque);
            params.put("sver", "1.0");
            params.put("cver", "1.6.3");
            params.put("type", "1");
            String times = CommonUtils.getTimes();
            Intrinsics.checkNotNullExpressionValue(times, "getTimes()");
            params.put("time", times);
            params.put("fwcver", "1.0.0");
            String jsonParams = (new JSONObject(params)).toString();
            Intrinsics.checkNotNullExpressionValue(jsonParams, "JSONObject(hashMap as Map<*, *>?)).toString()");
            String data = key + '-' + CommonUtils.encrypt(CommonUtils.deriveKey(key), jsonParams);
            params.clear();
            params.put("sid", data);
            FormBody.Builder form = new FormBody.Builder();
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry e = (Entry) iterator.next();
                form.add((String) e.getKey(), (String) e.getValue());
            }

            Request.Builder builder = (new Request.Builder()).url(this.baseUrl + "/D/Gd").method("POST", form.build());
            Request request = builder.build();
            // Unlike postParams this waits for the reply, and the seed in key is reused below to
            // decrypt it.
            Response response = this.client.newCall(request).execute();
            if (response.code() == 200) {
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                if (Intrinsics.areEqual(jsonObject.optString("code"), "0000")) {
                    String encryptedData = jsonObject.optString("data");
                    String decodeData = URLDecoder.decode(CommonUtils.decrypt(CommonUtils.deriveKey(key), encryptedData), "utf-8");
                    JSONObject jsonData = new JSONObject(decodeData);
                    JSONArray posArr = jsonData.getJSONArray("data");
                    int length = posArr.length();
                    long maxTimestamp = 0L;
                    double currentLat = 0.0D;
                    double currentLon = 0.0D;
                    int i = 0;

                    // The newest entry becomes the current position; entries that are not newer
                    // than the latest seen so far fill the two history slots in their order.
                    for (int index = 0; i < length; ++i) {
                        JSONObject posObject = posArr.getJSONObject(i);
                        long timestamp = posObject.optLong("timestamp");
                        if (timestamp > maxTimestamp) {
                            maxTimestamp = timestamp;
                            currentLat = posObject.optDouble("latitude");
                            currentLon = posObject.optDouble("longitude");
                        } else if (index == 0) {
                            device.setLat_1(posObject.optDouble("latitude"));
                            device.setLon_1(posObject.optDouble("longitude"));
                            device.setLocationTime_1(String.valueOf(timestamp));
                            ++index;
                        } else if (index == 1) {
                            device.setLat_2(posObject.optDouble("latitude"));
                            device.setLon_2(posObject.optDouble("longitude"));
                            device.setLocationTime_2(String.valueOf(timestamp));
                            ++index;
                        }
                    }

                    // maxTimestamp stays 0 when the array is empty or no timestamp is positive,
                    // which skips the position update.
                    if (maxTimestamp > 0L) {
                        String latestTime = String.valueOf(maxTimestamp);
                        String locationTime = device.getLocationTime();
                        Intrinsics.checkNotNullExpressionValue(locationTime, "device.locationTime");
                        // The timestamps are compared as strings, so "1700000900" beats
                        // "1700000800". A stored time that is equal or later keeps the saved
                        // position.
                        if (latestTime.compareTo(locationTime) > 0) {
                            device.setLat(currentLat);
                            device.setLon(currentLon);
                            device.setLocationTime(String.valueOf(maxTimestamp));
                            AddressInfo addressInfo = GeocoderHelper.INSTANCE.getAddress(context, currentLat, currentLon);
                            device.setLocationName(addressInfo.name);
                            device.setChina(addressInfo.china);
                            device.saveOrUpdate();
                            return;
                        }
                    }

                    // A device that already has a place name is left as is. Otherwise the position
                    // chosen above is geocoded, which is 0.0, 0.0 if no positive timestamp was
                    // seen, and only the name is saved.
                    if (!TextUtils.isEmpty(device.getLocationName())) {
                        return;
                    }

                    AddressInfo addressInfo = GeocoderHelper.INSTANCE.getAddress(context, currentLat, currentLon);
                    device.setLocationName(addressInfo.name);
                    device.saveOrUpdate();
                    return;
                }

            }
            // This is reached for non-200 statuses or a code other than "0000". On the 200 path
            // the body was already read with string(), which closes it.
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public LocationApi() {
    }
}
