/*
 * Walks the growth album video page from route to example page. It checks the title built from
 * growName, playback started from the poster, and a favourite that fails once and then succeeds.
 * It also checks the button that opens the example page with the URLs passed in. Playback is
 * emulated before each test and released after it.
 */
package com.uni.huluzai_parent.video.growth;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.utils.aria.AriaShadows;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.video.Playback;
import com.uni.huluzai_parent.video.ShadowPlayingTextureView;
import com.uni.huluzai_parent.video.exam.GrowUpExampleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@Config(shadows = {ShadowPlayingTextureView.class, AriaShadows.FileLength.class})
public class VideoGrowthActivityTest extends AppTestCase {

    private static final String EXAMPLE = "https://center.example/files/video/example.mp4";
    private static final String EXAMPLE_IMG = "https://center.example/files/video/example.png";

    @Before
    public void media() {
        // This runs before the route in every test here, with 60000 as its argument.
        Playback.emulate(app, 60000);
    }

    @After
    public void leave() {
        Jzvd.releaseAllVideos();
    }

    @Test
    public void theGrowthAlbumVideoPlaysCollectsAndLeadsToTheExample() {
        signIn("13800000001");
        ARouter.getInstance().build("/parent/video/growth/VideoGrowthActivity").withString("videoId", "640")
                .withString("toExamUrl", EXAMPLE).withString("toExamImg", EXAMPLE_IMG).withString("growName", "王小明").navigation();
        Intent[] next = new Intent[1];
        waitUntil("the growth route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        VideoGrowthActivity page = Robolectric.buildActivity(VideoGrowthActivity.class, next[0]).setup().get();
        waitUntil("the video info", 5000, () -> page.videoInfo != null);
        // The title is growName followed by a fixed suffix.
        assertEquals("王小明的成长相册", ((TextView) page.findViewById(R.id.tv_video_title)).getText().toString());
        TextView collect = page.findViewById(R.id.tv_video_collect);
        assertEquals("收藏", collect.getText().toString());

        ((cn.jzvd.JzvdStd) page.findViewById(R.id.video_video)).posterImageView.performClick();
        // CURRENT_JZVD can be null before playback starts, hence the null check.
        Playback.playUntil("playback", () -> Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PLAYING);
        // Reaching the playing state alone does not send the play-count PUT.
        assertFalse(StandIn.requested("PUT", "/service/api/v1/video/640/play/count"));

        // The favourite POST fails with 500 for one call only, so the second click goes through.
        StandIn.fault("POST", "/service/api/v1/video/favourite/101/640", 500, "", 1);
        collect.performClick();
        // The button comes back enabled once the failed request ends, and its text has not
        // changed.
        waitUntil("the failed collect", 5000, collect::isEnabled);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        waitUntil("collected", 5000, () -> "收藏成功".equals(toastText()));
        // Success flips the label to the cancel text.
        assertEquals("取消收藏", collect.getText().toString());

        page.findViewById(R.id.tv_video_grow_toexam).performClick();
        // toExamUrl and toExamImg reach the example page as url and img.
        Intent example = nextStarted(GrowUpExampleActivity.class);
        assertEquals(EXAMPLE, example.getStringExtra("url"));
        assertEquals(EXAMPLE_IMG, example.getStringExtra("img"));
    }
}
