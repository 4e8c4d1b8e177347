// Stand-in for the app's backend, growth albums, AI reports and web pages: a child's albums by term
// ("growthAlbums", the school's current term "growthPeriod"), unlocking one with a growth-album card, its share link
// and H5 page; the AI reports ("aiReports") of a child, unlocking one with an AI card, and its H5 page, which marks it
// read; the sign-in of the v1 album, counted when the recommended video is opened (VideoApi.info calls watched); the
// base library's feedback screen (family types and submission, answered as PersonApi answers the app's); the policy
// and agreement pages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GrowthApi {

    private static final String MEDIA = "https://center.example/files/";
    private static final String H5 = "https://center.example/h5/";

    private GrowthApi() {
    }

    static void register(Router r) {
        r.get("/api/v1/growthalbum/{childId}", GrowthApi::current);
        r.get("/api/v1/growthalbum/list/{childId}", GrowthApi::albums);
        r.post("/api/v1/growthalbum/unlock/{albumId}", GrowthApi::unlockAlbum);
        r.get("/api/v1/growthalbum/share/{albumId}", GrowthApi::share);
        r.get("/h5/growthalbum/{page}", GrowthApi::albumPage);
        r.get("/hlzjz/api/v1/aiobserve/growth/report/{childId}", GrowthApi::reports);
        r.post("/hlzjz/api/v1/aiobserve/unlock/{reportId}/{childId}", GrowthApi::unlockReport);
        r.get("/h5/aiobserve/report/{page}", GrowthApi::reportPage);
        r.get("/family/api/v1/feedback/type", PersonApi::feedbackTypes);
        r.post("/family/api/v1/feedback", PersonApi::feedback);
        for (String name : new String[]{"privacy", "agreement", "rights_interests", "month_agreement", "segment_agreement"}) {
            r.get("/policy/" + name + ".html", c -> page(policyTitle(name)));
        }
        r.get("/doc/app/kidcare/privacy.html", c -> page("个人信息保护政策"));
        r.get("/doc/app/kidcare/agreement.html", c -> page("用户服务协议"));
    }

    // ---- growth albums (v2)

    /**
     * The album of the school's current term; without one, currentPeriod 0 and hasHistory telling whether older albums
     * exist (none: the sample album, whose url is the sample page).
     */
    private static Object current(Call c) {
        JsonObject child = FeedApi.ownChild(c, c.pathParam("childId"));
        int period = State.integer(c.state.school(), "growthPeriod", 0);
        List<JsonObject> albums = albums(c.state, child);
        JsonObject current = null;
        for (JsonObject album : albums) {
            if (period != 0 && State.integer(album, "period", 0) == period) {
                current = album;
            }
        }
        boolean history = albums.size() > (current == null ? 0 : 1);
        JsonObject data = new JsonObject();
        if (current == null) {
            JsonObject sample = State.object(c.state.data, "growthSample");
            data.addProperty("currentPeriod", 0);
            data.addProperty("hasHistory", history ? 1 : 0);
            data.addProperty("id", 0);
            data.addProperty("lockStatus", 0);
            data.addProperty("name", State.str(sample, "name"));
            data.addProperty("firstPageUrl", media(State.str(sample, "cover")));
            data.addProperty("url", H5 + "growthalbum/sample.html");
            data.addProperty("sampleUrl", H5 + "growthalbum/sample.html");
            return data;
        }
        data.addProperty("currentPeriod", period);
        data.addProperty("hasHistory", history ? 1 : 0);
        copyAlbum(current, data);
        data.addProperty("sampleUrl", H5 + "growthalbum/sample.html");
        return data;
    }

    /** Every album of the child, newest term first. */
    private static Object albums(Call c) {
        JsonObject child = FeedApi.ownChild(c, c.pathParam("childId"));
        JsonArray list = new JsonArray();
        for (JsonObject album : albums(c.state, child)) {
            JsonObject b = new JsonObject();
            copyAlbum(album, b);
            b.addProperty("publishTime", State.str(album, "publishTime"));
            list.add(b);
        }
        return list;
    }

    /** Unlocks an album of the parent's child, spending the growth-album card (type 3) that expires first. */
    private static Object unlockAlbum(Call c) {
        JsonObject user = c.user();
        JsonObject album = ownAlbum(c, user, c.pathParam("albumId"));
        if (!State.bool(album, "locked", false)) {
            return null;
        }
        spend(c.state, user, 3, new ApiError(40061, "没有可用的成长相册兑换卡"));
        album.addProperty("locked", false);
        return null;
    }

    /** The album's share link (a JSON string); locked albums are not shared. */
    private static Object share(Call c) {
        JsonObject album = ownAlbum(c, c.user(), c.pathParam("albumId"));
        if (State.bool(album, "locked", false)) {
            throw new ApiError(40062, "先兑换才可以分享哦~");
        }
        return H5 + "growthalbum/" + State.integer(album, "id", 0) + ".html?share=1";
    }

    /** The album's H5 page ({id}.html, or sample.html); a locked album's page is refused. */
    private static Object albumPage(Call c) {
        String page = c.pathParam("page");
        if ("sample.html".equals(page)) {
            return page(State.str(State.object(c.state.data, "growthSample"), "name"));
        }
        JsonObject album = State.byInt(c.state.list("growthAlbums"), "id", number(page.replace(".html", "")));
        if (album == null) {
            return html(404, "相册不存在");
        }
        if (State.bool(album, "locked", false)) {
            return html(403, "该相册尚未兑换");
        }
        return page(State.str(album, "name"));
    }

    private static List<JsonObject> albums(State s, JsonObject child) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("growthAlbums")) {
            JsonObject album = e.getAsJsonObject();
            if (State.integer(album, "childId", 0) == State.integer(child, "id", -1)) {
                out.add(album);
            }
        }
        Collections.sort(out, (a, b) -> Integer.compare(State.integer(b, "period", 0), State.integer(a, "period", 0)));
        return out;
    }

    private static void copyAlbum(JsonObject album, JsonObject into) {
        int id = State.integer(album, "id", 0);
        into.addProperty("id", id);
        into.addProperty("name", State.str(album, "name"));
        into.addProperty("lockStatus", State.bool(album, "locked", false) ? 1 : 0);
        into.addProperty("firstPageUrl", media(State.str(album, "cover")));
        into.addProperty("url", H5 + "growthalbum/" + id + ".html");
    }

    /** An album of one of the parent's confirmed children; otherwise the business error the app shows. */
    private static JsonObject ownAlbum(Call c, JsonObject user, String albumId) {
        JsonObject album = State.byInt(c.state.list("growthAlbums"), "id", number(albumId));
        if (album != null) {
            for (JsonObject child : c.state.children(State.str(user, "phone"), true)) {
                if (State.integer(child, "id", -1) == State.integer(album, "childId", 0)) {
                    return album;
                }
            }
        }
        throw new ApiError(40060, "相册不存在");
    }

    // ---- growth album (v1): sign-in by watching the recommended video

    /** Counts today's sign-in for the parent's children whose recommended video this is (once a day, up to totalSign). */
    static void watched(State s, JsonObject parent, JsonObject video) {
        for (JsonObject child : s.children(State.str(parent, "phone"), true)) {
            JsonElement a = child.get("growthAlbum");
            if (a == null || !a.isJsonObject()) {
                continue;
            }
            JsonObject album = a.getAsJsonObject();
            int signNum = State.integer(album, "signNum", 0);
            if (State.integer(album, "recommendVideoId", 0) == State.integer(video, "id", -1)
                    && !State.bool(album, "signedToday", false) && signNum < State.integer(album, "totalSign", 7)) {
                album.addProperty("signNum", signNum + 1);
                album.addProperty("signedToday", true);
            }
        }
    }

    // ---- AI reports

    /** The child's reports, newest first: reportId (a string), name, page, readStatus 1 when read, lockStatus 1 when locked. */
    private static Object reports(Call c) {
        JsonObject child = FeedApi.ownChild(c, c.pathParam("childId"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : c.state.list("aiReports")) {
            if (State.integer(e.getAsJsonObject(), "childId", 0) == State.integer(child, "id", -1)) {
                mine.add(e.getAsJsonObject());
            }
        }
        Collections.sort(mine, (a, b) -> Integer.compare(State.integer(b, "id", 0), State.integer(a, "id", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject report : mine) {
            int id = State.integer(report, "id", 0);
            JsonObject b = new JsonObject();
            b.addProperty("reportId", String.valueOf(id));
            b.addProperty("reportName", State.str(report, "name") != null ? State.str(report, "name") : "成长观察报告");
            b.addProperty("reportUrl", H5 + "aiobserve/report/" + id + ".html");
            b.addProperty("readStatus", State.bool(report, "read", false) ? 1 : 0);
            b.addProperty("lockStatus", State.bool(report, "locked", false) ? 1 : 0);
            list.add(b);
        }
        return list;
    }

    /** Unlocks a report of the parent's child, spending the AI card (type 4) that expires first. */
    private static Object unlockReport(Call c) {
        JsonObject user = c.user();
        JsonObject child = FeedApi.ownChild(c, c.pathParam("childId"));
        JsonObject report = State.byInt(c.state.list("aiReports"), "id", number(c.pathParam("reportId")));
        if (report == null || State.integer(report, "childId", 0) != State.integer(child, "id", -1)) {
            throw new ApiError(40063, "报告不存在");
        }
        if (!State.bool(report, "locked", false)) {
            return null;
        }
        spend(c.state, user, 4, new ApiError(40064, "您还未获得AI观察师兑换卡，敬请期待!"));
        report.addProperty("locked", false);
        return null;
    }

    /** The report's H5 page; serving it marks the report read. A locked report's page is refused. */
    private static Object reportPage(Call c) {
        JsonObject report = State.byInt(c.state.list("aiReports"), "id", number(c.pathParam("page").replace(".html", "")));
        if (report == null) {
            return html(404, "报告不存在");
        }
        if (State.bool(report, "locked", false)) {
            return html(403, "该报告尚未兑换");
        }
        report.addProperty("read", true);
        return page(State.str(report, "name") != null ? State.str(report, "name") : "成长观察报告");
    }

    // ---- helpers

    /** Takes one use off the parent's usable card of this type that expires first, or throws the given error. */
    private static void spend(State s, JsonObject user, int type, ApiError none) {
        JsonObject card = null;
        for (JsonObject k : FeedApi.cards(s, user)) {
            if (State.integer(k, "type", 1) == type && State.integer(k, "remainCount", 0) > 0
                    && FeedApi.expireTime(k) > System.currentTimeMillis()
                    && (card == null || FeedApi.expireTime(k) < FeedApi.expireTime(card))) {
                card = k;
            }
        }
        if (card == null) {
            throw none;
        }
        card.addProperty("remainCount", State.integer(card, "remainCount", 0) - 1);
    }

    private static String policyTitle(String name) {
        switch (name) {
            case "privacy":
                return "个人信息保护政策";
            case "agreement":
                return "用户服务协议";
            default:
                return "权益服务协议";
        }
    }

    private static Raw page(String title) {
        return html(200, title);
    }

    private static Raw html(int status, String title) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3></body></html>";
        return new Raw(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String media(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : MEDIA + path;
    }

    private static int number(String s) {
        try {
            return s == null ? Integer.MIN_VALUE : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }
}
