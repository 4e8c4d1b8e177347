// Stand-in for the app's backend, videos, favourites and cards: a video's info, play count,
// favourites of the signed-in account, clips cut from a video, a child's videos by category and title,
// camera-time metering on the parent's cards and the exchange-card list. The camera's live info and the
// banners, which the home tab asks for too, are FeedApi's.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoApi {

    static final String MEDIA = "https://center.example/files/";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Pattern CLIP_TIME = Pattern.compile("^(\\d{2}):(\\d{2}):(\\d{2})$");

    private VideoApi() {
    }

    static void register(Router r) {
        r.get("/service/api/v1/video/{videoId}/info", VideoApi::info);
        r.get("/service/api/v1/video/{childId}/{videoId}/info", VideoApi::childInfo);
        r.put("/service/api/v1/video/{videoId}/play/count", VideoApi::playCount);
        r.post("/service/api/v1/video/favourite/{childId}/{videoId}", VideoApi::collect);
        r.delete("/service/api/v1/video/favourite/{videoId}", VideoApi::uncollect);
        r.get("/app/api/v1/video/favourites", VideoApi::favourites);
        r.post("/app/v1/api/video/cut", VideoApi::cut);
        r.get("/hlzjz/api/v1/video/{childId}/videos", VideoApi::videos);
        r.put("/app/api/card/v1/monitor/consume", VideoApi::consume);
        r.get("/hlzjz/api/card/v1/parent/{uid}/cards", VideoApi::cards);
    }

    // ---- videos

    /** GET: a video the signed-in parent's children may see, with this account's collect state. */
    private static Object info(Call c) {
        JsonObject parent = c.user();
        JsonObject video = video(c.state, c.pathParam("videoId"));
        if (video == null || viewer(c.state, parent, video) == null) {
            throw new ApiError(40401, "视频不存在或已删除");
        }
        GrowthApi.watched(c.state, parent, video);
        return infoBean(c.state, parent, video);
    }

    /** GET: the same for one named child of the parent. */
    private static Object childInfo(Call c) {
        JsonObject parent = c.user();
        JsonObject child = ownChild(c, c.pathParam("childId"));
        JsonObject video = video(c.state, c.pathParam("videoId"));
        if (video == null || !sees(child, video)) {
            throw new ApiError(40401, "视频不存在或已删除");
        }
        return infoBean(c.state, parent, video);
    }

    private static Object playCount(Call c) {
        JsonObject parent = c.user();
        JsonObject video = video(c.state, c.pathParam("videoId"));
        if (video == null || viewer(c.state, parent, video) == null) {
            throw new ApiError(40401, "视频不存在或已删除");
        }
        video.addProperty("countNum", State.integer(video, "countNum", 0) + 1);
        return null;
    }

    /** POST: the parent collects a video of this child. Favourites belong to the account. */
    private static Object collect(Call c) {
        JsonObject parent = c.user();
        JsonObject child = ownChild(c, c.pathParam("childId"));
        JsonObject video = video(c.state, c.pathParam("videoId"));
        if (video == null || !sees(child, video)) {
            throw new ApiError(40401, "视频不存在或已删除");
        }
        String userId = State.str(parent, "userId");
        if (favourite(c.state, userId, State.integer(video, "id", 0)) != null) {
            throw new ApiError(40901, "已收藏过该视频");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", userId);
        f.addProperty("childId", State.integer(child, "id", 0));
        f.addProperty("videoId", State.integer(video, "id", 0));
        f.addProperty("collectTime", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        c.state.list("favourites").add(f);
        return null;
    }

    /** DELETE: the app names no child, so the account's favourite of this video goes. */
    private static Object uncollect(Call c) {
        JsonObject parent = c.user();
        int videoId = number(c.pathParam("videoId"));
        JsonObject f = favourite(c.state, State.str(parent, "userId"), videoId);
        if (f == null) {
            throw new ApiError(40402, "该视频未收藏");
        }
        c.state.list("favourites").remove(f);
        return null;
    }

    /** GET: the account's favourites, newest first, paged. */
    private static Object favourites(Call c) {
        JsonObject parent = c.user();
        String userId = State.str(parent, "userId");
        List<JsonObject> rows = new ArrayList<>();
        JsonArray list = c.state.list("favourites");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject f = list.get(i).getAsJsonObject();
            JsonObject video = video(c.state, State.str(f, "videoId"));
            if (userId.equals(State.str(f, "userId")) && video != null) {
                JsonObject row = new JsonObject();
                row.addProperty("videoId", State.integer(video, "id", 0));
                row.addProperty("categoryCode", State.integer(video, "categoryCode", 0));
                row.addProperty("category", categoryName(video));
                row.addProperty("collectStatus", "1");
                row.addProperty("collectTime", State.str(f, "collectTime"));
                row.addProperty("createTime", createTime(video));
                row.addProperty("tagName", State.str(video, "tagName"));
                row.add("updateTime", JsonNull.INSTANCE);
                row.addProperty("videoDuration", State.integer(video, "videoDuration", 0));
                row.addProperty("videoImg", media(State.str(video, "img")));
                row.addProperty("videoTitle", State.str(video, "videoTitle"));
                row.addProperty("videoUrl", media(State.str(video, "file")));
                rows.add(row);
            }
        }
        return page(rows, number(c.query.get("pageNum"), 1), number(c.query.get("pageSize"), 10));
    }

    /** POST: cuts a clip of a video the child may see; the clip becomes the child's own video ("我的视频"). */
    private static Object cut(Call c) {
        JsonObject parent = c.user();
        if (!State.str(parent, "userId").equals(c.field("userId"))) {
            throw new ApiError(40301, "无权操作");
        }
        JsonObject child = ownChild(c, c.field("childId"));
        JsonObject source = video(c.state, c.field("videoId"));
        if (source == null || !sees(child, source)) {
            throw new ApiError(40401, "视频不存在或已删除");
        }
        String title = c.field("newVideoTitle");
        if (title == null || title.trim().isEmpty() || title.length() > 15) {
            throw new ApiError(40003, "视频名称需为1到15个字");
        }
        int start = seconds(c.field("cutStartTime"));
        int end = seconds(c.field("cutEndTime"));
        if (start < 0 || end < 0 || start >= end || end > State.integer(source, "videoDuration", 0)) {
            throw new ApiError(40004, "剪切时间有误");
        }
        int max = 0;
        for (JsonElement e : c.state.list("videos")) {
            max = Math.max(max, State.integer(e.getAsJsonObject(), "id", 0));
        }
        JsonObject clip = new JsonObject();
        clip.addProperty("id", max + 1);
        clip.addProperty("childId", State.integer(child, "id", 0));
        clip.addProperty("categoryCode", 3);
        clip.addProperty("category", "我的视频");
        clip.addProperty("videoTitle", title);
        clip.addProperty("tagName", title);
        clip.addProperty("file", State.str(source, "file"));
        clip.addProperty("img", State.str(source, "img"));
        clip.addProperty("videoDuration", end - start);
        clip.addProperty("createTime", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        clip.addProperty("countNum", 0);
        clip.addProperty("sourceVideoId", State.integer(source, "id", 0));
        clip.addProperty("cutStartTime", c.field("cutStartTime"));
        clip.addProperty("cutEndTime", c.field("cutEndTime"));
        c.state.list("videos").add(clip);
        System.out.println("[standin]   clip " + (max + 1) + " of video " + State.integer(source, "id", 0) + " for child " + State.integer(child, "id", 0));
        return null;
    }

    /** GET: the child's videos of a category (1 highlights, 2 class activities, 3 own clips), title search, paged. */
    private static Object videos(Call c) {
        c.user();
        JsonObject child = ownChild(c, c.pathParam("childId"));
        String category = c.query.get("categoryCode");
        String title = c.query.get("title");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject video : visible(c.state, child)) {
            if (category != null && !category.isEmpty() && !category.equals(State.str(video, "categoryCode"))) {
                continue;
            }
            String t = State.str(video, "videoTitle");
            if (title != null && !title.isEmpty() && (t == null || !t.contains(title))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("videoId", State.integer(video, "id", 0));
            row.addProperty("category", categoryName(video));
            row.addProperty("createTime", createTime(video));
            row.addProperty("videoDuration", State.integer(video, "videoDuration", 0));
            row.addProperty("videoImg", media(State.str(video, "img")));
            row.addProperty("videoUrl", media(State.str(video, "file")));
            row.addProperty("videoTitle", t);
            row.addProperty("countNum", State.integer(video, "countNum", 0));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject v) -> State.str(v, "createTime")).reversed()
                .thenComparing(v -> -State.integer(v, "videoId", 0)));
        return page(rows, number(c.query.get("pageNum"), 1), number(c.query.get("pageSize"), 10));
    }

    // ---- camera time and cards

    /** PUT {"duration":N}: takes N watched seconds off the parent's camera-time cards; answers the seconds left. */
    private static Object consume(Call c) {
        JsonObject parent = c.user();
        String userId = State.str(parent, "userId");
        int duration = State.integer(c.json(), "duration", -1);
        if (duration < 0 || duration > 3600) {
            throw new ApiError(40001, "观看时长有误");
        }
        int left = duration;
        List<JsonObject> cards = cameraCards(c.state, userId);
        for (JsonObject card : cards) {
            int remain = State.integer(card, "remainCount", 0);
            int used = Math.min(remain, left);
            card.addProperty("remainCount", remain - used);
            left -= used;
        }
        parent.addProperty("cameraSecondsWatched", State.integer(parent, "cameraSecondsWatched", 0) + duration);
        int remaining = cameraSeconds(c.state, userId);
        System.out.println("[standin]   camera time " + duration + " s for user " + userId + ", " + remaining + " s left");
        return remaining;
    }

    // ---- cards

    /**
     * GET: the parent's exchange cards. type absent or 0: all; 5: all but camera-time cards; 1..4: that type.
     * orderType 1: newest first; 2: expiring first. Camera-time counts are seconds.
     */
    private static Object cards(Call c) {
        JsonObject parent = c.user();
        String userId = State.str(parent, "userId");
        if (!userId.equals(c.pathParam("uid")) || (c.query.containsKey("parentId") && !userId.equals(c.query.get("parentId")))) {
            throw new ApiError(40301, "无权查看");
        }
        int type = number(c.query.get("type"), 0);
        int order = number(c.query.get("orderType"), 1);
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.state.list("cards")) {
            JsonObject card = e.getAsJsonObject();
            int t = State.integer(card, "type", 1);
            if (!userId.equals(owner(card)) || (type == 5 && t == 2) || (type >= 1 && type <= 4 && t != type)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", State.integer(card, "id", 0));
            row.addProperty("cid", State.integer(card, "cid", State.integer(card, "childId", 0)));
            row.addProperty("pid", Integer.parseInt(userId));
            row.addProperty("type", t);
            row.addProperty("orgCount", State.integer(card, "orgCount", 0));
            row.addProperty("remainCount", State.integer(card, "remainCount", 0));
            row.addProperty("expireTime", expireTime(card, now));
            row.addProperty("getFrom", State.integer(card, "getFrom", 1));
            String created = State.str(card, "createTime") != null ? State.str(card, "createTime")
                    : format(new Date(now - State.integer(card, "gotDaysAgo", 0) * DAY), "yyyy-MM-dd HH:mm:ss");
            row.addProperty("createTime", created);
            row.addProperty("updateTime", created);
            rows.add(row);
        }
        if (order == 2) {
            rows.sort(Comparator.comparingLong(r -> r.get("expireTime").getAsLong()));
        } else {
            rows.sort(Comparator.comparing((JsonObject r) -> State.str(r, "createTime")).reversed()
                    .thenComparing(r -> -State.integer(r, "id", 0)));
        }
        return page(rows, number(c.query.get("pageNum"), 1), number(c.query.get("pageSize"), 5));
    }

    // ---- helpers

    static JsonObject video(State s, String id) {
        return State.byInt(s.list("videos"), "id", number(id, -1));
    }

    /** A video is the child's own (childId) or its class's (classId). */
    static boolean sees(JsonObject child, JsonObject video) {
        return State.integer(video, "childId", -1) == State.integer(child, "id", -2)
                || State.integer(video, "classId", -1) == State.integer(child, "classId", -2);
    }

    /** The parent's confirmed child that may see the video, or null. */
    private static JsonObject viewer(State s, JsonObject parent, JsonObject video) {
        for (JsonObject child : s.children(State.str(parent, "phone"), true)) {
            if (sees(child, video)) {
                return child;
            }
        }
        return null;
    }

    private static List<JsonObject> visible(State s, JsonObject child) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("videos")) {
            if (sees(child, e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A child id from the request that must be one of the signed-in parent's confirmed children. */
    private static JsonObject ownChild(Call c, String childId) {
        JsonObject parent = c.user();
        int id = number(childId, -1);
        for (JsonObject child : c.state.children(State.str(parent, "phone"), true)) {
            if (State.integer(child, "id", 0) == id) {
                return child;
            }
        }
        throw new ApiError(40302, "无权查看该宝宝的信息");
    }

    private static JsonObject favourite(State s, String userId, int videoId) {
        for (JsonElement e : s.list("favourites")) {
            JsonObject f = e.getAsJsonObject();
            if (userId.equals(State.str(f, "userId")) && State.integer(f, "videoId", 0) == videoId) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject infoBean(State s, JsonObject parent, JsonObject video) {
        JsonObject f = favourite(s, State.str(parent, "userId"), State.integer(video, "id", 0));
        JsonObject b = new JsonObject();
        b.addProperty("videoId", State.integer(video, "id", 0));
        b.addProperty("category", categoryName(video));
        b.addProperty("collectStatus", f == null ? "0" : "1");
        b.addProperty("collectTime", f == null ? null : State.str(f, "collectTime"));
        b.addProperty("countNum", State.integer(video, "countNum", 0));
        b.addProperty("createTime", createTime(video));
        b.addProperty("lockStatus", State.integer(video, "lockStatus", 0));
        b.addProperty("saveStatus", "1");
        b.addProperty("tagName", State.str(video, "tagName") == null ? "" : State.str(video, "tagName"));
        b.addProperty("unlockUser", State.str(video, "unlockUser") == null ? "" : State.str(video, "unlockUser"));
        b.addProperty("videoDuration", State.integer(video, "videoDuration", 0));
        b.addProperty("videoImg", media(State.str(video, "img")));
        b.addProperty("videoTitle", State.str(video, "videoTitle"));
        b.addProperty("videoUrl", media(State.str(video, "file")));
        return b;
    }

    /** createTime, or daysAgo days before today at time (how the home tab's seed dates its videos). */
    private static String createTime(JsonObject video) {
        if (State.str(video, "createTime") != null) {
            return State.str(video, "createTime");
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -State.integer(video, "daysAgo", 0));
        return format(day.getTime(), "yyyy-MM-dd") + " " + (State.str(video, "time") == null ? "09:00:00" : State.str(video, "time"));
    }

    private static String categoryName(JsonObject video) {
        if (State.str(video, "category") != null) {
            return State.str(video, "category");
        }
        switch (State.integer(video, "categoryCode", 0)) {
            case 1:
                return "高光时刻";
            case 2:
                return "班级活动";
            case 3:
                return "我的视频";
            default:
                return "成长相册";
        }
    }

    /** The parent's unexpired camera-time cards with time left, soonest expiring first. */
    private static List<JsonObject> cameraCards(State s, String userId) {
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (userId.equals(owner(card)) && State.integer(card, "type", 0) == 2
                    && State.integer(card, "remainCount", 0) > 0 && expireTime(card, now) > now) {
                out.add(card);
            }
        }
        out.sort(Comparator.comparingLong(card -> expireTime(card, now)));
        return out;
    }

    private static int cameraSeconds(State s, String userId) {
        int sum = 0;
        for (JsonObject card : cameraCards(s, userId)) {
            sum += State.integer(card, "remainCount", 0);
        }
        return sum;
    }

    /** The card's parent: pid or parentId. */
    private static String owner(JsonObject card) {
        return State.str(card, "pid") != null ? State.str(card, "pid") : State.str(card, "parentId");
    }

    /** expireTime (epoch ms), or expireInDays from now (negative: expired), so the seed does not age. */
    private static long expireTime(JsonObject card, long now) {
        if (State.str(card, "expireTime") != null) {
            return card.get("expireTime").getAsLong();
        }
        return now + (long) (card.get("expireInDays") == null ? 30 * DAY : card.get("expireInDays").getAsDouble() * DAY);
    }

    private static int seconds(String hms) {
        Matcher m = hms == null ? null : CLIP_TIME.matcher(hms);
        if (m == null || !m.matches()) {
            return -1;
        }
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
    }

    private static JsonObject page(List<JsonObject> rows, int pageNum, int pageSize) {
        if (pageNum < 1 || pageSize < 1) {
            throw new ApiError(40001, "分页参数有误");
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < rows.size() && i < pageNum * pageSize; i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", rows.size());
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalPage", (rows.size() + pageSize - 1) / pageSize);
        data.add("list", list);
        return data;
    }

    /** A served file's URL (no query string: the app appends "?authorization=<token>"). */
    static String media(String file) {
        return file == null || file.isEmpty() ? "" : file.startsWith("https://") ? file : MEDIA + file;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    private static int number(String s) {
        return number(s, -1);
    }

    private static int number(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
