// Stand-in for the app's backend: the server's data, held in memory for its life. It starts as a
// copy of seed.json (top-level key per area) and every change is made on that copy; sessions and
// SMS codes live beside it.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public static final String SCOPE_LOGIN = "login";
    public static final String SCOPE_RESET = "reset";

    public static class Session {
        public final String token;
        public final String userId;
        public final String scope;

        Session(String token, String userId, String scope) {
            this.token = token;
            this.userId = userId;
            this.scope = scope;
        }
    }

    public static class SmsCode {
        public final String phone;
        public final String type;
        public final String code;
        public final long expiresAt;

        SmsCode(String phone, String type, String code, long expiresAt) {
            this.phone = phone;
            this.type = type;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    public static final SecureRandom RANDOM = new SecureRandom();

    public final JsonObject data;
    public final Map<String, Session> sessions = new HashMap<>();
    /** Outstanding codes by phone + "/" + type. */
    public final Map<String, SmsCode> codes = new HashMap<>();
    /** The last code sent to each phone, whatever its type (read by the tests). */
    public final Map<String, SmsCode> lastCodes = new HashMap<>();
    /** Old (v1) password flow: phone by session id, and phones whose code was checked. */
    public final Map<String, String> v1Sessions = new HashMap<>();
    public final Set<String> v1Verified = new HashSet<>();

    State(JsonObject seed) {
        this.data = seed;
    }

    // ---- areas of the data

    public JsonObject settings() {
        return object(data, "settings");
    }

    /** A top-level list (created empty when the seed has none). */
    public JsonArray list(String key) {
        JsonElement e = data.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            data.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    public JsonObject school() {
        return object(data, "school");
    }

    public JsonObject schoolClass(int classId) {
        return byInt(object(data, "school").getAsJsonArray("classes"), "id", classId);
    }

    public JsonObject parentByPhone(String phone) {
        return byString(list("parents"), "phone", phone);
    }

    public JsonObject parentById(String userId) {
        return byString(list("parents"), "userId", userId);
    }

    public JsonObject child(int id) {
        return byInt(list("children"), "id", id);
    }

    public JsonObject relationship(int id) {
        return byInt(list("relationships"), "id", id);
    }

    /** The guardian entry for a phone on a child, or null. */
    public JsonObject guardian(JsonObject child, String phone) {
        JsonElement g = child.get("guardians");
        return g != null && g.isJsonArray() ? byString(g.getAsJsonArray(), "phone", phone) : null;
    }

    /** Children listing this phone as a guardian: confirmed ones, or (confirmed=false) those still waiting for an answer. */
    public List<JsonObject> children(String phone, boolean confirmed) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("children")) {
            JsonObject child = e.getAsJsonObject();
            JsonObject g = guardian(child, phone);
            if (g == null) {
                continue;
            }
            boolean isConfirmed = bool(g, "confirmed", false);
            if (confirmed ? isConfirmed : !isConfirmed && !bool(g, "declined", false)) {
                out.add(child);
            }
        }
        return out;
    }

    // ---- sessions and codes

    public String newSession(String userId, String scope) {
        String token = randomHex(16);
        sessions.put(token, new Session(token, userId, scope));
        return token;
    }

    public SmsCode newCode(String phone, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        long ttl = integer(settings(), "smsCodeTtlSeconds", 300) * 1000L;
        SmsCode sms = new SmsCode(phone, type, code, System.currentTimeMillis() + ttl);
        codes.put(phone + "/" + type, sms);
        lastCodes.put(phone, sms);
        System.out.println("[standin] SMS to " + phone + " (type " + type + "): " + code);
        return sms;
    }

    /** Checks and uses up a code; throws the business error the app shows when it is wrong or gone. */
    public void useCode(String phone, String type, String code) {
        SmsCode sms = codes.get(phone + "/" + type);
        if (sms == null || sms.expiresAt <= System.currentTimeMillis()) {
            codes.remove(phone + "/" + type);
            throw new ApiError(40002, "验证码已失效，请重新获取");
        }
        if (!sms.code.equals(code)) {
            throw new ApiError(40002, "验证码错误");
        }
        codes.remove(phone + "/" + type);
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- JSON helpers

    public static JsonObject object(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonObject()) {
            JsonObject created = new JsonObject();
            o.add(key, created);
            return created;
        }
        return e.getAsJsonObject();
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    public static int integer(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static boolean bool(JsonObject o, String key, boolean def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return def;
        }
        return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString());
    }

    public static JsonObject byString(JsonArray a, String key, String value) {
        if (a == null || value == null) {
            return null;
        }
        for (JsonElement e : a) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject byInt(JsonArray a, String key, int value) {
        if (a == null) {
            return null;
        }
        for (JsonElement e : a) {
            if (e.isJsonObject() && integer(e.getAsJsonObject(), key, Integer.MIN_VALUE) == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
