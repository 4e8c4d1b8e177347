/*
 * Opens the reload page through ARouter with an example video and poster, plays the video, and
 * checks that the URL handed to the player carries the signed-in token. It then checks that a
 * click on the toolbar title opens the example page with the same URL.
 */
package com.uni.huluzai_parent.video.reloading;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.utils.aria.AriaShadows;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.utils.UserHelper;
import com.uni.huluzai_parent.video.Playback;
import com.uni.huluzai_parent.video.ShadowPlayingTextureView;
import com.uni.huluzai_parent.video.exam.GrowUpExampleActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(shadows = {ShadowPlayingTextureView.class, AriaShadows.FileLength.class})
public class GrowReloadActivityTest extends AppTestCase {

    private static final String EXAMPLE = "https://center.example/files/video/example.mp4";
    private static final String EXAMPLE_IMG = "https://center.example/files/video/example.png";

    @After
    public void leave() {
        Jzvd.releaseAllVideos();
    }

    @Test
    public void playsTheExampleAndItsTitleOpensTheExamplePage() {
        signIn("13800000001");
        // Playback is emulated with 30000 as its argument before the page exists.
        Playback.emulate(app, 30000);
        ARouter.getInstance().build("/parent/action/album/reloading/GrowReloadActivity").withString("url", EXAMPLE).withString("img", EXAMPLE_IMG).navigation();
        // The one-element array lets the polling lambda keep each intent it finds; it is reused
        // for the example route below.
        Intent[] next = new Intent[1];
        waitUntil("the reload route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        GrowReloadActivity page = Robolectric.buildActivity(GrowReloadActivity.class, next[0]).setup().get();

        Jzvd player = page.findViewById(R.id.video_grow_reload);
        player.startButton.performClick();
        Playback.playUntil("playback", () -> player.state == Jzvd.STATE_PLAYING);
        // The player's current URL is the example URL with an authorization query parameter
        // holding the token of the account signed in above.
        assertEquals(EXAMPLE + "?authorization=" + UserHelper.getInstance().getToken(), player.jzDataSource.getCurrentUrl().toString());

        ((ToolBarView) page.findViewById(R.id.tbv_grow_reload)).titleTv.performClick();
        // The title click starts the next activity through the same recorded-intent path as the
        // route above.
        waitUntil("the example route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        assertTrue(isClass(next[0], GrowUpExampleActivity.class));
        assertEquals(EXAMPLE, next[0].getStringExtra("url"));
    }
}
