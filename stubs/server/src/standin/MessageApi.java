// Stand-in for the app's backend, main screen and messages: message counts, message lists, unread state.
// Messages belong to a child and a sender (3 system notices, 4 family messages); each records the parents who
// have read it ("readBy", user ids), so the unread counts are per parent. Reading a page marks its messages read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public final class MessageApi {

    static final int SEND_SYSTEM = 3;
    static final int SEND_FAMILY = 4;
    private static final int MAX_PAGE_SIZE = 100;

    private MessageApi() {
    }

    static void register(Router r) {
        r.get("/parent/api/v1/message/count", MessageApi::count);
        r.get("/app/api/v1/message/messages", MessageApi::messages);
    }

    /** The latest message and the unread count of each sender for one child, as MessageListBean. */
    private static Object count(Call c) {
        JsonObject parent = c.user();
        int childId = childOf(c, parent);
        String userId = State.str(parent, "userId");
        List<JsonObject> sys = messages(c.state, childId, SEND_SYSTEM);
        List<JsonObject> family = messages(c.state, childId, SEND_FAMILY);
        int sysUnread = unread(sys, userId);
        int familyUnread = unread(family, userId);

        JsonObject data = new JsonObject();
        data.add("messageSys", sys.isEmpty() ? null : bean(sys.get(0)));
        data.add("messageRelatives", family.isEmpty() ? null : bean(family.get(0)));
        data.addProperty("sysSendId", String.valueOf(SEND_SYSTEM));
        data.addProperty("relativesSendId", String.valueOf(SEND_FAMILY));
        data.addProperty("sysUnReadCount", sysUnread);
        data.addProperty("relativesUnReadCount", familyUnread);
        data.addProperty("totalUnReadCount", sysUnread + familyUnread);
        return data;
    }

    /** One page (newest first) of a sender's messages for a child, as MessageDetailWrapBean; the page is marked read. */
    private static Object messages(Call c) {
        JsonObject parent = c.user();
        int childId = childOf(c, parent);
        int sendId = number(c.query.get("sendId"), -1);
        if (sendId != SEND_SYSTEM && sendId != SEND_FAMILY) {
            throw new ApiError(40020, "消息类型错误");
        }
        int size = Math.min(Math.max(number(c.query.get("pageSize"), 10), 1), MAX_PAGE_SIZE);
        int current = Math.max(number(c.query.get("pageNum"), 1), 1);
        List<JsonObject> all = messages(c.state, childId, sendId);
        JsonPrimitive reader = new JsonPrimitive(State.str(parent, "userId"));

        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            JsonObject m = all.get(i);
            JsonArray readBy = readBy(m);
            if (!readBy.contains(reader)) {
                readBy.add(reader);
            }
            records.add(bean(m));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.addProperty("size", size);
        data.addProperty("current", current);
        data.addProperty("pages", (all.size() + size - 1) / size);
        data.addProperty("searchCount", true);
        data.add("records", records);
        return data;
    }

    /**
     * The childId of the query, which must be one of the parent's confirmed children: otherwise 20034 when the
     * parent has none left, else 20025 (both send the app back to its home tab).
     */
    private static int childOf(Call c, JsonObject parent) {
        int childId = number(c.query.get("childId"), Integer.MIN_VALUE);
        if (childId == Integer.MIN_VALUE) {
            throw new ApiError(40020, "宝宝参数错误");
        }
        List<JsonObject> children = c.state.children(State.str(parent, "phone"), true);
        for (JsonObject child : children) {
            if (State.integer(child, "id", 0) == childId) {
                return childId;
            }
        }
        if (children.isEmpty()) {
            throw new ApiError(20034, "当前家长没有宝宝");
        }
        throw new ApiError(20025, "您与该宝宝没有关联");
    }

    /** A child's messages from one sender, newest first. */
    private static List<JsonObject> messages(State s, int childId, int sendId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (State.integer(m, "childId", 0) == childId && State.integer(m, "sendId", 0) == sendId) {
                out.add(m);
            }
        }
        out.sort((a, b) -> {
            int t = String.valueOf(State.str(b, "createTime")).compareTo(String.valueOf(State.str(a, "createTime")));
            return t != 0 ? t : Integer.compare(State.integer(b, "id", 0), State.integer(a, "id", 0));
        });
        return out;
    }

    private static int unread(List<JsonObject> messages, String userId) {
        JsonPrimitive reader = new JsonPrimitive(userId);
        int n = 0;
        for (JsonObject m : messages) {
            if (!readBy(m).contains(reader)) {
                n++;
            }
        }
        return n;
    }

    private static JsonArray readBy(JsonObject m) {
        JsonElement e = m.get("readBy");
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            m.add("readBy", a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** One message as MessageDetailBean. */
    private static JsonObject bean(JsonObject m) {
        JsonObject b = new JsonObject();
        b.addProperty("messageId", State.integer(m, "id", 0));
        b.addProperty("childId", State.integer(m, "childId", 0));
        b.addProperty("sendId", State.integer(m, "sendId", 0));
        b.addProperty("messageTitle", State.str(m, "messageTitle"));
        b.addProperty("messageContext", State.str(m, "messageContext"));
        String type = State.str(m, "messageType");
        b.addProperty("messageType", type == null ? "" : type);
        b.addProperty("createTime", State.str(m, "createTime"));
        b.addProperty("receiveApp", "parent");
        return b;
    }

    private static int number(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
