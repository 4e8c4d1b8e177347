// Stand-in for the app's backend, home tab: the feed by day, categories, date filter, highlight locks and
// unlocking with cards, card counts, banners, the camera's live info, the AI report red point and the growth-album
// sign status. Feed items are the "videos" and "pictures" of the state: a child's own (childId) or its class's
// (classId), dated createTime or daysAgo days before today at time; media paths are under /files/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FeedApi {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String MEDIA = "https://center.example/files/";
    /** How many of a batch's pictures each showType shows in the feed row. */
    private static final int[] SHOWN = {0, 1, 2, 2, 2, 3, 3};

    private FeedApi() {
    }

    static void register(Router r) {
        r.get("/parent/api/v1/feed/{childId}", FeedApi::feed);
        r.get("/parent/api/v1/feed/{childId}/day", FeedApi::oneDay);
        r.get("/parent/api/v1/feed/{childId}/highlight/video/count", FeedApi::lockCount);
        r.post("/parent/api/v1/highlight/unlock/{videoId}", FeedApi::unlock);
        r.get("/app/api/card/v1/parent/{uid}/card/count", FeedApi::cardCount);
        r.get("/hlzjz/api/v1/activity/banner", FeedApi::banners);
        r.get("/hlzjz/api/v1/video/{childId}/live/info", FeedApi::liveInfo);
        r.get("/parent/api/v1/aiobserve/growth/report/status/{childId}", FeedApi::aiStatus);
        r.get("/parent/api/v1/activity/sign/status", FeedApi::signStatus);
    }

    /** Up to pageSize days with content strictly before lastDate, newest first, by category and lock state. */
    private static Object feed(Call c) {
        JsonObject child = ownChild(c, c.pathParam("childId"));
        String lastDate = c.query.containsKey("lastDate") ? c.query.get("lastDate") : "2099-01-01";
        int pageSize = Math.max(1, number(c.query.get("pageSize"), 5));
        Integer lockStatus = c.query.containsKey("lockStatus") ? number(c.query.get("lockStatus"), 0) : null;
        TreeMap<String, JsonObject> days = days(c.state, child, number(c.query.get("category"), 0), lockStatus);
        JsonArray list = new JsonArray();
        int before = 0;
        for (Map.Entry<String, JsonObject> day : days.entrySet()) {
            if (day.getKey().compareTo(lastDate) >= 0) {
                before++;
            } else if (list.size() < pageSize) {
                list.add(day.getValue());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", days.size());
        data.addProperty("pageNum", before / pageSize + 1);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalPage", (days.size() + pageSize - 1) / pageSize);
        data.add("list", list);
        return data;
    }

    /** One day (yyyy-MM-dd) of a category, locked or not; an empty day when nothing was published then. */
    private static Object oneDay(Call c) {
        JsonObject child = ownChild(c, c.pathParam("childId"));
        String value = c.query.get("value");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            if (value == null || !format.format(format.parse(value)).equals(value)) {
                throw new ParseException(value, 0);
            }
        } catch (ParseException e) {
            throw new ApiError(40021, "日期格式错误");
        }
        JsonObject day = days(c.state, child, number(c.query.get("category"), 0), null).get(value);
        return day != null ? day : newDay(value);
    }

    /** The child's highlight videos still to be generated, and how many of them arrived after lastTimestamp. */
    private static Object lockCount(Call c) {
        JsonObject child = ownChild(c, c.pathParam("childId"));
        long since = 0;
        try {
            since = Long.parseLong(c.query.get("lastTimestamp"));
        } catch (NumberFormatException | NullPointerException ignored) {
            // no timestamp: everything counts as new
        }
        int locked = 0, unread = 0;
        for (JsonElement e : c.state.list("videos")) {
            JsonObject video = e.getAsJsonObject();
            if (shownTo(video, child) && State.integer(video, "categoryCode", 2) == 1 && lockStatus(video, child) == 1) {
                locked++;
                if (createdAt(video) > since) {
                    unread++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("unreadCount", unread);
        data.addProperty("unlockVideoCount", locked);
        return data;
    }

    /** Generates a locked highlight video for the parent's child, spending the highlight card that expires first. */
    private static Object unlock(Call c) {
        JsonObject user = c.user();
        String phone = State.str(user, "phone");
        JsonObject video = State.byInt(c.state.list("videos"), "id", number(c.pathParam("videoId"), -1));
        JsonObject lockedChild = null;
        boolean visible = false;
        if (video != null) {
            for (JsonObject child : c.state.children(phone, true)) {
                visible |= shownTo(video, child);
                if (shownTo(video, child) && lockStatus(video, child) == 1 && lockedChild == null) {
                    lockedChild = child;
                }
            }
        }
        if (!visible) {
            throw new ApiError(40024, "视频不存在");
        }
        if (lockedChild == null) {
            return count(c.state, user, 1);
        }
        JsonObject card = null;
        for (JsonObject k : cards(c.state, user)) {
            if (State.integer(k, "type", 1) == 1 && usable(k)
                    && (card == null || expireTime(k) < expireTime(card))) {
                card = k;
            }
        }
        if (card == null) {
            throw new ApiError(40023, "高光时刻生成卡不足，请购买套餐");
        }
        card.addProperty("remainCount", State.integer(card, "remainCount", 0) - 1);
        JsonArray lockedFor = video.has("lockedFor") ? video.getAsJsonArray("lockedFor") : new JsonArray();
        for (int i = lockedFor.size() - 1; i >= 0; i--) {
            if (lockedFor.get(i).getAsInt() == State.integer(lockedChild, "id", 0)) {
                lockedFor.remove(i);
            }
        }
        if (State.integer(video, "lockStatus", 0) == 1) {
            video.addProperty("lockStatus", 0);
        }
        video.addProperty("unlockUser", State.str(user, "nickName"));
        return count(c.state, user, 1);
    }

    /** The parent's cards left by type (camera time in seconds) and the time until the first usable one expires. */
    private static Object cardCount(Call c) {
        JsonObject user = c.user();
        if (!c.pathParam("uid").equals(State.str(user, "userId"))) {
            throw new ApiError(40025, "无权查看该用户的卡券");
        }
        long now = System.currentTimeMillis();
        long soonest = 0;
        for (JsonObject k : cards(c.state, user)) {
            if (usable(k)) {
                long left = expireTime(k) - now;
                soonest = soonest == 0 ? left : Math.min(soonest, left);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("highlightCount", count(c.state, user, 1));
        data.addProperty("monitorCount", count(c.state, user, 2));
        data.addProperty("growthCount", count(c.state, user, 3));
        data.addProperty("aiCount", count(c.state, user, 4));
        data.addProperty("classVideoCount", 0);
        data.addProperty("minRemainingTerm", soonest);
        return data;
    }

    /** The activity banners for the child's school payment method (offline-pay schools get none). */
    private static Object banners(Call c) {
        JsonObject child = ownChild(c, c.query.get("childId"));
        int method = paymentMethod(c.state, child);
        JsonArray list = new JsonArray();
        for (JsonElement e : c.state.list("banners")) {
            JsonObject banner = e.getAsJsonObject();
            if (!banner.has("paymentMethods") || contains(banner.getAsJsonArray("paymentMethods"), method)) {
                JsonObject b = new JsonObject();
                b.addProperty("appModCode", State.str(banner, "appModCode"));
                b.addProperty("h5Url", State.str(banner, "h5Url"));
                b.addProperty("imageUrl", State.str(banner, "imageUrl") != null ? State.str(banner, "imageUrl") : media(State.str(banner, "img")));
                list.add(b);
            }
        }
        JsonObject data = new JsonObject();
        data.add("bannerList", list);
        return data;
    }

    /**
     * The live view of the child's class: status 1 school without cameras, 2 no service, 7 highlight service only,
     * 8 segment-pay parent without camera time, 4 camera under repair, 3 outside the opening period, 5 live.
     */
    private static Object liveInfo(Call c) {
        JsonObject user = c.user();
        JsonObject child = ownChild(c, c.pathParam("childId"));
        JsonObject school = c.state.school();
        JsonObject rights = rights(child);
        JsonObject cls = c.state.schoolClass(State.integer(child, "classId", 0));
        String period = State.str(cls, "monitorOpenPeriod") != null ? State.str(cls, "monitorOpenPeriod")
                : State.str(school, "monitorOpenPeriod") != null ? State.str(school, "monitorOpenPeriod") : "08:00-17:30";
        JsonArray cameras = new JsonArray();
        boolean repairing = false;
        for (JsonElement e : c.state.list("cameras")) {
            JsonObject camera = e.getAsJsonObject();
            if (State.integer(camera, "classId", 0) == State.integer(child, "classId", -1)) {
                JsonObject b = new JsonObject();
                b.addProperty("name", State.str(camera, "name"));
                b.addProperty("url", State.str(camera, "url") != null ? State.str(camera, "url") : media(State.str(camera, "file")));
                cameras.add(b);
                repairing |= State.bool(camera, "repairing", false);
            }
        }
        int method = paymentMethod(c.state, child);
        int status;
        String message;
        if (State.integer(child, "schoolMonitorVip", State.integer(school, "monitorVip", 1)) != 1) {
            status = 1;
            message = "学校暂未开通看看宝宝服务";
        } else if (method == 3 && count(c.state, user, 2) == 0) {
            status = 8;
            message = "看看宝宝时长已用完，请购买套餐";
        } else if (method == 2 && !rights.has("monitorDays") && !rights.has("trialDays")) {
            status = rights.has("highlightDays") ? 7 : 2;
            message = rights.has("highlightDays") ? "您未开通看看宝宝权限，可前往权益中心购买" : "您还未开通看看宝宝服务";
        } else if (repairing) {
            status = 4;
            message = "摄像头维护中，请稍后再来";
        } else if (!inPeriod(period, State.str(c.state.settings(), "videoClock"))) {
            status = 3;
            message = "未到播放时间";
        } else {
            status = 5;
            message = "";
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("message", message);
        data.addProperty("monitorOpen", status == 5);
        data.addProperty("monitorOpenPeriod", period);
        data.addProperty("beginTime", period.substring(0, 5));
        data.addProperty("endTime", period.substring(period.length() - 5));
        data.addProperty("expireTime", rights.has("monitorDays") ? new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis() + State.integer(rights, "monitorDays", 0) * DAY)) : "");
        data.add("cameras", cameras);
        return data;
    }

    /** readStatus 1 when every AI report of the child is read; code 20046 when the child has none. */
    private static Object aiStatus(Call c) {
        JsonObject child = ownChild(c, c.pathParam("childId"));
        boolean any = false, unread = false;
        for (JsonElement e : c.state.list("aiReports")) {
            JsonObject report = e.getAsJsonObject();
            if (State.integer(report, "childId", 0) == State.integer(child, "id", -1)) {
                any = true;
                unread |= !State.bool(report, "read", false);
            }
        }
        if (!any) {
            throw new ApiError(20046, "暂无观察报告");
        }
        JsonObject data = new JsonObject();
        data.addProperty("readStatus", unread ? 0 : 1);
        return data;
    }

    /** The child's growth-album sign-in progress (the child's "growthAlbum"), with the example video. */
    private static Object signStatus(Call c) {
        JsonObject child = ownChild(c, c.query.get("childId"));
        JsonObject album = child.has("growthAlbum") && child.get("growthAlbum").isJsonObject()
                ? child.getAsJsonObject("growthAlbum") : new JsonObject();
        JsonObject example = State.object(c.state.data, "growthExample");
        JsonObject growth = State.byInt(c.state.list("videos"), "id", State.integer(album, "growthVideoId", 0));
        int totalSign = State.integer(album, "totalSign", 7);
        JsonObject data = new JsonObject();
        data.addProperty("childName", State.str(child, "name"));
        data.addProperty("display", growth == null ? 0 : 1);
        data.addProperty("exampleVideo", State.str(example, "videoUrl"));
        data.addProperty("exampleVideoImg", State.str(example, "videoImg"));
        data.addProperty("growthVideoId", growth == null ? 0 : State.integer(growth, "id", 0));
        data.addProperty("growthVideoImg", growth == null ? null : State.str(growth, "videoImg"));
        data.addProperty("growthVideoSaveStatus", 0);
        data.addProperty("growthVideoUrl", growth == null ? "" : State.str(growth, "videoUrl"));
        data.addProperty("recommendVideoId", State.integer(album, "recommendVideoId", 0));
        data.addProperty("signNum", Math.min(totalSign, State.integer(album, "signNum", 0)));
        data.addProperty("signStatus", State.bool(album, "signedToday", false) ? 1 : 0);
        data.addProperty("totalSign", totalSign);
        data.addProperty("signUnOpenDoc", "签满" + totalSign + "天即可解锁宝宝成长相册");
        data.addProperty("unSignDoc", "每天观看一个推荐视频即完成签到");
        data.addProperty("signUnOpenFrameDoc", "我们将在学期末为宝宝生成成长相册");
        return data;
    }

    // ---- shared with other areas

    /** The signed-in parent's confirmed child with this id; otherwise the business error the app shows. */
    public static JsonObject ownChild(Call c, String childId) {
        String phone = State.str(c.user(), "phone");
        JsonObject child = c.state.child(number(childId, Integer.MIN_VALUE));
        JsonObject g = child == null ? null : c.state.guardian(child, phone);
        if (g == null || !State.bool(g, "confirmed", false)) {
            throw new ApiError(40020, "无权查看该宝宝");
        }
        return child;
    }

    /** The parent's cards: "cards" records whose pid (or parentId) is the user id. */
    public static List<JsonObject> cards(State s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("cards")) {
            JsonObject card = e.getAsJsonObject();
            String owner = State.str(card, "pid") != null ? State.str(card, "pid") : State.str(card, "parentId");
            if (owner != null && owner.equals(State.str(user, "userId"))) {
                out.add(card);
            }
        }
        return out;
    }

    /** A card's expiry in epoch ms: expireTime, or expireInDays from now (seeded so that the seed does not age). */
    public static long expireTime(JsonObject card) {
        if (card.has("expireTime") && !card.get("expireTime").isJsonNull()) {
            return card.get("expireTime").getAsLong();
        }
        double days = card.has("expireInDays") ? card.get("expireInDays").getAsDouble() : 365;
        return System.currentTimeMillis() + (long) (days * DAY);
    }

    /** What is left on the parent's unexpired cards of a type (1 highlight, 2 camera seconds, 3 growth, 4 AI). */
    public static int count(State s, JsonObject user, int type) {
        int n = 0;
        for (JsonObject k : cards(s, user)) {
            if (State.integer(k, "type", 1) == type && usable(k)) {
                n += State.integer(k, "remainCount", 0);
            }
        }
        return n;
    }

    // ---- feed days

    private static TreeMap<String, JsonObject> days(State s, JsonObject child, int category, Integer lockStatus) {
        boolean highlights = highlightsOpen(s, child);
        TreeMap<String, JsonObject> days = new TreeMap<>(Collections.reverseOrder());
        for (JsonObject video : newestFirst(s.list("videos"))) {
            int code = State.integer(video, "categoryCode", 2);
            int lock = lockStatus(video, child);
            if (!shownTo(video, child) || (category != 0 && code != category) || (code == 1 && !highlights)
                    || (lockStatus != null && lock != lockStatus)) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.addProperty("videoId", State.integer(video, "id", 0));
            b.addProperty("categoryCode", code);
            b.addProperty("categoryName", code == 1 ? "高光时刻" : "班级活动");
            b.addProperty("lockStatus", lock);
            b.addProperty("videoTitle", State.str(video, "videoTitle"));
            b.addProperty("tagName", State.str(video, "tagName"));
            // a locked highlight is not generated yet: it has no picture or file
            b.addProperty("videoImg", lock == 1 ? "" : media(State.str(video, "videoImg") != null ? State.str(video, "videoImg") : State.str(video, "img")));
            b.addProperty("videoUrl", lock == 1 ? "" : media(State.str(video, "videoUrl") != null ? State.str(video, "videoUrl") : State.str(video, "file")));
            b.addProperty("videoDuration", State.integer(video, "videoDuration", 0));
            b.addProperty("createTime", dateString(video) + "T" + time(video));
            b.addProperty("collectStatus", 0);
            b.addProperty("countNum", State.integer(video, "countNum", 0));
            b.addProperty("bucketName", "");
            b.addProperty("keyName", "");
            b.addProperty("regionId", 0);
            b.addProperty("saveStatus", "0");
            b.addProperty("unlockUser", State.str(video, "unlockUser") == null ? "" : State.str(video, "unlockUser"));
            day(days, dateString(video)).getAsJsonArray("videos").add(b);
        }
        for (JsonObject batch : newestFirst(s.list("pictures"))) {
            String imageCategory = State.str(batch, "imageCategory") == null ? "2" : State.str(batch, "imageCategory");
            if (!shownTo(batch, child) || (category != 0 && !imageCategory.equals(String.valueOf(category)))
                    || ("1".equals(imageCategory) && !highlights) || (lockStatus != null && lockStatus == 1)) {
                continue;
            }
            String showType = State.str(batch, "showType");
            JsonArray all = new JsonArray();
            JsonArray shown = new JsonArray();
            for (JsonElement url : batch.getAsJsonArray("images")) {
                JsonObject p = new JsonObject();
                p.addProperty("imageCategory", imageCategory);
                p.addProperty("imageModel", 1);
                p.addProperty("imageUrl", media(url.getAsString()));
                p.addProperty("thumbnailUrl", media(url.getAsString()));
                all.add(p);
                if (shown.size() < SHOWN[number(showType, 1)]) {
                    shown.add(p);
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("showType", showType);
            b.addProperty("releaseTime", dateString(batch) + "T" + time(batch));
            b.add("showPicture", shown);
            b.add("pictureVos", all);
            day(days, dateString(batch)).getAsJsonArray("imageBatches").add(b);
        }
        return days;
    }

    private static JsonObject day(TreeMap<String, JsonObject> days, String date) {
        JsonObject day = days.get(date);
        if (day == null) {
            day = newDay(date);
            days.put(date, day);
        }
        return day;
    }

    private static JsonObject newDay(String date) {
        JsonObject day = new JsonObject();
        day.addProperty("dateString", date);
        day.add("videos", new JsonArray());
        day.add("imageBatches", new JsonArray());
        return day;
    }

    private static List<JsonObject> newestFirst(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, (a, b) -> Long.compare(createdAt(b), createdAt(a)));
        return list;
    }

    /** Highlights are part of the service: schools paying by time show them only with a highlight, camera or trial right. */
    private static boolean highlightsOpen(State s, JsonObject child) {
        JsonObject rights = rights(child);
        return paymentMethod(s, child) != 2
                || rights.has("highlightDays") || rights.has("monitorDays") || rights.has("trialDays");
    }

    private static boolean shownTo(JsonObject item, JsonObject child) {
        int id = State.integer(child, "id", 0);
        return State.integer(item, "childId", Integer.MIN_VALUE) == id
                || (item.has("childIds") && contains(item.getAsJsonArray("childIds"), id))
                || State.integer(item, "classId", Integer.MIN_VALUE) == State.integer(child, "classId", 0);
    }

    /** 1 while the highlight is not generated for this child (lockedFor), else the video's own lockStatus. */
    private static int lockStatus(JsonObject video, JsonObject child) {
        return video.has("lockedFor") && contains(video.getAsJsonArray("lockedFor"), State.integer(child, "id", 0))
                ? 1 : State.integer(video, "lockStatus", 0);
    }

    private static boolean usable(JsonObject card) {
        return State.integer(card, "remainCount", 0) > 0 && expireTime(card) > System.currentTimeMillis();
    }

    /** yyyy-MM-dd HH:mm:ss: createTime, or daysAgo days before today at time. */
    private static String created(JsonObject item) {
        if (!item.has("daysAgo") && State.str(item, "createTime") != null) {
            return State.str(item, "createTime").replace('T', ' ');
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -State.integer(item, "daysAgo", 0));
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " "
                + (State.str(item, "time") == null ? "09:00:00" : State.str(item, "time"));
    }

    private static String dateString(JsonObject item) {
        return created(item).substring(0, 10);
    }

    private static String time(JsonObject item) {
        return created(item).substring(11);
    }

    private static long createdAt(JsonObject item) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created(item)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String media(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : MEDIA + path;
    }

    /** Whether the time of day (the setting "videoClock" HH:mm stands in for it when set) is in one of the ranges. */
    private static boolean inPeriod(String period, String clock) {
        String now = clock != null && clock.matches("\\d{2}:\\d{2}") ? clock : new SimpleDateFormat("HH:mm").format(new Date());
        for (String range : period.split(",")) {
            String[] ends = range.trim().split("-");
            if (ends.length == 2 && now.compareTo(ends[0]) >= 0 && now.compareTo(ends[1]) <= 0) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject rights(JsonObject child) {
        return child.has("rights") && child.get("rights").isJsonObject() ? child.getAsJsonObject("rights") : new JsonObject();
    }

    private static int paymentMethod(State s, JsonObject child) {
        return State.integer(child, "schoolPaymentMethod", State.integer(s.school(), "paymentMethod", 2));
    }

    private static boolean contains(JsonArray a, int value) {
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    private static int number(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
