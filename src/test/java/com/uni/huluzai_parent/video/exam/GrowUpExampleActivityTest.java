/*
 * Opens the example video page through ARouter with a video URL and a poster URL, starts its
 * player, and checks that playback runs to completion and the start button comes back.
 */
package com.uni.huluzai_parent.video.exam;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.utils.aria.AriaShadows;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.video.Playback;
import com.uni.huluzai_parent.video.ShadowPlayingTextureView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertTrue;

@Config(shadows = {ShadowPlayingTextureView.class, AriaShadows.FileLength.class})
public class GrowUpExampleActivityTest extends AppTestCase {

    @After
    public void leave() {
        Jzvd.releaseAllVideos();
    }

    @Test
    public void playsTheExampleVideoToItsEnd() {
        signIn("13800000001");
        // Playback.emulate gets 20000 here; the looper below is idled 21 seconds, past that value.
        Playback.emulate(app, 20000);
        ARouter.getInstance().build("/parent/action/album/example/GrowUpExampleActivity")
                .withString("url", "https://center.example/files/video/example.mp4")
                .withString("img", "https://center.example/files/video/example.png").navigation();
        // The one-element array lets the polling lambda keep the intent it finds.
        Intent[] next = new Intent[1];
        waitUntil("the example route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        GrowUpExampleActivity page = Robolectric.buildActivity(GrowUpExampleActivity.class, next[0]).setup().get();

        Jzvd player = page.findViewById(R.id.video_grow_intro);
        player.startButton.performClick();
        Playback.playUntil("playback", () -> player.state == Jzvd.STATE_PLAYING);
        // Advancing the main looper 21 seconds runs its timed tasks past the 20000 passed to
        // emulate, so completion can arrive.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        Playback.playUntil("the end", () -> player.state == Jzvd.STATE_AUTO_COMPLETE);
        // After auto-completion the start button is shown again.
        assertTrue(player.startButton.getVisibility() == View.VISIBLE);
    }
}
