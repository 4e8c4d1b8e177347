// Stand-in for the app's backend, memberships and payments: products, relatives, orders (WeChat and
// Alipay), payment records. Orders start unpaid (status 1) and stay so: only the tests' own call
// (/__standin/markPaid) pays one, which grants its right on the child (rights days, guardians' see-baby seats,
// package cards) and makes it a payment record. Closing sets status 2. A month of rights is 31 days, the month the
// app counts seats by.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PayApi {

    static final int PAID = 0;
    static final int UNPAID = 1;
    static final int CLOSED = 2;
    private static final int MONTH_DAYS = 31;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private PayApi() {
    }

    static void register(Router r) {
        r.get("/app/api/v1/right/monthly/products", PayApi::monthlyProducts);
        r.get("/app/api/v1/right/{childId}/relative", PayApi::relatives);
        r.get("/app/api/v1/right/record/{childId}", PayApi::records);
        r.get("/hlzjz/api/v1/right/segment/products", PayApi::segmentProducts);
        r.post("/api/pay/v1/wechat/order", c -> wechatOrder(c));
        r.get("/api/pay/v1/wechat/order/{orderId}/status", c -> status(c, "wechat"));
        r.post("/api/pay/v1/wechat/order/{orderId}/close", c -> close(c, "wechat"));
        r.post("/api/pay/v1/alipay/order", c -> alipayOrder(c));
        r.get("/api/pay/v1/alipay/order/{orderId}/status", c -> status(c, "alipay"));
        r.post("/api/pay/v1/alipay/order/{orderId}/close", c -> close(c, "alipay"));
    }

    // ---- listings

    private static Object monthlyProducts(Call c) {
        child(c, c.query.get("childId"));
        JsonObject data = new JsonObject();
        data.add("highlightProductList", products(c.state, "highlight"));
        data.add("monitorProductList", products(c.state, "monitor"));
        JsonArray bag = products(c.state, "refuelingBag");
        data.add("refuelingBag", bag.size() == 0 ? null : bag.get(0));
        return data;
    }

    private static Object segmentProducts(Call c) {
        JsonObject child = child(c, c.query.get("childId"));
        boolean camera = monitorVip(c.state, child) == 1;
        JsonObject data = new JsonObject();
        data.add("svipProductList", camera ? products(c.state, "svip") : new JsonArray());
        data.add("highlightProductList", products(c.state, "segmentHighlight"));
        data.add("monitorProductList", camera ? products(c.state, "segmentMonitor") : new JsonArray());
        return data;
    }

    /** The child's confirmed guardians, with the rights each of them has on it. */
    private static Object relatives(Call c) {
        JsonObject child = child(c, c.pathParam("childId"));
        JsonObject rights = rights(child);
        boolean highlight = active(rights, "highlightDays");
        boolean monitor = active(rights, "monitorDays");
        String monitorExpiry = monitor ? expiry(rights, "monitorDays") : "";
        JsonArray list = new JsonArray();
        for (JsonObject g : guardians(child)) {
            JsonObject parent = c.state.parentByPhone(State.str(g, "phone"));
            if (parent == null) {
                continue;
            }
            boolean seat = monitor && State.bool(g, "monitor", false);
            JsonObject r = new JsonObject();
            r.addProperty("memberId", State.integer(parent, "userId", 0));
            r.addProperty("relaName", relationName(c.state, g));
            r.addProperty("highlightFlag", highlight ? 1 : 0);
            r.addProperty("monitorFlag", seat ? 1 : 0);
            r.addProperty("monitorExpireTime", seat ? monitorExpiry : "");
            list.add(r);
        }
        return list;
    }

    /** The child's paid orders, newest first. */
    private static Object records(Call c) {
        JsonObject child = child(c, c.pathParam("childId"));
        int childId = State.integer(child, "id", 0);
        List<JsonObject> paid = new ArrayList<>();
        for (JsonElement e : c.state.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (State.integer(o, "childId", 0) == childId && State.integer(o, "status", UNPAID) == PAID) {
                paid.add(o);
            }
        }
        paid.sort((a, b) -> String.valueOf(State.str(b, "payTime")).compareTo(String.valueOf(State.str(a, "payTime"))));
        JsonArray list = new JsonArray();
        for (JsonObject o : paid) {
            JsonObject r = new JsonObject();
            r.addProperty("payTime", State.str(o, "payTime"));
            r.addProperty("payAmount", o.get("amount").getAsDouble());
            r.addProperty("buyType", State.integer(o, "buyType", 0));
            r.addProperty("monthNum", State.integer(o, "monthNum", 0));
            r.addProperty("personNum", State.integer(o, "personNum", 0));
            r.addProperty("payRelaName", State.str(o, "payRelaName"));
            list.add(r);
        }
        return list;
    }

    // ---- orders

    private static Object wechatOrder(Call c) throws Exception {
        JsonObject order = newOrder(c, "wechat", "WX");
        String nonce = State.randomHex(8);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + State.randomHex(12);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", State.str(order, "id"));
        data.addProperty("prePayId", prepay);
        data.addProperty("noncestr", nonce);
        data.addProperty("timestamp", timestamp);
        // The sign is an uppercase MD5 over noncestr, package, prepayid and timestamp with a fixed
        // key. WeChat's APP pay signature also covers appid and partnerid and uses the merchant's
        // API key, so a sign built here would not pass WeChat's own check.
        data.addProperty("sign", md5("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepay
                + "&timestamp=" + timestamp + "&key=standin").toUpperCase());
        return data;
    }

    private static Object alipayOrder(Call c) throws Exception {
        JsonObject order = newOrder(c, "alipay", "ALI");
        // The order string is a short list of three fields, signed by MD5 with a fixed key.
        // Alipay's app pay order string carries app_id, method, biz_content, sign_type and others,
        // and is signed with the merchant's RSA2 private key.
        String info = "out_trade_no=" + State.str(order, "id") + "&total_amount=" + money(order.get("amount").getAsDouble())
                + "&subject=" + State.str(order, "subject");
        JsonObject data = new JsonObject();
        data.addProperty("orderId", State.str(order, "id"));
        data.addProperty("data", info + "&sign=" + md5(info + "&key=standin"));
        return data;
    }

    private static Object status(Call c, String channel) {
        JsonObject order = order(c, channel);
        int status = State.integer(order, "status", UNPAID);
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("description", status == PAID ? "支付成功" : status == CLOSED ? "订单已关闭" : "订单未支付");
        return data;
    }

    private static Object close(Call c, String channel) {
        JsonObject order = order(c, channel);
        int status = State.integer(order, "status", UNPAID);
        if (status == PAID) {
            throw new ApiError(40926, "订单已支付，无法关闭");
        }
        order.addProperty("status", CLOSED);
        System.out.println("[standin]   order " + State.str(order, "id") + " closed");
        return null;
    }

    /** Checks the body against the child, the product and the rights it builds on; stores the order unpaid. */
    private static JsonObject newOrder(Call c, String channel, String prefix) {
        JsonObject user = c.user();
        JsonObject body = c.json();
        JsonObject child = child(c, State.str(body, "childId"));
        JsonObject rights = rights(child);
        int buyType = State.integer(body, "buyType", 0);
        int productId = State.integer(body, "productId", 0);
        int quantity = State.integer(body, "quantity", 0);
        List<JsonObject> seats = seats(c.state, child, body.get("relativeIds"));
        int method = State.integer(child, "schoolPaymentMethod", State.integer(c.state.school(), "paymentMethod", 2));
        boolean segment = buyType >= 7 && buyType <= 9;
        if (buyType < 1 || buyType > 9) {
            throw new ApiError(40911, "购买类型有误");
        }
        if (method != (segment ? 3 : 2)) {
            throw new ApiError(40912, method == 1 ? "该宝宝所在学校暂不支持线上购买" : "购买方式与学校的收费方式不符");
        }
        if ((buyType == 2 || buyType == 4 || buyType == 5 || buyType == 6 || buyType == 8 || buyType == 9)
                && monitorVip(c.state, child) != 1) {
            throw new ApiError(40913, "该宝宝所在学校暂未开放看看宝宝");
        }
        String kind = buyType == 1 || buyType == 3 ? "highlight" : buyType == 2 || buyType == 4 ? "monitor"
                : buyType == 5 || buyType == 6 ? "refuelingBag" : buyType == 7 ? "segmentHighlight"
                : buyType == 8 ? "segmentMonitor" : "svip";
        JsonObject product = State.byInt(products(c.state, kind), "id", productId);
        if (product == null) {
            throw new ApiError(40914, "商品不存在");
        }
        double amount;
        int months;
        if (buyType <= 4) {
            if (quantity != 1) {
                throw new ApiError(40915, "购买数量有误");
            }
            if (buyType % 2 == 0 && seats.size() != State.integer(product, "perNum", 0)) {
                throw new ApiError(40916, "授权人数与所选套餐不符");
            }
            amount = Double.parseDouble(State.str(product, "priceAndroid"));
            months = State.integer(product, "monthNum", 0);
        } else if (buyType <= 6) {
            String base = buyType == 5 ? "highlightDays" : "monitorDays";
            if (!active(rights, base)) {
                throw new ApiError(40917, buyType == 5 ? "请先开通高光权益" : "请先开通至尊权益");
            }
            if (buyType == 5 && active(rights, "monitorDays")) {
                throw new ApiError(40918, "已是至尊权益，无需升级");
            }
            for (JsonObject g : seats) {
                if (buyType == 6 && State.bool(g, "monitor", false)) {
                    throw new ApiError(40919, "所选亲友已开通看看宝宝");
                }
            }
            // seats last until the right they build on ends: whole 31-day months, at least one
            months = Math.max(1, (State.integer(rights, base, 0) + MONTH_DAYS - 1) / MONTH_DAYS);
            if (seats.isEmpty() || quantity != seats.size() * months) {
                throw new ApiError(40915, "购买数量有误");
            }
            amount = Math.round(Double.parseDouble(State.str(product, "priceAndroid")) * quantity * 100) / 100.0;
        } else {
            if (quantity < 1) {
                throw new ApiError(40915, "购买数量有误");
            }
            amount = State.integer(product, "priceAndroid", 0) * quantity / 100.0;
            months = quantity;
        }

        JsonArray ids = new JsonArray();
        for (JsonObject g : seats) {
            ids.add(State.str(g, "phone"));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject order = new JsonObject();
        order.addProperty("id", prefix + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%04d", c.state.list("orders").size() + 1));
        order.addProperty("channel", channel);
        order.addProperty("userId", State.str(user, "userId"));
        order.addProperty("childId", State.integer(child, "id", 0));
        order.addProperty("buyType", buyType);
        order.addProperty("productId", productId);
        order.addProperty("quantity", quantity);
        order.add("seatPhones", ids);
        order.addProperty("amount", amount);
        order.addProperty("monthNum", months);
        order.addProperty("personNum", segment || buyType == 1 || buyType == 3 ? 0 : seats.size());
        order.addProperty("payRelaName", relationName(c.state, c.state.guardian(child, State.str(user, "phone"))));
        order.addProperty("subject", State.str(product, "prodName"));
        order.addProperty("status", UNPAID);
        order.addProperty("createTime", now);
        c.state.list("orders").add(order);
        System.out.println("[standin]   order " + State.str(order, "id") + " (" + channel + ", buyType " + buyType
                + ", " + money(amount) + " yuan) waits for payment");
        return order;
    }

    /**
     * The tests' own call: pays the order with this id (or, without one, the newest unpaid order) and grants what it
     * bought. Answers the order, or HTTP 400 when there is none to pay.
     */
    static Raw markPaid(State s, JsonObject in) {
        String id = State.str(in, "orderId");
        JsonObject order = null;
        for (JsonElement e : s.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (id != null ? id.equals(State.str(o, "id")) : State.integer(o, "status", UNPAID) == UNPAID) {
                order = o;
            }
        }
        if (order == null || State.integer(order, "status", UNPAID) != UNPAID) {
            String why = order == null ? "no unpaid order" + (id == null ? "" : " " + id)
                    : "order " + id + (State.integer(order, "status", UNPAID) == PAID ? " is paid already" : " is closed");
            JsonObject err = new JsonObject();
            err.addProperty("error", why);
            return new Raw(400, "application/json; charset=utf-8", State.GSON.toJson(err).getBytes(StandardCharsets.UTF_8));
        }
        order.addProperty("status", PAID);
        order.addProperty("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        grant(s, order);
        System.out.println("[standin]   order " + State.str(order, "id") + " paid");
        return Raw.json(State.GSON.toJson(order));
    }

    private static void grant(State s, JsonObject order) {
        JsonObject child = s.child(State.integer(order, "childId", 0));
        JsonObject rights = State.object(child, "rights");
        int buyType = State.integer(order, "buyType", 0);
        int days = State.integer(order, "monthNum", 0) * MONTH_DAYS;
        List<JsonObject> seats = new ArrayList<>();
        for (JsonElement phone : order.getAsJsonArray("seatPhones")) {
            seats.add(s.guardian(child, phone.getAsString()));
        }
        if (buyType == 1 || buyType == 3) {
            rights.addProperty("highlightDays", left(rights, "highlightDays") + days);
        } else if (buyType == 2 || buyType == 4) {
            // both services of a super membership end on the same day
            int until = Math.max(left(rights, "highlightDays"), left(rights, "monitorDays")) + days;
            rights.addProperty("highlightDays", until);
            rights.addProperty("monitorDays", until);
        } else if (buyType == 5) {
            rights.addProperty("monitorDays", left(rights, "highlightDays"));
        } else if (buyType >= 7) {
            String kind = buyType == 7 ? "segmentHighlight" : buyType == 8 ? "segmentMonitor" : "svip";
            JsonObject product = State.byInt(products(s, kind), "id", State.integer(order, "productId", 0));
            int quantity = State.integer(order, "quantity", 1);
            long expires = System.currentTimeMillis() + State.integer(product, "validityPeriod", 0) * DAY;
            addCards(s, order, 1, State.integer(product, "highlightSegment", 0) * quantity, expires);
            addCards(s, order, 2, State.integer(product, "monitorDuration", 0) * quantity, expires);
        }
        if (buyType == 2 || buyType == 4 || buyType == 5 || buyType == 6) {
            for (JsonObject g : seats) {
                g.addProperty("monitor", true);
            }
        }
    }

    /**
     * Bought cards, as the card areas read them ("cards" records): type 1 highlight generation cards (a count) or type 2
     * live-view time (seconds), owned by the payer, getFrom 1/2/3 for the highlight, see-baby or super package.
     */
    private static void addCards(State s, JsonObject order, int type, int amount, long expires) {
        if (amount <= 0) {
            return;
        }
        int id = 0;
        for (JsonElement e : s.list("cards")) {
            id = Math.max(id, State.integer(e.getAsJsonObject(), "id", 0));
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", id + 1);
        card.addProperty("pid", State.str(order, "userId"));
        card.addProperty("cid", State.integer(order, "childId", 0));
        card.addProperty("type", type);
        card.addProperty("orgCount", amount);
        card.addProperty("remainCount", amount);
        card.addProperty("expireTime", expires);
        card.addProperty("getFrom", State.integer(order, "buyType", 7) - 6);
        card.addProperty("createTime", State.str(order, "payTime"));
        card.addProperty("orderId", State.str(order, "id"));
        s.list("cards").add(card);
    }

    // ---- helpers

    /** A child the signed-in parent is a confirmed guardian of; a business error otherwise. */
    private static JsonObject child(Call c, String id) {
        String phone = State.str(c.user(), "phone");
        int childId;
        try {
            childId = Integer.parseInt(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(40901, "宝宝不存在");
        }
        JsonObject child = c.state.child(childId);
        JsonObject g = child == null ? null : c.state.guardian(child, phone);
        if (g == null || !State.bool(g, "confirmed", false)) {
            throw new ApiError(40901, "宝宝不存在");
        }
        return child;
    }

    /** An order of this channel the signed-in parent placed. */
    private static JsonObject order(Call c, String channel) {
        JsonObject user = c.user();
        JsonObject order = State.byString(c.state.list("orders"), "id", c.pathParam("orderId"));
        if (order == null || !channel.equals(State.str(order, "channel"))
                || !State.str(user, "userId").equals(State.str(order, "userId"))) {
            throw new ApiError(40921, "订单不存在");
        }
        return order;
    }

    /** The guardians for these member ids (parents' user ids); every one must be a confirmed guardian. */
    private static List<JsonObject> seats(State s, JsonObject child, JsonElement memberIds) {
        List<JsonObject> out = new ArrayList<>();
        if (memberIds == null || !memberIds.isJsonArray()) {
            return out;
        }
        for (JsonElement id : memberIds.getAsJsonArray()) {
            JsonObject parent = s.parentById(id.getAsString());
            JsonObject g = parent == null ? null : s.guardian(child, State.str(parent, "phone"));
            if (g == null || !State.bool(g, "confirmed", false)) {
                throw new ApiError(40920, "所选亲友不在宝宝的亲友藤中");
            }
            if (!out.contains(g)) {
                out.add(g);
            }
        }
        return out;
    }

    private static List<JsonObject> guardians(JsonObject child) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement list = child.get("guardians");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (State.bool(e.getAsJsonObject(), "confirmed", false)) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static String relationName(State s, JsonObject guardian) {
        JsonObject rel = s.relationship(State.integer(guardian, "relationship", 0));
        return rel == null ? "亲友" : State.str(rel, "rName");
    }

    /** The seeded products of one kind, as the app's beans read them. */
    private static JsonArray products(State s, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (kind.equals(State.str(p, "kind"))) {
                JsonObject copy = p.deepCopy();
                copy.remove("kind");
                out.add(copy);
            }
        }
        return out;
    }

    private static int monitorVip(State s, JsonObject child) {
        return State.integer(child, "schoolMonitorVip", State.integer(s.school(), "monitorVip", 1));
    }

    private static JsonObject rights(JsonObject child) {
        JsonElement r = child.get("rights");
        return r != null && r.isJsonObject() ? r.getAsJsonObject() : new JsonObject();
    }

    /** A right is held from its seed until its days run out (LoginApi shows the same days as the expiry date). */
    private static boolean active(JsonObject rights, String key) {
        return rights.has(key) && State.integer(rights, key, -1) >= 0;
    }

    /** Days left of a right, 0 when it is not held. */
    private static int left(JsonObject rights, String key) {
        return active(rights, key) ? State.integer(rights, key, 0) : 0;
    }

    private static String expiry(JsonObject rights, String key) {
        long at = System.currentTimeMillis() + State.integer(rights, key, 0) * DAY;
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(at));
    }

    private static String money(double yuan) {
        return String.format("%.2f", yuan);
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
