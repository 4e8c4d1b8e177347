// Stand-in for the app's backend: one request as the handlers see it, with the signed-in user
// resolved from the raw token in the Authorization header.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class Call {

    public final String method;
    public final String host;
    public final String path;
    public final String rawQuery;
    public final Map<String, String> query;
    public final Map<String, String> pathParams = new HashMap<>();
    public final String body;
    public final String token;
    public final State state;
    private final Rsa rsa;
    private JsonObject json;
    /** The body as sent (a multipart upload is binary) and its Content-Type header. */
    public byte[] bytes = new byte[0];
    public String contentType = "";

    Call(String method, String host, String path, String rawQuery, Map<String, String> query, String body,
         String token, State state, Rsa rsa) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.rawQuery = rawQuery;
        this.query = query;
        this.body = body;
        this.token = token == null ? "" : token.trim();
        this.state = state;
        this.rsa = rsa;
    }

    /** The body as a JSON object; an empty object when the body is empty or not an object. */
    public JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e != null && e.isJsonObject()) {
                    json = e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: handlers see no fields
            }
        }
        return json;
    }

    /** A body field as text (numbers and booleans as written), or null. */
    public String field(String name) {
        return State.str(json(), name);
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** RSA-decrypts a value the app encrypted with RSAUtils; null when it is not such ciphertext. */
    public String decrypt(String base64) {
        return rsa.decrypt(base64);
    }

    /** The session behind the token, or null. */
    public State.Session session() {
        return token.isEmpty() ? null : state.sessions.get(token);
    }

    /**
     * The signed-in parent. No token → business error "请先登录"; a token this server does not know
     * (stale, or cleared by a reset) → code 401, which makes the app log out.
     */
    public JsonObject user() {
        if (token.isEmpty()) {
            throw new ApiError(40100, "请先登录");
        }
        State.Session s = state.sessions.get(token);
        if (s == null) {
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        if (!State.SCOPE_LOGIN.equals(s.scope)) {
            throw new ApiError(40100, "请先登录");
        }
        JsonObject parent = state.parentById(s.userId);
        if (parent == null) {
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        return parent;
    }
}
