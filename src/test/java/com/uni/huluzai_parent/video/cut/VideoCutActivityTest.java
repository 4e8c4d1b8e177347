/*
 * Checks the video cut page opened through ARouter: a full cut whose request body is read back
 * from StandIn's recorded requests, the name and time checks that stop a cut before any request,
 * and a confirm after the video info failed to load. Tests reach the page with route, which only
 * starts it, or with open, which also waits for videoInfo. They then type into the time and name
 * fields and click confirm.
 */
package com.uni.huluzai_parent.video.cut;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.uni.baselib.utils.aria.AriaShadows;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.video.ShadowPlayingTextureView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@Config(shadows = {ShadowPlayingTextureView.class, AriaShadows.FileLength.class})
public class VideoCutActivityTest extends AppTestCase {

    @After
    public void leave() {
        // Jzvd keeps its players in static state, so releasing them here keeps one test's player
        // from reaching the next.
        Jzvd.releaseAllVideos();
    }

    // ARouter only records the start intent. The one-element array lets the polling lambda keep
    // the intent it finds, which then builds and resumes the page.
    private VideoCutActivity route(String videoId) {
        ARouter.getInstance().build("/parent/video/VideoCutActivity").withString("videoId", videoId).navigation();
        Intent[] next = new Intent[1];
        waitUntil("the cut route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        assertTrue(isClass(next[0], VideoCutActivity.class));
        return Robolectric.buildActivity(VideoCutActivity.class, next[0]).setup().get();
    }

    // Tests that read or cut the video need the asynchronously loaded videoInfo first.
    private VideoCutActivity open(String videoId) {
        VideoCutActivity page = route(videoId);
        waitUntil("the video info", 5000, () -> page.videoInfo != null);
        return page;
    }

    private static String text(VideoCutActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void type(VideoCutActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    // Returns the parsed body of the first recorded request to the cut path, whatever its method,
    // or null if there is none.
    private static JsonObject cutBody() {
        for (JsonElement e : StandIn.requests()) {
            JsonObject r = e.getAsJsonObject();
            if ("/app/v1/api/video/cut".equals(r.get("path").getAsString())) return JsonParser.parseString(r.get("body").getAsString()).getAsJsonObject();
        }
        return null;
    }

    @Test
    public void cutsAClipOnTheServer() {
        signIn("13800000001");
        VideoCutActivity page = open("601");
        assertEquals("小豆丁", text(page, R.id.tv_vt_title));
        assertEquals("滑梯上的笑脸", text(page, R.id.tv_cut_title));
        assertEquals("  3", text(page, R.id.tv_cut_num));
        assertEquals("2024-05-20    ", text(page, R.id.tv_cut_date));
        assertEquals("00", text(page, R.id.et1_cut_stop));
        assertEquals("01", text(page, R.id.et2_cut_stop));
        assertEquals("15", text(page, R.id.et3_cut_stop));

        // Only the seconds fields change. The start stays 00:00 plus 10, giving 00:00:10, and the
        // end stays 00:01 plus 05, giving 00:01:05; these are the values checked in the body
        // below.
        type(page, R.id.et3_cut_start, "10");
        type(page, R.id.et3_cut_stop, "05");
        type(page, R.id.et1_cut_name, "滑梯精彩片段");
        page.findViewById(R.id.tv_cut_confirm).performClick();
        assertEquals("小豆丁正在飞速加工视频中\n稍后前往我的视频中查看", dialogText(R.id.tv_dialog_single_content));
        waitUntil("the clip", 5000, () -> "剪切成功".equals(toastText()));
        assertTrue(page.isFinishing());
        JsonObject body = cutBody();
        assertNotNull(body);
        // childId and userId come with the signed-in account, not from anything typed on the page.
        assertEquals("101", body.get("childId").getAsString());
        assertEquals("10001", body.get("userId").getAsString());
        assertEquals("601", body.get("videoId").getAsString());
        assertEquals("00:00:10", body.get("cutStartTime").getAsString());
        assertEquals("00:01:05", body.get("cutEndTime").getAsString());
        assertEquals("滑梯精彩片段", body.get("newVideoTitle").getAsString());
    }

    @Test
    public void theNameAndTimesAreCheckedBeforeSending() {
        signIn("13800000001");
        VideoCutActivity page = open("601");
        // With nothing typed, the missing name is reported first, in a dialog.
        page.findViewById(R.id.tv_cut_confirm).performClick();
        assertEquals("请输入视频名称", dialogText(R.id.tv_dialog_single_content));

        // Sixteen characters is one over the limit of 15, so a toast rather than a dialog answers
        // this time.
        type(page, R.id.et1_cut_name, "一二三四五六七八九十一二三四五六");
        page.findViewById(R.id.tv_cut_confirm).performClick();
        assertEquals("视频名称最多15个字", toastText());

        type(page, R.id.et1_cut_name, "片段");
        // The field holds 59 at most, so 75 is cut to 59. With the start at 00:59:00, after the
        // 00:01:15 end, confirm shows the time dialog.
        type(page, R.id.et2_cut_start, "75");
        assertEquals("59", text(page, R.id.et2_cut_start));
        page.findViewById(R.id.tv_cut_confirm).performClick();
        assertEquals("您输入的时间有误\n请返回查看", dialogText(R.id.tv_dialog_single_content));
        assertFalse(StandIn.requested("POST", "/app/v1/api/video/cut"));
    }

    @Test
    public void confirmWithoutTheVideoInfoShowsTheTimeNotice() {
        signIn("13800000001");
        // The info call answers HTTP 200 with an error code in the body, once, so videoInfo stays
        // null.
        StandIn.fault("GET", "/service/api/v1/video/601/info", 200, "{\"code\":40004,\"msg\":\"视频不存在\",\"data\":null}", 1);
        // This uses route rather than open, since waiting for videoInfo would time out.
        VideoCutActivity page = route("601");
        waitUntil("the failed info", 5000, () -> "视频不存在".equals(toastText()));
        type(page, R.id.et1_cut_name, "片段");
        page.findViewById(R.id.tv_cut_confirm).performClick();
        assertEquals("您输入的时间有误\n请返回查看", dialogText(R.id.tv_dialog_single_content));
        assertFalse(StandIn.requested("POST", "/app/v1/api/video/cut"));
    }
}
