/*
 * Robolectric tests of the older video page. open navigates by its ARouter route and builds
 * VideoBaseActivity from the captured intent, then waits until videoInfo has loaded.
 * Playback.emulate in @Before puts the device on Wi-Fi and makes every source a 42 s video.
 * ShadowPlayingTextureView hands the players a surface so they can prepare. Jzvd keeps its players
 * in static fields, so @After releases them before the next test runs.
 */
package com.uni.huluzai_parent.video.base;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.utils.aria.AriaShadows;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.video.Playback;
import com.uni.huluzai_parent.video.ShadowPlayingTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(shadows = {ShadowPlayingTextureView.class, AriaShadows.FileLength.class})
public class VideoBaseActivityTest extends AppTestCase {

    @Before
    public void media() {
        Playback.emulate(app, 42000);
    }

    @After
    public void leave() {
        Jzvd.releaseAllVideos();
    }

    // Under Robolectric a navigation only records the start intent, so the page is built from the
    // captured intent; from decides which info path the page requests.
    private VideoBaseActivity open(String videoId, int from) {
        ARouter.getInstance().build("/parent/video/base/VideoBaseActivity").withString("videoId", videoId).withInt("from", from).navigation();
        Intent[] next = new Intent[1];
        waitUntil("the video route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        assertTrue(isClass(next[0], VideoBaseActivity.class));
        VideoBaseActivity page = Robolectric.buildActivity(VideoBaseActivity.class, next[0]).setup().get();
        waitUntil("the video info", 5000, () -> page.videoInfo != null);
        return page;
    }

    private static String text(VideoBaseActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void playsOnTapCountsAndCollects() {
        signIn("13800000001");
        VideoBaseActivity page = open("602", 0);
        assertEquals("第一次自己吃饭", text(page, R.id.tv_video_title));
        assertEquals("2024年05月18日", text(page, R.id.tv_video_date));
        assertEquals("取消收藏", text(page, R.id.tv_video_collect));
        // no autoplay here
        assertTrue(Jzvd.CURRENT_JZVD == null || Jzvd.CURRENT_JZVD.state != Jzvd.STATE_PLAYING);
        // This is checked before the tap, so the count request that follows can only come from the
        // tap.
        assertTrue(!StandIn.requested("PUT", "/service/api/v1/video/602/play/count"));

        page.findViewById(R.id.iv_video_play).performClick();
        // playUntil moves the looper clock until the emulated media reaches the playing state, and
        // the play-count request follows.
        Playback.playUntil("playback", () -> Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PLAYING);
        waitUntil("the play count", 5000, () -> StandIn.requested("PUT", "/service/api/v1/video/602/play/count"));

        // Video 602 starts out collected, so the first tap uncollects and the second collects
        // again, with the label flipping each time.
        page.findViewById(R.id.rl_video_collect).performClick();
        waitUntil("uncollected", 5000, () -> "取消收藏成功".equals(toastText()));
        assertEquals("收藏", text(page, R.id.tv_video_collect));
        page.findViewById(R.id.rl_video_collect).performClick();
        waitUntil("collected", 5000, () -> "收藏成功".equals(toastText()));
        assertEquals("取消收藏", text(page, R.id.tv_video_collect));
    }

    @Test
    public void fromTheFeedTheInfoIsAskedForTheChild() {
        signIn("13800000001");
        // Opened from the feed, the info path has the extra segment 101 before the video id;
        // opened from the collection list, it has none.
        open("601", VideoPresenter.FEED);
        assertTrue(StandIn.requested("GET", "/service/api/v1/video/101/601/info"));
        open("601", VideoPresenter.COLLECT);
        assertTrue(StandIn.requested("GET", "/service/api/v1/video/601/info"));
    }
}
