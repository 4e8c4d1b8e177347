// Stand-in for the app's backend, the "me" tab, profile, children, feedback, about and account:
// feedback types and submissions, avatar uploads (parent and child), nickname, phone change,
// the unregister agreement, the removal token and the removal of an account.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PersonApi {

    static final String SCOPE_REMOVE = "remove";
    private static final String UPLOADS = "/upload/headimg/";
    private static final int MAX_UPLOAD = 2 * 1024 * 1024;
    private static final int MAX_FEEDBACK = 140;
    private static final int MAX_NICK = 15;

    private PersonApi() {
    }

    static void register(Router r) {
        r.get("/hlzjz/api/v1/feedback/type", PersonApi::feedbackTypes);
        r.post("/hlzjz/api/v1/feedback", PersonApi::feedback);
        r.post("/parent/api/v1/account/headimg/upload", PersonApi::upload);
        r.get(UPLOADS + "{name}", PersonApi::uploaded);
        r.put("/parent/api/v1/account/headimg", PersonApi::parentHead);
        r.put("/hlzjz/api/v1/account/{childId}/headimg", PersonApi::childHead);
        r.put("/parent/api/v1/account/nickname", PersonApi::nickname);
        r.put("/parent/api/v1/account/phone", PersonApi::changePhone);
        r.get("/policy/da_agreement.html", PersonApi::agreement);
        r.get("/hlzjz/api/v1/account/remove/info", PersonApi::removeInfo);
        r.post("/hlzjz/api/v1/account/remove", PersonApi::remove);
    }

    // ---- feedback

    static Object feedbackTypes(Call c) {
        c.user();
        return c.state.list("feedbackTypes");
    }

    /** {"userId","feedbackType","feedbackContext","userType"}: stored with the signed-in parent. */
    static Object feedback(Call c) {
        JsonObject parent = c.user();
        if (!State.str(parent, "userId").equals(c.field("userId"))) {
            throw new ApiError(40065, "用户信息有误，请重新登录");
        }
        String text = c.field("feedbackContext");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError(40020, "请输入您的反馈");
        }
        if (text.length() > MAX_FEEDBACK) {
            throw new ApiError(40021, "最多输入140个字");
        }
        int type = State.integer(c.json(), "feedbackType", 0);
        if (State.byInt(c.state.list("feedbackTypes"), "val", type) == null) {
            throw new ApiError(40022, "请选择反馈类型");
        }
        JsonArray all = c.state.list("feedbacks");
        JsonObject f = new JsonObject();
        f.addProperty("id", all.size() + 1);
        f.addProperty("userId", State.str(parent, "userId"));
        f.addProperty("userType", c.field("userType"));
        f.addProperty("feedbackType", type);
        f.addProperty("feedbackContext", text);
        f.addProperty("createTime", System.currentTimeMillis());
        all.add(f);
        System.out.println("[standin]   feedback " + f.get("id") + " (type " + type + ") from " + State.str(parent, "userId"));
        return null;
    }

    // ---- avatars

    /** Multipart: the image in the part "headImg" (plus name=user); kept in memory, answered by its relative path. */
    private static Object upload(Call c) {
        String userId = State.str(c.user(), "userId");
        Multipart form = Multipart.parse(c.contentType, c.bytes);
        Multipart.Part image = form == null ? null : form.part("headImg");
        if (image == null || image.data.length == 0) {
            throw new ApiError(40030, "请选择图片");
        }
        if (image.data.length > MAX_UPLOAD) {
            throw new ApiError(40031, "图片不能超过2M");
        }
        String ext = extension(image.data);
        if (ext == null) {
            throw new ApiError(40032, "图片格式不支持");
        }
        String name = State.randomHex(8) + ext;
        JsonObject upload = new JsonObject();
        upload.addProperty("name", name);
        upload.addProperty("userId", userId);
        upload.addProperty("data", Base64.getEncoder().encodeToString(image.data));
        c.state.list("uploads").add(upload);
        JsonObject data = new JsonObject();
        data.addProperty("relatePath", "headimg/" + name);
        data.addProperty("saveAbsPath", absolute("headimg/" + name));
        data.add("result", null);
        return data;
    }

    private static Object uploaded(Call c) {
        JsonObject upload = State.byString(c.state.list("uploads"), "name", c.pathParam("name"));
        if (upload == null) {
            return new Raw(404, "text/plain; charset=utf-8", "no such upload".getBytes(StandardCharsets.UTF_8));
        }
        String name = State.str(upload, "name");
        return new Raw(200, name.endsWith(".png") ? "image/png" : "image/jpeg",
                Base64.getDecoder().decode(State.str(upload, "data")));
    }

    /** PUT {"id": userId, "headImg": relatePath}: the parent's own avatar. */
    private static Object parentHead(Call c) {
        JsonObject parent = c.user();
        if (!State.str(parent, "userId").equals(c.field("id"))) {
            throw new ApiError(40300, "无权修改该账号");
        }
        String url = uploadedUrl(c, c.field("headImg"));
        parent.addProperty("headImg", url);
        JsonObject data = new JsonObject();
        data.addProperty("absolutePath", url);
        return data;
    }

    /** PUT {"id": childId, "headImg": relatePath}: the avatar of a child the parent is a confirmed guardian of. */
    private static Object childHead(Call c) {
        String phone = State.str(c.user(), "phone");
        JsonObject child = null;
        try {
            child = c.state.child(Integer.parseInt(c.pathParam("childId")));
        } catch (NumberFormatException ignored) {
            // no such child
        }
        JsonObject g = child == null ? null : c.state.guardian(child, phone);
        if (g == null || !State.bool(g, "confirmed", false)) {
            throw new ApiError(40010, "宝宝不存在");
        }
        String url = uploadedUrl(c, c.field("headImg"));
        child.addProperty("headImg", url);
        JsonObject data = new JsonObject();
        data.addProperty("absolutePath", url);
        return data;
    }

    /** The address of an upload the caller made, by its relative path. */
    private static String uploadedUrl(Call c, String relatePath) {
        String name = relatePath == null || !relatePath.startsWith("headimg/") ? null : relatePath.substring("headimg/".length());
        JsonObject upload = State.byString(c.state.list("uploads"), "name", name);
        if (upload == null || !State.str(c.user(), "userId").equals(State.str(upload, "userId"))) {
            throw new ApiError(40033, "图片不存在，请重新上传");
        }
        return absolute(relatePath);
    }

    private static String absolute(String relatePath) {
        return "https://center.app.example" + UPLOADS + relatePath.substring("headimg/".length());
    }

    /** PNG or JPEG by their leading bytes. */
    private static String extension(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return ".png";
        }
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return ".jpg";
        }
        return null;
    }

    // ---- nickname and phone

    /** PUT {"userId","nickName"}. */
    private static Object nickname(Call c) {
        JsonObject parent = c.user();
        if (!State.str(parent, "userId").equals(c.field("userId"))) {
            throw new ApiError(40300, "无权修改该账号");
        }
        String nick = c.field("nickName");
        if (nick == null || nick.trim().isEmpty()) {
            throw new ApiError(40040, "新昵称不能为空");
        }
        if (nick.length() > MAX_NICK) {
            throw new ApiError(40041, "昵称最多15个字");
        }
        parent.addProperty("nickName", nick);
        return null;
    }

    /**
     * PUT {"phone","code"}: the code sent to the new phone (type 3) moves the account to it, with the
     * children it is a guardian of.
     */
    private static Object changePhone(Call c) {
        JsonObject parent = c.user();
        String phone = LoginApi.phone(c.field("phone"));
        String old = State.str(parent, "phone");
        if (phone.equals(old)) {
            throw new ApiError(40042, "新手机号不能与当前手机号相同");
        }
        if (c.state.parentByPhone(phone) != null) {
            throw new ApiError(40009, "该手机号已注册");
        }
        c.state.useCode(phone, "3", c.field("code"));
        for (JsonElement e : c.state.list("children")) {
            JsonObject g = c.state.guardian(e.getAsJsonObject(), old);
            if (g != null) {
                g.addProperty("phone", phone);
            }
        }
        parent.addProperty("phone", phone);
        System.out.println("[standin]   phone of " + State.str(parent, "userId") + ": " + old + " -> " + phone);
        return null;
    }

    // ---- unregister

    private static Object agreement(Call c) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注销协议</title></head><body>"
                + "<h3>葫芦仔账号注销协议</h3>"
                + "<p>注销账号前，请确认账号内的付费服务已使用完毕。注销后，您将无法再登录、使用该账号，"
                + "账号内的宝宝资料、亲友关系及全部数据将被删除且无法恢复。</p></body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** GET ?verifyCode=: the code sent to the account's own phone (type 5) gives a one-time removal token. */
    private static Object removeInfo(Call c) {
        JsonObject parent = c.user();
        String code = c.query.get("verifyCode");
        if (code == null || code.isEmpty()) {
            throw new ApiError(40002, "验证码不能为空");
        }
        c.state.useCode(State.str(parent, "phone"), "5", code);
        JsonObject data = new JsonObject();
        data.addProperty("token", c.state.newSession(State.str(parent, "userId"), SCOPE_REMOVE));
        return data;
    }

    /**
     * POST {"token"}: removes the signed-in account. Children it is the main account of lose their whole
     * family; in other families only this parent leaves. Every token of the account ends.
     */
    private static Object remove(Call c) {
        JsonObject parent = c.user();
        String userId = State.str(parent, "userId");
        State.Session removal = c.state.sessions.get(c.field("token") == null ? "" : c.field("token"));
        if (removal == null || !SCOPE_REMOVE.equals(removal.scope) || !userId.equals(removal.userId)) {
            throw new ApiError(40050, "注销凭证无效，请重新验证");
        }
        String phone = State.str(parent, "phone");
        for (JsonElement e : c.state.list("children")) {
            JsonObject child = e.getAsJsonObject();
            JsonObject g = c.state.guardian(child, phone);
            if (g == null) {
                continue;
            }
            JsonArray guardians = child.getAsJsonArray("guardians");
            if (State.bool(g, "master", false)) {
                child.add("guardians", new JsonArray());
            } else {
                guardians.remove(g);
            }
        }
        for (Iterator<JsonElement> it = c.state.list("cards").iterator(); it.hasNext(); ) {
            JsonObject card = it.next().getAsJsonObject();
            if (userId.equals(State.str(card, "pid")) || userId.equals(State.str(card, "parentId"))) {
                it.remove();
            }
        }
        c.state.list("parents").remove(parent);
        List<String> tokens = new ArrayList<>();
        for (State.Session s : c.state.sessions.values()) {
            if (userId.equals(s.userId)) {
                tokens.add(s.token);
            }
        }
        for (String t : tokens) {
            c.state.sessions.remove(t);
        }
        System.out.println("[standin]   account " + userId + " (" + phone + ") removed");
        return null;
    }

    // ---- multipart/form-data

    static final class Multipart {

        static final class Part {
            final String name;
            final byte[] data;

            Part(String name, byte[] data) {
                this.name = name;
                this.data = data;
            }
        }

        final List<Part> parts = new ArrayList<>();

        Part part(String name) {
            for (Part p : parts) {
                if (name.equals(p.name)) {
                    return p;
                }
            }
            return null;
        }

        /** The parts of a multipart/form-data body, or null when it is not one. */
        static Multipart parse(String contentType, byte[] body) {
            String type = contentType == null ? "" : contentType;
            int at = type.toLowerCase(Locale.ROOT).indexOf("boundary=");
            if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || at < 0) {
                return null;
            }
            String boundary = type.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            Multipart form = new Multipart();
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delimiter, start);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                int dataStart = headersEnd + 4;
                int dataEnd = next - 2; // CRLF before the next delimiter
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                form.parts.add(new Part(param(headers, "name"), data));
                pos = next;
            }
            return form;
        }

        private static String param(String headers, String key) {
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    continue;
                }
                for (String item : line.split(";")) {
                    String t = item.trim();
                    if (t.startsWith(key + "=")) {
                        return t.substring(key.length() + 1).replace("\"", "");
                    }
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
