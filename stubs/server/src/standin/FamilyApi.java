// Stand-in for the app's backend, family area: the relationship dictionary, the children waiting for
// the signed-in parent to confirm, and the answer to such an invitation (with the seed's gift, if any).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FamilyApi {

    private FamilyApi() {
    }

    static void register(Router r) {
        r.get("/app/api/v1/family/dic", FamilyApi::dic);
        r.get("/app/api/v1/family/unconfirmed/children", FamilyApi::unconfirmed);
        r.put("/app/api/v1/family/relationship/{childId}", FamilyApi::confirm);
    }

    private static Object dic(Call c) {
        JsonObject data = new JsonObject();
        data.add("relationships", c.state.list("relationships"));
        return data;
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
}
