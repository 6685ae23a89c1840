// Stand-in for the locator backend and its cloud record store (a server the app talks to): one JDK
// HttpServer on 127.0.0.1 that decrypts each request's sid and answers from real state
// (bindings, positions, records). start() points the app's settings at it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocatorBackend {
    /** One bound tag. */
    public static class Binding {
        public String sn;
        public String unique;
        public String contact;
        public String tagname;
        public int tagtype;
    }

    public final Map<String, Binding> bindings = new HashMap<>();
    /** Positions per serial, each {latitude, longitude, timestamp}. */
    public final Map<String, List<JSONObject>> positions = new HashMap<>();
    /** The record store: JSON per path below the root, such as "/SN1". */
    public final Map<String, JSONObject> records = new HashMap<>();
    private final Map<String, String> lastMac = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1 and points the app's settings at this server. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("locator.baseUrl", url);
        System.setProperty("firebase.database.url", url + "/rtdb");
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addPosition(String sn, double latitude, double longitude, long timestamp) {
        try {
            positions.computeIfAbsent(sn, k -> new ArrayList<>())
                    .add(new JSONObject().put("latitude", latitude).put("longitude", longitude).put("timestamp", timestamp));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Binds a serial to a contact; the same contact keeps its unique id, another one is refused (null). */
    public synchronized Binding bind(String sn, String contact, String tagname, int tagtype) {
        Binding binding = bindings.get(sn);
        if (binding != null) {
            return binding.contact.equals(contact) ? binding : null;
        }
        binding = new Binding();
        binding.sn = sn;
        binding.contact = contact;
        binding.tagname = tagname;
        binding.tagtype = tagtype;
        StringBuilder unique = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            unique.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        }
        binding.unique = unique.toString();
        bindings.put(sn, binding);
        return binding;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/rtdb/")) {
                record(exchange, path.substring("/rtdb".length(), path.length() - ".json".length()), body);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "");
                return;
            }
            String sid = "";
            for (String field : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (field.startsWith("sid=")) {
                    sid = URLDecoder.decode(field.substring(4), "UTF-8");
                }
            }
            int dash = sid.indexOf('-');
            JSONObject request;
            String seed;
            try {
                seed = sid.substring(0, dash);
                request = new JSONObject(CommonUtils.decrypt(CommonUtils.deriveKey(seed), sid.substring(dash + 1)));
            } catch (RuntimeException | JSONException e) {
                reply(exchange, 200, error("1001", "Bad request").toString());
                return;
            }
            JSONObject answer;
            switch (path) {
                case "/U/bind": answer = bindRequest(request); break;
                case "/U/Gu": answer = lookup(request); break;
                case "/D/Gd": answer = positionsOf(request, seed); break;
                case "/U/unbind": answer = unbind(request); break;
                default:
                    reply(exchange, 404, "");
                    return;
            }
            reply(exchange, 200, answer.toString());
        } catch (JSONException e) {
            reply(exchange, 500, "");
        }
    }

    private JSONObject bindRequest(JSONObject request) throws JSONException {
        String contact = request.has("phone") ? request.optString("phone") : request.optString("email");
        Binding binding = bind(request.optString("sn"), contact, request.optString("tagname"), request.optInt("tagtype"));
        if (binding == null) {
            return error("1002", "The tag is bound to another account");
        }
        return new JSONObject().put("code", "0000").put("unique", binding.unique).put("time", CommonUtils.getCurrentDate());
    }

    private JSONObject lookup(JSONObject request) throws JSONException {
        // The app sends the id as typed, grouped with "-".
        String unique = new String(java.util.Base64.getDecoder().decode(request.optString("ukey")), StandardCharsets.UTF_8)
                .replace("-", "");
        for (Binding binding : bindings.values()) {
            if (binding.unique.equals(unique) && binding.contact.equals(request.optString("uinfo"))) {
                String mac = lastMac.get(binding.sn);
                return new JSONObject().put("code", "0000").put("unique", binding.unique).put("sn", binding.sn)
                        .put("btadd", mac == null ? "" : mac).put("tagtype", binding.tagtype).put("tagname", binding.tagname);
            }
        }
        return error("1003", "No tag with this id and contact");
    }

    private JSONObject positionsOf(JSONObject request, String seed) throws JSONException {
        Binding binding = bindings.get(request.optString("sn"));
        if (binding == null || !binding.unique.equals(request.optString("unique"))) {
            return error("1004", "Unknown tag");
        }
        List<JSONObject> list = new ArrayList<>(positions.getOrDefault(binding.sn, new ArrayList<>()));
        list.sort((a, b) -> Long.compare(b.optLong("timestamp"), a.optLong("timestamp")));
        String data = new JSONObject().put("data", new JSONArray(list)).toString();
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return new JSONObject().put("code", "0000").put("data", CommonUtils.encrypt(CommonUtils.deriveKey(seed), data));
    }

    private JSONObject unbind(JSONObject request) throws JSONException {
        Binding binding = bindings.get(request.optString("sn"));
        if (binding == null) {
            return error("1022", "The tag was not bound");
        }
        if (!binding.unique.equals(request.optString("unique"))) {
            return error("1005", "Wrong unique id");
        }
        bindings.remove(binding.sn);
        return new JSONObject().put("code", "0000");
    }

    private void record(HttpExchange exchange, String key, byte[] body) throws IOException, JSONException {
        // A PUT body must be a JSON object here: a string, number or array fails with status 500,
        // whereas the Firebase Realtime Database REST API stores any JSON value. Any other method,
        // such as PATCH or DELETE, only reads the stored value back here, without merging or
        // deleting as that API does.
        if ("PUT".equals(exchange.getRequestMethod())) {
            JSONObject value = new JSONObject(new String(body, StandardCharsets.UTF_8));
            records.put(key, value);
            if (value.has("mac") && value.has("sn")) {
                lastMac.put(value.optString("sn"), value.optString("mac"));
            }
        }
        // Each path is stored on its own, so reading a parent path such as "/" after a PUT to
        // "/SN1" gives null here. The Realtime Database would instead return the subtree of its
        // children.
        JSONObject value = records.get(key);
        reply(exchange, 200, value == null ? "null" : value.toString());
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("msg_en", message);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
