/*
 * Robolectric tests of the newer video page: autoplay, play counts, collecting, downloading,
 * sharing and the membership notices. open navigates by ARouter and builds VideoBaseV2Activity
 * from the captured intent. openLoaded also waits for videoInfo, while plain open serves checks
 * that do not need it. Playback.emulate makes each source a 75 s clip on Wi-Fi, and StandIn
 * records requests and can inject faults. signIn picks the account whose data the answers reflect,
 * and @After releases Jzvd's static players between tests.
 */
package com.uni.huluzai_parent.video.basev2;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.utils.aria.AriaShadows;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.video.Playback;
import com.uni.huluzai_parent.video.ShadowPlayingTextureView;
import com.uni.huluzai_parent.video.base.DownloadDialog;
import com.uni.huluzai_parent.vip.VipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = {ShadowPlayingTextureView.class, AriaShadows.FileLength.class})
public class VideoBaseV2ActivityTest extends AppTestCase {

    @Before
    public void media() {
        Playback.emulate(app, 75000);
    }

    /**
     * Signed in, with the libraries the splash starts once the policy is agreed (Aria among them) and the storage
     * permissions granted (Aria checks READ as well as the WRITE the page asks for). INTERNET, a normal permission of
     * the manifest, Android grants at install; Robolectric leaves that to the test, and reports no free space unless
     * told.
     */
    private void readyToDownload() {
        signIn("13800000001");
        // Starts the libraries that normally wait for policy consent, without going through the
        // splash.
        com.uni.baselib.BaseLibSdk.initWithGrant();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers 1 << 20 = 1,048,576 blocks, with 1 << 19 = 524,288 free and available, for the
        // album folder, so a space check there sees room.
        ShadowStatFs.registerStats(new File(com.uni.baselib.utils.folder.Folders.getFolder("/成长树视频/")), 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void leave() {
        // players are released when a page leaves the screen (its onPause); Jzvd keeps them in statics
        Jzvd.releaseAllVideos();
    }

    // Does not wait for videoInfo, so tests that expect a failure or only a notice can use it.
    private VideoBaseV2Activity open(String videoId, String category) {
        ARouter.getInstance().build("/parent/video/VideoV2Activity").withString("videoId", videoId).withString("category", category).navigation();
        Intent[] next = new Intent[1];
        waitUntil("the video route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        assertTrue(isClass(next[0], VideoBaseV2Activity.class));
        return Robolectric.buildActivity(VideoBaseV2Activity.class, next[0]).setup().get();
    }

    private VideoBaseV2Activity openLoaded(String videoId, String category) {
        VideoBaseV2Activity page = open(videoId, category);
        waitUntil("the video info", 5000, () -> page.videoInfo != null);
        return page;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Compares states by the mipmap id the collect icon's drawable was created from.
    private static int icon(VideoBaseV2Activity page) {
        ImageView collect = page.findViewById(R.id.iv_video_collect);
        return shadowOf(collect.getDrawable()).getCreatedFromResId();
    }

    // The null method counts calls of any method to the video's play-count path.
    private static long plays(String videoId) {
        return StandIn.count(null, "/service/api/v1/video/" + videoId + "/play/count");
    }

    // The mode extra of the next VipActivity start names the purchase page a notice leads to.
    private String vipMode() {
        return nextStarted(VipActivity.class).getStringExtra("mode");
    }

    @Test
    public void loadsThePlaysItAndCountsEachPlay() {
        signIn("13800000001");
        VideoBaseV2Activity page = openLoaded("601", "1");
        assertEquals("快乐滑梯", text(page.getWindow().getDecorView(), R.id.tv_video_title));
        assertEquals("2024年05月20日", text(page.getWindow().getDecorView(), R.id.tv_video_date));
        // The 75,000 ms clip from Playback.emulate shows as 01'15'', since 75 s is 1 min 15 s.
        assertEquals("01'15''", text(page.getWindow().getDecorView(), R.id.tv_video_time));
        assertEquals(R.mipmap.video_collect, icon(page));
        assertEquals(View.GONE, page.findViewById(R.id.tv_video_user_lock).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_video_notify).getVisibility());

        // There is no tap here: this page starts playback on its own.
        Playback.playUntil("playback", () -> Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PLAYING);
        // The source URL carries the login token as its authorization query.
        assertTrue(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString()
                .endsWith("/files/video/clip-1.mp4?authorization=" + com.uni.huluzai_parent.utils.UserHelper.getInstance().getToken()));
        waitUntil("the play count", 5000, () -> plays("601") == 1);
        // Moving the clock 76 s passes the 75 s clip's end, after which the play button shows
        // again.
        ShadowLooper.idleMainLooper(76, TimeUnit.SECONDS);
        waitUntil("the end of the video", 5000, () -> page.findViewById(R.id.iv_video_play).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.iv_video_play).performClick();
        // Replaying from the end counts a second play and hides the button again.
        waitUntil("the second play count", 5000, () -> plays("601") == 2);
        assertEquals(View.GONE, page.findViewById(R.id.iv_video_play).getVisibility());
    }

    @Test
    public void collectsAndUncollects() {
        signIn("13800000001");
        VideoBaseV2Activity page = openLoaded("601", "1");
        View collect = page.findViewById(R.id.iv_video_collect);
        collect.performClick();
        // The icon is disabled while the request is pending and enabled again once the answer
        // arrives.
        assertFalse(collect.isEnabled());
        waitUntil("collected", 5000, () -> "收藏成功".equals(toastText()));
        assertTrue(collect.isEnabled());
        assertEquals(R.mipmap.video_collect_true, icon(page));
        // Collecting posts to a path with the extra 101 segment before the video id; uncollecting
        // deletes by the video id alone.
        assertTrue(StandIn.requested("POST", "/service/api/v1/video/favourite/101/601"));

        // the server now reports it collected
        VideoBaseV2Activity again = openLoaded("601", "1");
        assertEquals(R.mipmap.video_collect_true, icon(again));
        again.findViewById(R.id.iv_video_collect).performClick();
        waitUntil("uncollected", 5000, () -> "取消收藏成功".equals(toastText()));
        assertEquals(R.mipmap.video_collect, icon(again));
        assertTrue(StandIn.requested("DELETE", "/service/api/v1/video/favourite/601"));
    }

    @Test
    public void aFailedCollectLeavesTheIconUsable() {
        signIn("13800000001");
        VideoBaseV2Activity page = openLoaded("601", "1");
        // Only the next POST fails, with 500, so the second tap below succeeds.
        StandIn.fault("POST", "/service/api/v1/video/favourite/101/601", 500, "", 1);
        View collect = page.findViewById(R.id.iv_video_collect);
        collect.performClick();
        // Re-enabling marks that the failed answer has arrived; the icon stays uncollected and no
        // success toast shows.
        waitUntil("the failure", 5000, () -> collect.isEnabled());
        assertEquals(R.mipmap.video_collect, icon(page));
        assertFalse("收藏成功".equals(toastText()));

        collect.performClick();
        waitUntil("collected on retry", 5000, () -> "收藏成功".equals(toastText()));
    }

    @Test
    public void downloadsIntoTheAlbumFolderWithAProgressDialog() {
        readyToDownload();
        VideoBaseV2Activity page = openLoaded("601", "1");
        page.findViewById(R.id.iv_video_save).performClick();
        Dialog[] dialog = new Dialog[1];
        // The array carries the dialog out of the lambda; it must be a DownloadDialog and showing.
        waitUntil("the progress dialog", 5000, () -> (dialog[0] = ShadowDialog.getLatestDialog()) instanceof DownloadDialog && dialog[0].isShowing());
        waitUntil("the download", 20000, () -> "下载完成".equals(toastText()));
        assertFalse(dialog[0].isShowing());
        // Exactly one .mp4 lands in the album folder, byte for byte the length of the clip served
        // from stubs/server.
        File[] saved = new File(com.uni.baselib.utils.folder.Folders.getFolder("/成长树视频/")).listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, saved.length);
        assertEquals(new File("stubs/server/files/video/clip-1.mp4").length(), saved[0].length());

        // the file is gone from the server: the dialog closes and says so
        StandIn.fault("GET", "/files/video/clip-1.mp4", 404, "", 1);
        // With the next GET of the clip failing with 404, the same button ends in the failure
        // toast and the progress dialog closes.
        page.findViewById(R.id.iv_video_save).performClick();
        waitUntil("the failure", 20000, () -> "下载失败".equals(toastText()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareWithoutWeChatSaysItIsNotInstalled() {
        signIn("13800000001");
        VideoBaseV2Activity page = openLoaded("601", "1");
        page.findViewById(R.id.iv_video_share).performClick();
        // No WeChat app is installed under Robolectric, so sharing shows the single-button dialog
        // with the not-installed text.
        assertEquals("微信未安装", dialogText(R.id.tv_dialog_single_content));
    }

    @Test
    public void aSegmentPayChildSeesWhoUnlockedTheVideo() {
        signIn("13800000006");
        // For this account video 604 carries the name of the parent who unlocked it, and no expiry
        // notice is shown.
        VideoBaseV2Activity page = openLoaded("604", "1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_video_user_lock).getVisibility());
        assertEquals("该视频由周多多爸爸生成", text(page.getWindow().getDecorView(), R.id.tv_video_user_lock));
        assertEquals(View.GONE, page.findViewById(R.id.rl_video_notify).getVisibility());
    }

    @Test
    public void highlightsShowTheExpiryNoticeByTheChildsRights() {
        signIn("13860000001");
        VideoBaseV2Activity monitor = open("605", "1");
        assertEquals("至尊权益服务还有2天到期", text(monitor.getWindow().getDecorView(), R.id.tv_video_notify_content));
        monitor.findViewById(R.id.tv_video_notify_renew).performClick();
        // Each renew button opens VipActivity with a mode chosen by the account's rights: supreme
        // renew here, highlight renew and the non-member page below.
        assertEquals("supper-renew", vipMode());
        // closed: not shown again that day
        monitor.findViewById(R.id.iv_video_notify_close).performClick();
        assertEquals(View.GONE, monitor.findViewById(R.id.rl_video_notify).getVisibility());
        assertEquals(View.GONE, open("605", "1").findViewById(R.id.rl_video_notify).getVisibility());
        // not a highlight: no notice
        assertEquals(View.GONE, open("605", "2").findViewById(R.id.rl_video_notify).getVisibility());

        // signIn switches accounts within one test; each account's rights choose the notice text
        // and the renew mode.
        signIn("13800000003");
        VideoBaseV2Activity highlight = open("603", "1");
        assertEquals("高光权益服务还有3天到期", text(highlight.getWindow().getDecorView(), R.id.tv_video_notify_content));
        highlight.findViewById(R.id.tv_video_notify_renew).performClick();
        assertEquals("highlight-renew", vipMode());

        signIn("13860000002");
        VideoBaseV2Activity expired = open("606", "1");
        assertEquals("权益服务已过期，将不再为您推送新的视频", text(expired.getWindow().getDecorView(), R.id.tv_video_notify_content));
        expired.findViewById(R.id.tv_video_notify_renew).performClick();
        assertEquals("not-member-pager", vipMode());
    }

    @Test
    public void aVideoTheChildCannotSeeShowsTheServersMessage() {
        signIn("13800000001");
        VideoBaseV2Activity page = open("603", "1");
        waitUntil("the failure", 5000, () -> "视频不存在或已删除".equals(toastText()));
        // A video the account may not see leaves videoInfo null and shows the server's message as
        // a toast.
        assertEquals(null, page.videoInfo);
    }
}
