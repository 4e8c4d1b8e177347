// Stand-in for the app's backend, family area ("亲友藤"): the relationship dictionary, a child's family
// (its guardians: the admin is the one marked master, members are confirmed, invitations are not yet),
// invitations by phone and by link, leaving, removing, handing over the admin role and changing one's
// relationship; the children waiting for the signed-in parent to confirm, and the answer to such an
// invitation (with the seed's gift, if any). A family holds at most 10 parents, invitations included.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class FamilyApi {

    static final int MAX_FAMILY = 10;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private FamilyApi() {
    }

    static void register(Router r) {
        r.get("/app/api/v1/family/dic", FamilyApi::dic);
        r.get("/app/api/v1/family/{childId}/members", FamilyApi::members);
        r.post("/app/api/v1/family/{childId}/invite", FamilyApi::invite);
        r.post("/app/api/v1/family/{childId}/invite/url", FamilyApi::inviteUrl);
        r.put("/app/api/v1/family/{childId}/member/quit", FamilyApi::quit);
        r.delete("/app/api/v1/family/{childId}/member/{memberId}", FamilyApi::remove);
        r.put("/app/api/v1/family/{childId}/transfer/admin", FamilyApi::transferAdmin);
        r.put("/app/api/v1/family/member/relation", FamilyApi::changeRelation);
        r.get("/app/api/v1/family/unconfirmed/children", FamilyApi::unconfirmed);
        r.put("/app/api/v1/family/relationship/{childId}", FamilyApi::confirm);
    }

    private static Object dic(Call c) {
        JsonObject data = new JsonObject();
        data.add("relationships", c.state.list("relationships"));
        return data;
    }

    /** The child's family as FamilyMemberBean: the admin first, then the members in the order they joined. */
    private static Object members(Call c) {
        JsonObject child = childOf(c, c.pathParam("childId"));
        JsonObject me = member(c, child);
        JsonObject rights = child.has("rights") && child.get("rights").isJsonObject()
                ? child.getAsJsonObject("rights") : new JsonObject();
        long now = System.currentTimeMillis();
        String monitorExpiry = "";
        if (rights.has("monitorDays") && State.integer(rights, "monitorDays", 0) >= 0) {
            monitorExpiry = new SimpleDateFormat("yyyy-MM-dd'T'23:59:59.000XXX")
                    .format(new Date(now + State.integer(rights, "monitorDays", 0) * DAY));
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : confirmed(child)) {
            JsonObject parent = c.state.parentByPhone(State.str(g, "phone"));
            if (parent == null) {
                continue;
            }
            JsonObject rel = c.state.relationship(State.integer(g, "relationship", 0));
            JsonObject m = new JsonObject();
            m.addProperty("id", State.integer(parent, "userId", 0));
            m.addProperty("isMain", State.bool(g, "master", false));
            m.addProperty("headImg", State.str(parent, "headImg") == null ? "" : State.str(parent, "headImg"));
            m.addProperty("nickName", State.str(parent, "nickName"));
            m.addProperty("phone", State.str(parent, "phone"));
            m.addProperty("relationship", State.integer(g, "relationship", 0));
            m.addProperty("relationStr", rel == null ? "" : State.str(rel, "rName"));
            m.addProperty("monitorExpireTime", State.bool(g, "monitor", false) ? monitorExpiry : "");
            list.add(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)));
        data.addProperty("youAreMain", State.bool(me, "master", false));
        data.add("familyMembers", list);
        return data;
    }

    /** POST {"phone","relationship"} (admin): an invitation the invited phone's owner answers after signing in. */
    private static Object invite(Call c) {
        JsonObject child = childOf(c, c.pathParam("childId"));
        admin(c, child);
        String phone = LoginApi.phone(c.field("phone"));
        int relationship = State.integer(c.json(), "relationship", -1);
        if (c.state.relationship(relationship) == null) {
            throw new ApiError(40012, "请选择家长身份");
        }
        JsonObject g = c.state.guardian(child, phone);
        if (g != null && State.bool(g, "confirmed", false)) {
            throw new ApiError(40015, "该亲友已在亲友藤中");
        }
        if (g == null || State.bool(g, "declined", false)) {
            checkRoom(child);
        }
        if (g == null) {
            g = new JsonObject();
            g.addProperty("phone", phone);
            g.addProperty("confirmed", false);
            g.addProperty("master", false);
            guardians(child).add(g);
        }
        g.addProperty("relationship", relationship);
        g.remove("declined");
        System.out.println("[standin]   " + phone + " invited to the family of child " + State.integer(child, "id", 0));
        return null;
    }

    /** POST (admin): a link to share, recorded on the child. */
    private static Object inviteUrl(Call c) {
        JsonObject child = childOf(c, c.pathParam("childId"));
        JsonObject me = admin(c, child);
        checkRoom(child);
        String code = State.randomHex(8);
        JsonObject link = new JsonObject();
        link.addProperty("code", code);
        link.addProperty("by", State.str(me, "phone"));
        JsonElement links = child.get("inviteLinks");
        if (links == null || !links.isJsonArray()) {
            links = new JsonArray();
            child.add("inviteLinks", links);
        }
        links.getAsJsonArray().add(link);
        JsonObject data = new JsonObject();
        data.addProperty("url", "https://center.example/family/invite/" + code);
        return data;
    }

    /** PUT: the signed-in member leaves the child's family (the admin hands the role over first). */
    private static Object quit(Call c) {
        JsonObject child = childOf(c, c.pathParam("childId"));
        JsonObject me = member(c, child);
        if (State.bool(me, "master", false)) {
            throw new ApiError(40017, "请先移交管理员权限再退出");
        }
        guardians(child).remove(me);
        return null;
    }

    /** DELETE (admin): a member (by parent user id) leaves the family. */
    private static Object remove(Call c) {
        JsonObject child = childOf(c, c.pathParam("childId"));
        JsonObject me = admin(c, child);
        JsonObject g = target(c, child, c.pathParam("memberId"));
        if (g == me) {
            throw new ApiError(40018, "不能移除自己");
        }
        guardians(child).remove(g);
        return null;
    }

    /** PUT {"parentId"} (admin): that member becomes the admin and the caller a member. */
    private static Object transferAdmin(Call c) {
        JsonObject child = childOf(c, c.pathParam("childId"));
        JsonObject me = admin(c, child);
        JsonObject g = target(c, child, c.field("parentId"));
        if (g == me) {
            throw new ApiError(40018, "不能移交给自己");
        }
        me.addProperty("master", false);
        g.addProperty("master", true);
        return null;
    }

    /** PUT {"childId","relationship"}: the signed-in member's own relationship to that child. */
    private static Object changeRelation(Call c) {
        JsonObject child = childOf(c, c.field("childId"));
        JsonObject me = member(c, child);
        int relationship = State.integer(c.json(), "relationship", -1);
        if (c.state.relationship(relationship) == null) {
            throw new ApiError(40012, "请选择家长身份");
        }
        me.addProperty("relationship", relationship);
        return null;
    }

    private static Object unconfirmed(Call c) {
        String phone = State.str(c.user(), "phone");
        JsonArray list = new JsonArray();
        for (JsonObject child : c.state.children(phone, false)) {
            JsonObject b = new JsonObject();
            b.addProperty("childId", State.integer(child, "id", 0));
            b.addProperty("name", State.str(child, "name"));
            b.addProperty("sex", State.integer(child, "sex", 1));
            b.addProperty("faceImg", State.str(child, "faceImg"));
            list.add(b);
        }
        JsonObject data = new JsonObject();
        data.add("unconfirmedChildren", list);
        return data;
    }

    /**
     * PUT {"relationship":id,"isConfirmed":bool}. Yes: links the parent with that relationship and
     * answers the invitation's gift the first time (else data null). No: declines the invitation.
     */
    private static Object confirm(Call c) {
        String phone = State.str(c.user(), "phone");
        int childId;
        try {
            childId = Integer.parseInt(c.pathParam("childId"));
        } catch (NumberFormatException e) {
            throw new ApiError(40010, "宝宝不存在");
        }
        JsonObject child = c.state.child(childId);
        if (child == null) {
            throw new ApiError(40010, "宝宝不存在");
        }
        JsonObject g = c.state.guardian(child, phone);
        if (g == null) {
            throw new ApiError(40011, "没有该宝宝的家长邀请");
        }
        boolean wasConfirmed = State.bool(g, "confirmed", false);
        if (!State.bool(c.json(), "isConfirmed", false)) {
            if (wasConfirmed) {
                throw new ApiError(40013, "已确认的关系不能拒绝");
            }
            g.addProperty("declined", true);
            return null;
        }
        int relationship = State.integer(c.json(), "relationship", -1);
        if (c.state.relationship(relationship) == null) {
            throw new ApiError(40012, "请选择家长身份");
        }
        g.addProperty("confirmed", true);
        g.addProperty("relationship", relationship);
        g.remove("declined");
        JsonElement gift = g.get("gift");
        if (!wasConfirmed && gift != null && gift.isJsonObject() && !State.bool(g, "giftTaken", false)) {
            g.addProperty("giftTaken", true);
            return gift.deepCopy();
        }
        return null;
    }

    // ---- helpers

    private static JsonObject childOf(Call c, String id) {
        c.user();
        JsonObject child = null;
        try {
            child = c.state.child(Integer.parseInt(id == null ? "" : id.trim()));
        } catch (NumberFormatException ignored) {
            // no such child
        }
        if (child == null) {
            throw new ApiError(40010, "宝宝不存在");
        }
        return child;
    }

    /** The signed-in parent's entry in the child's family; a business error when not a confirmed member. */
    private static JsonObject member(Call c, JsonObject child) {
        JsonObject g = c.state.guardian(child, State.str(c.user(), "phone"));
        if (g == null || !State.bool(g, "confirmed", false)) {
            throw new ApiError(40014, "您不在该宝宝的亲友藤中");
        }
        return g;
    }

    /** As member, and the admin (code 20040 makes the manage screen reload the family). */
    private static JsonObject admin(Call c, JsonObject child) {
        JsonObject g = member(c, child);
        if (!State.bool(g, "master", false)) {
            throw new ApiError(20040, "您已不是亲友藤管理员");
        }
        return g;
    }

    /** A confirmed member by parent user id (code 20037 makes the screens reload the family). */
    private static JsonObject target(Call c, JsonObject child, String userId) {
        JsonObject parent = c.state.parentById(userId == null ? null : userId.trim());
        JsonObject g = parent == null ? null : c.state.guardian(child, State.str(parent, "phone"));
        if (g == null || !State.bool(g, "confirmed", false)) {
            throw new ApiError(20037, "该亲友已不在亲友藤中");
        }
        return g;
    }

    /** Members and open invitations together stay within the cap. */
    private static void checkRoom(JsonObject child) {
        int taken = 0;
        for (JsonElement e : guardians(child)) {
            if (!State.bool(e.getAsJsonObject(), "declined", false)) {
                taken++;
            }
        }
        if (taken >= MAX_FAMILY) {
            throw new ApiError(40016, "最多可添加10位家长！");
        }
    }

    private static JsonArray guardians(JsonObject child) {
        JsonElement list = child.get("guardians");
        if (list == null || !list.isJsonArray()) {
            list = new JsonArray();
            child.add("guardians", list);
        }
        return list.getAsJsonArray();
    }

    /** The confirmed guardians, the admin first. */
    private static List<JsonObject> confirmed(JsonObject child) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : guardians(child)) {
            JsonObject g = e.getAsJsonObject();
            if (State.bool(g, "confirmed", false)) {
                if (State.bool(g, "master", false)) {
                    out.add(0, g);
                } else {
                    out.add(g);
                }
            }
        }
        return out;
    }
}
