package com.uni.huluzai_parent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The tests' own calls to the stand-in server (stubs/server): reset, read an SMS code, inject a fault, change a setting.
 */
public final class StandIn {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String ADMIN = "https://center.example/__standin/";
    private static final Gson GSON = new Gson();

    private StandIn() {
    }

    public static JsonElement call(String method, String path, Object body) {
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse("application/json"), body instanceof String ? (String) body : GSON.toJson(body));
        Request request = new Request.Builder().url(ADMIN + path).method(method, requestBody).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body().string();
            if (response.code() != 200) throw new IllegalStateException(path + " -> HTTP " + response.code() + " " + text);
            return text.isEmpty() ? null : JsonParser.parseString(text);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server unreachable: " + e, e);
        }
    }

    public static void reset() {
        call("POST", "reset", "{}");
    }

    /** The last SMS code the server sent to this phone. */
    public static String smsCode(String phone) {
        JsonElement code = call("GET", "sms?phone=" + phone, null).getAsJsonObject().get("code");
        return code == null || code.isJsonNull() ? null : code.getAsString();
    }

    /** The next {@code times} requests to method+path get this raw HTTP status and body instead. */
    public static void fault(String method, String path, int status, String body, int times) {
        JsonObject fault = new JsonObject();
        fault.addProperty("method", method);
        fault.addProperty("path", path);
        fault.addProperty("status", status);
        fault.addProperty("body", body);
        fault.addProperty("times", times);
        call("POST", "fault", fault);
    }

    public static void set(String key, Object value) {
        JsonObject setting = new JsonObject();
        setting.addProperty("key", key);
        setting.add("value", GSON.toJsonTree(value));
        call("POST", "set", setting);
    }

    /** The requests the app made since the last reset: method, host, path, query, body, authorization. */
    public static Iterable<JsonElement> requests() {
        return call("GET", "requests", null).getAsJsonArray();
    }

    /** The requests to this path (and method, unless null) since the last reset, oldest first. */
    public static List<JsonObject> requests(String method, String path) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : requests()) {
            JsonObject r = e.getAsJsonObject();
            if ((method == null || method.equals(r.get("method").getAsString())) && path.equals(r.get("path").getAsString())) {
                found.add(r);
            }
        }
        return found;
    }

    public static boolean requested(String method, String path) {
        return !requests(method, path).isEmpty();
    }

    public static int count(String method, String path) {
        return requests(method, path).size();
    }

    /** The query of the last request to this path, or null. */
    public static String lastQuery(String path) {
        List<JsonObject> found = requests(null, path);
        return found.isEmpty() ? null : found.get(found.size() - 1).get("query").getAsString();
    }

    /** The JSON body of the last request to method+path, or null. */
    public static JsonObject lastBody(String method, String path) {
        List<JsonObject> found = requests(method, path);
        return found.isEmpty() ? null : JsonParser.parseString(found.get(found.size() - 1).get("body").getAsString()).getAsJsonObject();
    }

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }
}
