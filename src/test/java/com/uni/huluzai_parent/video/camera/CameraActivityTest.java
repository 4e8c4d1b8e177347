/*
 * Robolectric tests of the live camera page. open signs in and sets the clock StandIn reports. It
 * makes every source a ten-minute clip, navigates by ARouter and builds CameraActivity from the
 * captured intent. It then waits until the schedule label or the info layout shows. The tests
 * drive the camera list, fullscreen, a failing stream, the end of a stream, usage reports and the
 * membership notices. reported lists the duration of each consume request StandIn recorded, in
 * request order.
 */
package com.uni.huluzai_parent.video.camera;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.uni.baselib.utils.aria.AriaShadows;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.utils.UserHelper;
import com.uni.huluzai_parent.video.Playback;
import com.uni.huluzai_parent.video.ShadowPlayingTextureView;
import com.uni.huluzai_parent.vip.VipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(shadows = {ShadowPlayingTextureView.class, AriaShadows.FileLength.class})
public class CameraActivityTest extends AppTestCase {

    private CameraActivity open(String phone, String clock) {
        signIn(phone);
        StandIn.set("videoClock", clock);
        // 10 * 60 * 1000 = 600,000 ms, so each stream ends after 600 s of looper time.
        Playback.emulate(app, 10 * 60 * 1000);
        ARouter.getInstance().build("/parent/camera/CameraActivity").navigation();
        Intent[] next = new Intent[1];
        waitUntil("the camera route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        assertTrue(isClass(next[0], CameraActivity.class));
        CameraActivity page = Robolectric.buildActivity(CameraActivity.class, next[0]).setup().get();
        // Either view counts as loaded, covering both a playable page and a blocked one.
        waitUntil("the camera info", 5000, () -> page.findViewById(R.id.tv_camera_time).getVisibility() == View.VISIBLE
                || page.cameraView.infoLl.getVisibility() == View.VISIBLE);
        return page;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Builds the source exactly as the player opens it, with the login token appended, so an
    // exception can be bound to that one stream.
    private static String url(String file) {
        return "https://center.example/files/video/" + file + "?authorization=" + UserHelper.getInstance().getToken();
    }

    // Keeps only requests to the consume path and parses each body's JSON for its duration.
    private static List<Integer> reported() {
        List<Integer> durations = new ArrayList<>();
        for (JsonElement e : StandIn.requests()) {
            JsonObject r = e.getAsJsonObject();
            if ("/app/api/card/v1/monitor/consume".equals(r.get("path").getAsString())) {
                durations.add(com.google.gson.JsonParser.parseString(r.get("body").getAsString()).getAsJsonObject().get("duration").getAsInt());
            }
        }
        return durations;
    }

    private String vipMode() {
        return nextStarted(VipActivity.class).getStringExtra("mode");
    }

    @Test
    public void playsTheFirstCameraAndSwitchesBetweenTheClassCameras() {
        CameraActivity page = open("13800000001", "10:00");
        // The second camera's source will throw IOException on open; this is registered before any
        // tap, so the switch below fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url("camera-2.mp4")), new IOException("stream gone"));
        assertEquals("播放时段：07:30-18:00", text(page.getWindow().getDecorView(), R.id.tv_camera_time));
        assertEquals("大一班大一班教室", text(page.getWindow().getDecorView(), R.id.tv_camera_title));
        assertEquals(View.GONE, page.findViewById(R.id.rl_camera_notify).getVisibility());
        // The poster hides once the first camera is playing.
        waitUntil("the first camera", 5000, () -> page.cameraView.poster.getVisibility() == View.GONE);
        assertTrue(page.cameraView.ijkVideoCamera.isPlaying());

        RecyclerView list = page.findViewById(R.id.rv_camera_list);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_camera_list).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out the list creates its view holders, which the
        // findViewHolderForAdapterPosition lookups below need.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 200);

        // fullscreen and back
        page.cameraView.fullscreenCamera.performClick();
        assertTrue(page.cameraView.isFull);
        assertEquals(View.VISIBLE, page.cameraView.layoutTop.getVisibility());
        // Back first leaves fullscreen rather than finishing the page.
        page.onBackPressed();
        assertTrue(!page.cameraView.isFull && !page.isFinishing());
        assertEquals(View.GONE, page.cameraView.layoutTop.getVisibility());

        // the second camera's stream fails to open
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_camera_list).performClick();
        assertEquals("大一班大一班户外", text(page.getWindow().getDecorView(), R.id.tv_camera_title));
        waitUntil("the error", 5000, () -> "功能维护中".equals(page.cameraView.infoTv.getText().toString()));

        // back to the first, which plays until the stream ends
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_camera_list).performClick();
        waitUntil("the first camera again", 5000, () -> page.cameraView.poster.getVisibility() == View.GONE);
        // 601 s passes the 600 s stream end, after which the info text says it is not yet viewing
        // time.
        ShadowLooper.idleMainLooper(601, TimeUnit.SECONDS);
        assertEquals("未到播放时间，请稍后再来哦", page.cameraView.infoTv.getText().toString());
        // No consume reports are sent for this account.
        assertTrue(reported().isEmpty());
    }

    @Test
    public void aSegmentPayChildsWatchingIsReportedEveryFiveSecondsAndOnLeaving() {
        CameraActivity page = open("13800000006", "10:00");
        // A segment-pay account must first confirm that watching uses card minutes; playback
        // starts after the confirm.
        assertEquals("开始观看即消耗套餐内的看看宝宝时长卡分钟数", dialogText(R.id.tv_dialog_multi_content));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_multi_confirm).performClick();
        waitUntil("the first camera", 5000, () -> page.cameraView.poster.getVisibility() == View.GONE);

        // Each 5 s of looper time yields one report with a duration of 5.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitUntil("the first report", 5000, () -> reported().size() == 1);
        assertEquals(5, (int) reported().get(0));
        assertEquals(View.GONE, page.findViewById(R.id.rl_camera_notify).getVisibility());

        // 630 s on the card: under ten minutes left after the seventh report
        for (int i = 2; i <= 7; i++) {
            // Seven reports of 5 s make 35 s, leaving 630 − 35 = 595 s, below 600, which brings up
            // the running-out notice.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // n copies i because the lambda needs an effectively final value.
            int n = i;
            waitUntil("report " + i, 5000, () -> reported().size() == n);
        }
        waitUntil("the running-out notice", 5000, () -> page.findViewById(R.id.rl_camera_notify).getVisibility() == View.VISIBLE);
        assertEquals("看看宝宝时长卡即将消耗完毕，立即购买套餐随时看看宝宝!", text(page.getWindow().getDecorView(), R.id.tv_camera_notify_content));

        // Leaving 3 s after the last report sends a final report of just those 3 s.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        waitUntil("the last report", 5000, () -> reported().size() == 8);
        assertEquals(3, (int) reported().get(7));
    }

    @Test
    public void noticesFollowTheServersStatus() {
        // outside the opening hours, with the membership's expiry banner
        CameraActivity closed = open("13860000001", "12:30");
        // At 12:30, between the ranges 08:00-11:30 and 14:00-17:00, the info layout shows and the
        // camera list is hidden.
        assertEquals(View.VISIBLE, closed.cameraView.infoLl.getVisibility());
        assertEquals("播放时段：08:00-11:30,14:00-17:00", text(closed.getWindow().getDecorView(), R.id.tv_camera_time));
        assertEquals(View.GONE, closed.findViewById(R.id.ll_camera_list).getVisibility());
        assertEquals("至尊权益服务还有2天到期", text(closed.getWindow().getDecorView(), R.id.tv_camera_notify_content));
        closed.findViewById(R.id.tv_camera_notify_renew).performClick();
        assertEquals("supper-renew", vipMode());

        // a highlight member without the camera service
        CameraActivity noPermission = open("13800000003", "10:00");
        assertEquals("您未开通看看宝宝权限，可前往权益中心购买", text(noPermission.getWindow().getDecorView(), R.id.tv_camera_notify_content));
        // Without the camera service the button reads as an open action and leads to the
        // supper-info mode.
        assertEquals("开通", text(noPermission.getWindow().getDecorView(), R.id.tv_camera_notify_renew));
        noPermission.findViewById(R.id.tv_camera_notify_renew).performClick();
        assertEquals("supper-info", vipMode());

        // a school without cameras
        CameraActivity notOpen = open("13860000003", "10:00");
        assertEquals(View.VISIBLE, notOpen.cameraView.infoLl.getVisibility());
        // Only that some message is shown is checked, not its text.
        assertTrue(notOpen.cameraView.infoTv.getText().length() > 0);
        assertEquals(View.VISIBLE, notOpen.cameraView.poster.getVisibility());

        // a segment-pay child with no camera time left
        CameraActivity noTime = open("13860000004", "10:00");
        // With no time left, confirming the dialog leads to the segment purchase page.
        assertEquals("购买套餐立即看看宝宝", dialogText(R.id.tv_dialog_multi_content));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_multi_confirm).performClick();
        assertEquals("segment", vipMode());
    }
}
