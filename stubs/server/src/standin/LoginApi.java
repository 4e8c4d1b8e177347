// Stand-in for the app's backend, login area: privacy version, update check, SMS codes, code and
// password login, forgotten password, setting and changing the password, logout, the child list,
// and the old (v1) password flow.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public final class LoginApi {

    static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");
    private static final long DAY = 24L * 60 * 60 * 1000;

    private LoginApi() {
    }

    static void register(Router r) {
        r.get("/kidcare/app/v1/api/parent/privacy/version", LoginApi::privacyVersion);
        r.get("/api/v1/account/version/update", LoginApi::update);
        r.get("/app/api/v1/account/version/update", LoginApi::update);
        r.post("/sampleapp/app/v1/api/version/update", LoginApi::update);
        r.get("/hlzjz/api/v1/account/verification/code/{phone}/{type}", LoginApi::sendCode);
        r.post("/parent/api/v1/login/verify/code", LoginApi::loginByCode);
        r.post("/hlzjz/api/v2/login/passwd", LoginApi::loginByPassword);
        r.put("/hlzjz/api/v1/account/verify/code", LoginApi::verifyResetCode);
        r.post("/parent/api/v2/account/password", LoginApi::setPassword);
        r.put("/parent/api/v2/account/password", LoginApi::changePassword);
        r.post("/hlzjz/api/v1/login/exit", LoginApi::logout);
        r.get("/app/api/v1/account/children", LoginApi::children);
        r.get("/app/app/v1/api/user/getcode", LoginApi::v1GetCode);
        r.post("/appservice/app/v1/api/user/checkcode", LoginApi::v1CheckCode);
        r.post("/appservice/app/v1/api/user/register", LoginApi::v1Register);
        r.post("/appservice/app/v1/api/user/resetpassword", LoginApi::v1ResetPassword);
    }

    private static Object privacyVersion(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("privacyVersion", State.integer(c.state.settings(), "privacyVersion", 1));
        return data;
    }

    private static Object update(Call c) {
        JsonElement update = c.state.settings().get("update");
        if (update == null || !update.isJsonObject()) {
            JsonObject none = new JsonObject();
            none.addProperty("updateType", 0);
            none.addProperty("version", "");
            none.addProperty("versionInfo", "");
            none.addProperty("url", "");
            return none;
        }
        return update;
    }

    private static Object sendCode(Call c) {
        String phone = phone(c.pathParam("phone"));
        String type = c.pathParam("type");
        // 0 login, 1 forgotten password, 3 new phone (PersonApi.changePhone), 5 unregister (PersonApi.removeInfo)
        if (!"0".equals(type) && !"1".equals(type) && !"3".equals(type) && !"5".equals(type)) {
            throw new ApiError(40001, "验证码类型错误");
        }
        if ("3".equals(type) && c.state.parentByPhone(phone) != null) {
            throw new ApiError(40009, "该手机号已注册");
        }
        if (("1".equals(type) || "5".equals(type)) && c.state.parentByPhone(phone) == null) {
            throw new ApiError(40005, "该手机号未注册");
        }
        c.state.newCode(phone, type);
        return null;
    }

    private static Object loginByCode(Call c) {
        String phone = phone(c.field("phone"));
        c.state.useCode(phone, "0", c.field("code"));
        JsonObject parent = c.state.parentByPhone(phone);
        if (parent == null) {
            parent = createParent(c.state, phone);
        }
        return loginBean(c.state, parent);
    }

    private static Object loginByPassword(Call c) {
        String phone = phone(c.field("phone"));
        JsonObject parent = c.state.parentByPhone(phone);
        if (parent == null) {
            throw new ApiError(40003, "账号或密码错误");
        }
        String stored = State.str(parent, "password");
        if (stored == null || stored.isEmpty()) {
            throw new ApiError(40004, "该账号未设置密码，请使用验证码登录");
        }
        if (!stored.equals(c.decrypt(c.field("password")))) {
            throw new ApiError(40003, "账号或密码错误");
        }
        return loginBean(c.state, parent);
    }

    private static Object verifyResetCode(Call c) {
        String phone = phone(c.field("phone"));
        JsonObject parent = c.state.parentByPhone(phone);
        if (parent == null) {
            throw new ApiError(40005, "该手机号未注册");
        }
        c.state.useCode(phone, "1", c.field("code"));
        return c.state.newSession(State.str(parent, "userId"), State.SCOPE_RESET);
    }

    /** POST: sets the password, with a login token or the token a verified reset code gave (used up here). */
    private static Object setPassword(Call c) {
        State.Session session = c.session();
        if (c.token.isEmpty()) {
            throw new ApiError(40100, "请先登录");
        }
        JsonObject parent = session == null ? null : c.state.parentById(session.userId);
        if (parent == null) {
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        parent.addProperty("password", newPassword(c));
        if (State.SCOPE_RESET.equals(session.scope)) {
            c.state.sessions.remove(session.token);
        }
        return null;
    }

    /** PUT: changes the password after checking the old one. */
    private static Object changePassword(Call c) {
        JsonObject parent = c.user();
        String stored = State.str(parent, "password");
        if (stored != null && !stored.isEmpty() && !stored.equals(c.decrypt(c.field("orgPassword")))) {
            throw new ApiError(40007, "原密码错误");
        }
        parent.addProperty("password", newPassword(c));
        return null;
    }

    private static Object logout(Call c) {
        c.state.sessions.remove(c.token);
        return null;
    }

    private static Object children(Call c) {
        JsonObject parent = c.user();
        JsonObject data = new JsonObject();
        data.add("children", childList(c.state, State.str(parent, "phone")));
        return data;
    }

    // ---- v1 password flow (its screens are not reachable in the app)

    private static Object v1GetCode(Call c) {
        String phone = phone(c.query.get("tel"));
        String sessionId = State.randomHex(8);
        c.state.v1Sessions.put(sessionId, phone);
        c.state.newCode(phone, "v1");
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", sessionId);
        data.addProperty("phoneNumber", phone);
        return data;
    }

    private static Object v1CheckCode(Call c) {
        String phone = c.state.v1Sessions.get(c.field("sessionId"));
        if (phone == null) {
            throw new ApiError(40002, "验证码已失效，请重新获取");
        }
        c.state.useCode(phone, "v1", c.field("code"));
        c.state.v1Verified.add(phone);
        JsonObject parent = c.state.parentByPhone(phone);
        String stored = State.str(parent, "password");
        JsonObject data = new JsonObject();
        data.addProperty("needSetPwdFirst", stored == null || stored.isEmpty());
        return data;
    }

    private static Object v1Register(Call c) {
        String phone = v1VerifiedPhone(c);
        JsonObject parent = c.state.parentByPhone(phone);
        if (parent == null) {
            parent = createParent(c.state, phone);
        }
        parent.addProperty("password", v1Password(c));
        c.state.v1Verified.remove(phone);
        JsonObject data = new JsonObject();
        data.addProperty("userId", State.str(parent, "userId"));
        data.addProperty("userNickName", State.str(parent, "nickName"));
        data.add("childList", childList(c.state, phone));
        return data;
    }

    private static Object v1ResetPassword(Call c) {
        String phone = v1VerifiedPhone(c);
        JsonObject parent = c.state.parentByPhone(phone);
        if (parent == null) {
            throw new ApiError(40005, "该手机号未注册");
        }
        parent.addProperty("password", v1Password(c));
        c.state.v1Verified.remove(phone);
        return 1;
    }

    private static String v1VerifiedPhone(Call c) {
        String phone = phone(c.field("phone"));
        if (!c.state.v1Verified.contains(phone)) {
            throw new ApiError(40008, "请先验证手机号");
        }
        return phone;
    }

    private static String v1Password(Call c) {
        String password = c.field("password");
        if (password == null || password.length() < 6) {
            throw new ApiError(40006, "密码需大于6位");
        }
        return password;
    }

    // ---- shared with other areas

    /** The LoginBean a login answers with; issues a new token. */
    public static JsonObject loginBean(State s, JsonObject parent) {
        String phone = State.str(parent, "phone");
        String stored = State.str(parent, "password");
        JsonObject b = new JsonObject();
        b.addProperty("userId", State.str(parent, "userId"));
        b.addProperty("userNickName", State.str(parent, "nickName"));
        b.addProperty("phoneNumber", phone);
        b.addProperty("headImg", State.str(parent, "headImg") == null ? "" : State.str(parent, "headImg"));
        b.addProperty("token", s.newSession(State.str(parent, "userId"), State.SCOPE_LOGIN));
        b.addProperty("sessionId", State.randomHex(8));
        b.addProperty("needSetPwdFirst", stored == null || stored.isEmpty());
        b.add("childList", childList(s, phone));
        System.out.println("[standin]   login " + phone + " (user " + State.str(parent, "userId") + ")");
        return b;
    }

    /** The confirmed children of a guardian phone, as LoginBean.ChildListBean objects. */
    public static JsonArray childList(State s, String phone) {
        JsonArray a = new JsonArray();
        for (JsonObject child : s.children(phone, true)) {
            a.add(childBean(s, child, phone));
        }
        return a;
    }

    /** One child as LoginBean.ChildListBean, seen by the guardian with this phone. */
    public static JsonObject childBean(State s, JsonObject child, String phone) {
        JsonObject school = s.school();
        JsonObject cls = s.schoolClass(State.integer(child, "classId", 0));
        JsonObject g = s.guardian(child, phone);
        JsonObject rights = child.has("rights") && child.get("rights").isJsonObject()
                ? child.getAsJsonObject("rights") : new JsonObject();
        long now = System.currentTimeMillis();

        JsonObject b = new JsonObject();
        b.addProperty("id", State.integer(child, "id", 0));
        b.addProperty("name", State.str(child, "name"));
        b.addProperty("cardId", State.str(child, "cardId"));
        b.addProperty("sex", State.integer(child, "sex", 1));
        b.addProperty("schoolId", State.integer(school, "id", 0));
        b.addProperty("classId", State.integer(child, "classId", 0));
        b.addProperty("number", State.str(child, "number"));
        b.addProperty("headImg", State.str(child, "headImg"));
        b.add("parentTel", JsonNull.INSTANCE);
        b.addProperty("faceImg", State.str(child, "faceImg"));
        b.addProperty("storageNum", State.integer(child, "storageNum", 10));
        b.addProperty("usedStorageNum", State.integer(child, "usedStorageNum", 0));
        b.addProperty("storageUnit", State.str(child, "storageUnit") == null ? "G" : State.str(child, "storageUnit"));
        b.addProperty("isdel", 0);
        b.addProperty("createTime", State.str(child, "createTime"));
        b.addProperty("updateTime", State.str(child, "updateTime"));
        b.add("isnewChild", JsonNull.INSTANCE);
        b.addProperty("grade", State.str(cls, "grade"));
        b.addProperty("schoolName", State.str(school, "name"));
        b.addProperty("className", State.str(cls, "name"));
        b.addProperty("classIndex", State.integer(cls, "index", 0));
        b.addProperty("currentTime", now);
        b.addProperty("trialExpireTime", rights.has("trialDays") ? now + State.integer(rights, "trialDays", 0) * DAY : null);
        b.addProperty("highlightFlag", rights.has("highlightDays") && State.integer(rights, "highlightDays", 0) >= 0); // negative: lapsed
        b.addProperty("highLightExpireTime", expiry(rights, "highlightDays", now));
        b.addProperty("monitorFlag", rights.has("monitorDays") && State.integer(rights, "monitorDays", 0) >= 0); // negative: lapsed
        b.addProperty("monitorExpireTime", expiry(rights, "monitorDays", now));
        b.addProperty("isMaster", State.bool(g, "master", false));
        b.addProperty("schoolMonitorVip", State.integer(child, "schoolMonitorVip", State.integer(school, "monitorVip", 1)));
        b.addProperty("schoolPaymentMethod", State.integer(child, "schoolPaymentMethod", State.integer(school, "paymentMethod", 2)));
        b.addProperty("vipSnapshotString", "");
        b.addProperty("isStudy", State.bool(child, "isStudy", true));
        b.addProperty("childCode", State.str(child, "childCode"));
        b.add("currentMonitorUserIds", new JsonArray());
        return b;
    }

    /** A new parent account (a code login with an unknown phone registers it). */
    static JsonObject createParent(State s, String phone) {
        int max = 10000;
        for (JsonElement e : s.list("parents")) {
            max = Math.max(max, State.integer(e.getAsJsonObject(), "userId", 0));
        }
        JsonObject parent = new JsonObject();
        parent.addProperty("userId", String.valueOf(max + 1));
        parent.addProperty("phone", phone);
        parent.addProperty("nickName", "用户" + phone.substring(phone.length() - 4));
        parent.addProperty("headImg", "");
        parent.add("password", JsonNull.INSTANCE);
        s.list("parents").add(parent);
        System.out.println("[standin]   new parent " + phone + " (user " + (max + 1) + ")");
        return parent;
    }

    static String phone(String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new ApiError(40001, "手机号格式不正确");
        }
        return phone;
    }

    private static String newPassword(Call c) {
        String plain = c.decrypt(c.field("newPassword"));
        if (plain == null || !PASSWORD.matcher(plain).matches()) {
            throw new ApiError(40006, "密码不符合规范");
        }
        return plain;
    }

    private static String expiry(JsonObject rights, String key, long now) {
        if (!rights.has(key)) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + State.integer(rights, key, 0) * DAY));
    }
}
