// Stand-in for Firebase Realtime Database's reference (not served as a jar): setValue writes the
// value as JSON to the record store at this path, replacing what was there.
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class DatabaseReference {
    private final String storeUrl;
    private final String path;

    DatabaseReference(String storeUrl, String path) {
        this.storeUrl = storeUrl;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(storeUrl, path + "/" + key);
    }

    /** The app writes maps only. */
    public void setValue(Object value) {
        String json = new JSONObject((Map<?, ?>) value).toString();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(storeUrl + path + ".json").openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // Offline: the write is dropped, as the app never reads it back.
            e.printStackTrace();
        }
    }
}
