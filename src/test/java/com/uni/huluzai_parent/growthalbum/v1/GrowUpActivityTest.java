/*
 * Tests for GrowUpActivity, the seven-day sign-in screen reached by ROUTE. Each test signs in as a
 * parent whose account state decides what the screen shows, builds the activity from the intent
 * navigation started, and waits for the sign-in title. Pressing the sign-in button hands off to
 * VideoGrowthActivity; the test brings that video up, then pauses and resumes the sign-in screen,
 * after which it shows the new count. When the album's video already exists, the screen starts
 * VideoGrowthActivity during setup and finishes itself.
 */
package com.uni.huluzai_parent.growthalbum.v1;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.growthalbum.GrowthTestCase;
import com.uni.huluzai_parent.video.growth.VideoGrowthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GrowUpActivityTest extends GrowthTestCase {

    private static final String ROUTE = "/parent/action/album/GrowUpActivity";

    /**
     * Returns the controller, not the activity, so a test can drive pause and resume later.
     */
    private ActivityController<GrowUpActivity> openGrowUp() {
        ARouter.getInstance().build(ROUTE).navigation();
        return Robolectric.buildActivity(GrowUpActivity.class, started(GrowUpActivity.class)).setup();
    }

    /**
     * Signed days are checked by text colour: 0xFFF3A84A marks a signed day, 0xFF999999 one still
     * to sign.
     */
    private static int color(GrowUpActivity growUp, int id) {
        return ((TextView) growUp.findViewById(id)).getCurrentTextColor();
    }

    /** Opens the video the app asks for, as the user watching it does. */
    private void watch(String videoId) {
        // Checks that the started video intent carries the expected videoId, creates that
        // activity, and waits until StandIn has seen the GET for the video's info; the test treats
        // that request as the video being watched.
        Intent video = started(VideoGrowthActivity.class);
        assertEquals(videoId, video.getStringExtra("videoId"));
        bringUp(VideoGrowthActivity.class, video);
        waitUntil("the video", 5000, () -> StandIn.requested("GET", "/service/api/v1/video/" + videoId + "/info"));
    }

    @Test
    public void watchingTheRecommendedVideoCountsTodaysSignIn() {
        signIn("13810000101");
        ActivityController<GrowUpActivity> controller = openGrowUp();
        GrowUpActivity growUp = controller.get();
        waitUntil("the sign-in days", 5000, () -> text(growUp, R.id.tv_grow_sign_title).startsWith("已签到"));
        // Three of seven days signed leaves four, and the title states both numbers.
        assertEquals("已签到3天，继续签到4天可解锁宝宝成长相册", text(growUp, R.id.tv_grow_sign_title));
        assertEquals("林小树的成长相册", text(growUp, R.id.tv_grow_stu_name));
        assertEquals(0xFFF3A84A, color(growUp, R.id.tv_grow_sign_3));
        assertEquals(0xFF999999, color(growUp, R.id.tv_grow_sign_4));
        Button sign = growUp.findViewById(R.id.btn_grow_sign);
        assertTrue(sign.isEnabled());

        sign.performClick();
        watch("11501");
        // The count is only checked after this pause and resume; the new title is awaited after
        // it.
        controller.pause().resume();
        waitUntil("the new count", 5000, () -> text(growUp, R.id.tv_grow_sign_title).startsWith("已签到4天"));
        assertEquals("已签到4天，继续签到3天可解锁宝宝成长相册", text(growUp, R.id.tv_grow_sign_title));
        assertEquals(0xFFF3A84A, color(growUp, R.id.tv_grow_sign_4));
        // Once today is signed, the button is disabled and its text changed.
        assertFalse(sign.isEnabled());
        assertEquals("今日已签到", sign.getText().toString());
    }

    @Test
    public void aFinishedSignInWaitsForTheAlbumThenOpensItsVideo() {
        // every day signed, the album not made yet
        signIn("13810000102");
        // Only the activity is kept, since this case needs no pause or resume.
        GrowUpActivity done = openGrowUp().get();
        waitUntil("the sign-in days", 5000, () -> text(done, R.id.tv_grow_sign_title).startsWith("已解锁"));
        assertEquals("已解锁宝宝成长相册,立即查看", text(done, R.id.tv_grow_sign_title));
        assertEquals("签满7天即可解锁宝宝成长相册", text(done, R.id.iv_grow_lock_time));
        // With all seven days signed, the lock icon is gone, though no album video exists yet.
        assertEquals(View.GONE, done.findViewById(R.id.iv_grow_lock).getVisibility());
        Button sign = done.findViewById(R.id.btn_grow_sign);
        assertFalse(sign.isEnabled());
        assertEquals("已完成全部签到任务", sign.getText().toString());
        assertEquals(0xFFF3A84A, color(done, R.id.tv_grow_sign_7));

        // the album's video exists: the screen hands over to it
        signIn("13810000103");
        // This account already has the album video, so setup alone starts VideoGrowthActivity,
        // passing the id, the child's name and the file URL under toExamUrl, and the growth screen
        // finishes.
        GrowUpActivity made = openGrowUp().get();
        Intent video = started(VideoGrowthActivity.class);
        assertEquals("11502", video.getStringExtra("videoId"));
        assertEquals("赵小苗", video.getStringExtra("growName"));
        assertEquals("https://center.example/files/feed/clip.mp4", video.getStringExtra("toExamUrl"));
        assertTrue(made.isFinishing());
    }
}
