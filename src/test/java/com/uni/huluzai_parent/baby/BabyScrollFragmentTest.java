/*
 * Drives the home tab's BabyScrollFragment inside a real MainActivity against the seeded server,
 * through the taps and drags a user would make. It covers pull to refresh and load more, category
 * and lock filters, the calendar day filter, unlocking highlights with cards, the child drawer,
 * banners, function tiles and the picture gallery. open signs in, builds MainActivity, finds the
 * fragment and waits until the first refresh and the children's answer have settled. Each
 * controller it opens is kept in opened and destroyed after the test. Requests are checked in
 * StandIn's log as path-plus-query strings. await and pause move both the wall clock and the main
 * looper's clock, because network replies need the first and the app's delayed posts need the
 * second.
 */
package com.uni.huluzai_parent.baby;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.uni.baselib.utils.aria.AriaShadows;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (MainActivity page 0) against the stand-in server. Seeded for it (stubs/server/seed/feed.json):
 * 13800000051 with 孙小雨 5151 (camera and highlight service, ten days of feed) and 孙小雪 5152 (trial);
 * 13800000052 with 周多宝 5153 (segment pay, locked highlights, two highlight cards) and 周多福 5154 (no service,
 * school without cameras); 13800000053 with 钱小朵 5155 (offline pay, nothing published); 13800000054 without children.
 * The two filter bars share their views' ids: view_baby_screen holds the one in the page, view_baby_screen_top the pinned
 * copy.
 */
public class BabyScrollFragmentTest extends AppTestCase {

    /**
     * Set by open to the fragment of the latest MainActivity. Every view helper reads through it,
     * so after a second open they see the new screen.
     */
    private BabyScrollFragment baby;
    /**
     * Every controller opened in a test, including earlier ones when open is called twice, so that
     * close can destroy them all.
     */
    private final List<org.robolectric.android.controller.ActivityController<MainActivity>> opened = new ArrayList<>();

    /** Closes the screens, so that nothing of theirs (timers, refreshes) reaches the next test's server. */
    @org.junit.After
    public void close() {
        for (org.robolectric.android.controller.ActivityController<MainActivity> c : opened) {
            // Pause, stop and destroy run in lifecycle order, which ends the screens' timers and
            // refreshes.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void feedShowsTheChildsDaysPagesByDayUntilTheEnd() {
        open("13800000051");
        // The seeded first page of the feed gives nine adapter rows.
        assertEquals(9, rows().size());
        int[] types = new int[rows().size()];
        // Each row's view type tells which layout it uses, so the array fixes the order in which
        // day headers and picture rows appear.
        for (int i = 0; i < types.length; i++) types[i] = adapter().getItemViewType(i);
        // page one: five days with videos and picture rows of every showType
        assertEquals("[0, 0, 5, 1, 2, 0, 3, 4, 6]", java.util.Arrays.toString(types));
        assertEquals(View.VISIBLE, row(0, R.id.iv_item_baby_feed_today).getVisibility());
        assertEquals("高光时刻", text(row(0, R.id.tv_item_baby_feed_category)));
        assertEquals("运动", text(row(0, R.id.tv_item_feed_0)));
        assertEquals(day(1), text(row(3, R.id.tv_item_baby_feed_date)));
        assertEquals("+ 2", text(row(2, R.id.tv_item_feed_5)));
        assertEquals("刷新成功！", toastText());

        // The count taken before the pull lets the wait detect exactly one new feed request.
        int asked = requests("/parent/api/v1/feed/5151?").size();
        pullDown();
        await("the refreshed feed", () -> requests("/parent/api/v1/feed/5151?").size() == asked + 1);
        // A pull-down starts again from the first page, which is marked by the far-future lastDate
        // of 2099-01-01.
        assertTrue(last("/parent/api/v1/feed/5151?").contains("lastDate=2099-01-01"));
        await("the refresh to end", () -> refresh().getState() == RefreshState.None);

        pullUp();
        await("the next page", () -> rows().size() == 11);
        // Load-more asks for the page after the last day shown, which is day(5), five days back.
        assertTrue(last("/parent/api/v1/feed/5151?").contains("lastDate=" + day(5)));
        await("the no-more footer", () -> "家底儿被翻干净了～".equals(footerText()));
    }

    @Test
    public void feedFailureShowsTheServersMessageAndEndsTheRefresh() {
        open("13800000051");
        // A 200 answer whose body carries an error code and message is served to the next feed
        // request only.
        StandIn.fault("GET", "/parent/api/v1/feed/5151", 200, "{\"code\":40020,\"msg\":\"无权查看该宝宝\",\"data\":null}", 1);
        pullDown();
        await("the message", () -> "无权查看该宝宝".equals(toastText()));
        await("the refresh to end", () -> refresh().getState() == RefreshState.None);
        // The failed refresh leaves the rows it had in place.
        assertEquals(9, rows().size());
    }

    @Test
    public void noChildAndEmptyFeedStates() {
        open("13800000054");
        assertEquals(View.VISIBLE, view(R.id.ndv_baby).getVisibility());
        assertEquals(View.GONE, view(R.id.nsv_baby_scroll).getVisibility());
        // With no children, no feed request of any kind is made.
        assertTrue(requests("/parent/api/v1/feed/").isEmpty());
        // the tiles behind it keep the no-child guard
        view(R.id.iv_baby_function_family).performClick();
        assertEquals("请联系老师关联宝宝", toastText());

        // A second open in the same test replaces baby with the new activity's fragment.
        open("13800000053");
        assertEquals(0, rows().size());
        assertEquals(View.VISIBLE, view(R.id.ndv_baby_center).getVisibility());
        assertEquals("暂无内容，仔仔努力加工中…", text(view(R.id.ndv_baby_center).findViewById(com.uni.baselib.R.id.tv_none_data)));
        // offline-pay school: no banners, no membership badge
        await("the banner answer", () -> !requests("/hlzjz/api/v1/activity/banner").isEmpty());
        // The banner answer is awaited, then idle applies it before the visibility checks.
        idle();
        assertEquals(View.GONE, view(R.id.bv_baby_banner).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_tb_baby_vip).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_tb_baby_vip).getVisibility());
    }

    @Test
    public void categoryTabsReloadTheFeedAndThePinnedBarFollows() {
        open("13800000051");
        view(R.id.view_baby_screen).findViewById(R.id.tv_baby_screen_moment).performClick();
        // A last feed request ending in category=1 marks the highlight tab. Four rows is the
        // seeded count for it.
        await("the highlight feed", () -> rows().size() == 4 && last("/parent/api/v1/feed/5151?").endsWith("category=1"));
        // The pinned bar's selector follows a tap on the in-page bar.
        assertEquals(1, ((com.uni.huluzai_parent.baby.view.BabyScreenFlowView) view(R.id.view_baby_screen_top)
                .findViewById(R.id.bsv_baby_handle)).getChoose());
        assertEquals(View.GONE, row(0, R.id.tv_item_baby_feed_category).getVisibility());

        NestedScrollView scroll = view(R.id.nsv_baby_scroll);
        // Scrolling to the full content height brings up the pinned copy of the filter bar.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        idle();
        assertEquals(View.VISIBLE, view(R.id.view_baby_screen_top).getVisibility());
        view(R.id.view_baby_screen_top).findViewById(R.id.tv_baby_screen_class).performClick();
        await("the class feed", () -> rows().size() == 6 && last("/parent/api/v1/feed/5151?").endsWith("category=2"));
        // A tap on the pinned bar likewise updates the in-page bar, here to choice 2.
        assertEquals(2, ((com.uni.huluzai_parent.baby.view.BabyScreenFlowView) view(R.id.view_baby_screen)
                .findViewById(R.id.bsv_baby_handle)).getChoose());
    }

    @Test
    public void dateFilterShowsOneDayAndResetBringsThePagedFeedBack() throws Exception {
        open("13800000051");
        pickDay(1);
        // The day filter uses the /day path, with value set to the date and the current category.
        await("the day", () -> last("/parent/api/v1/feed/5151/day").endsWith("value=" + day(1) + "&category=0") && rows().size() == 2);
        // Both bars show the chosen date after two leading spaces.
        assertEquals("  " + day(1), text(view(R.id.view_baby_screen).findViewById(R.id.tv_baby_screen_date)));
        assertEquals("  " + day(1), text(view(R.id.view_baby_screen_top).findViewById(R.id.tv_baby_screen_date)));
        assertEquals(View.GONE, row(0, R.id.view_item_feed).getVisibility());

        // with a day chosen, a pull only ends itself
        int feeds = requests("/parent/api/v1/feed/5151?").size();
        pullDown();
        await("the refresh to end", () -> refresh().getState() == RefreshState.None);
        // No new paged feed request was made during that pull.
        assertEquals(feeds, requests("/parent/api/v1/feed/5151?").size());

        // a day of the month before (the calendar pages back to it) when nothing was published
        int back = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 2;
        pickDay(back);
        await("the empty day", () -> rows().isEmpty() && last("/parent/api/v1/feed/5151/day").contains("value=" + day(back)));
        assertEquals(View.VISIBLE, view(R.id.ndv_baby_center).getVisibility());
        assertEquals("仔仔翻了半天，啥都没有～", text(view(R.id.ndv_baby_center).findViewById(com.uni.baselib.R.id.tv_none_data)));

        view(R.id.view_baby_screen).findViewById(R.id.tv_baby_screen_date).performClick();
        // The popup's reset clears the chosen day and brings back the paged feed.
        popup().findViewById(com.uni.baselib.R.id.tv_popup_calendar_reset).performClick();
        await("the paged feed", () -> rows().size() == 9);
        // After the reset the date text is empty.
        assertEquals("", text(view(R.id.view_baby_screen).findViewById(R.id.tv_baby_screen_date)));
    }

    @Test
    public void lockedHighlightsAskOnceSpendCardsThenOfferToBuy() {
        open("13800000052");
        view(R.id.view_baby_screen).findViewById(R.id.tv_baby_screen_moment).performClick();
        View lock = view(R.id.view_baby_screen).findViewById(R.id.lock_baby_handle);
        // The lock bar's count comes from the server's lock answer for this child.
        await("the lock counts", () -> "待生成(5)".equals(text(lock.findViewById(R.id.tv_baby_lock))));
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.view_baby_lock_red).getVisibility());
        // lockStatus=0 lists highlights already generated. Tapping the lock switches to
        // lockStatus=1, the ones waiting to be generated.
        await("the generated highlights", () -> rows().size() == 1 && last("/parent/api/v1/feed/5153?").contains("lockStatus=0&category=1"));

        lock.findViewById(R.id.tv_baby_lock).performClick();
        await("the highlights to generate", () -> rows().size() == 3 && last("/parent/api/v1/feed/5153?").contains("lockStatus=1&category=1"));
        assertEquals(View.GONE, lock.findViewById(R.id.view_baby_lock_red).getVisibility());
        // On the waiting list, the first row holds a BabySegmentBean.
        assertTrue(rows().get(0) instanceof BabySegmentBean);

        // first card: asked once, spent on the server, animation, cards left
        row(1, R.id.iv_item_feed_0).performClick();
        // Waits for any question text to appear, then checks its exact wording.
        await("the card question", () -> dialogText(com.uni.baselib.R.id.tv_dialog_multi_content) != null);
        assertEquals("生成视频需要消耗一张高光时刻生成卡，当前还剩2张生成卡，是否立即生成", dialogText(com.uni.baselib.R.id.tv_dialog_multi_content));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.uni.baselib.R.id.tv_dialog_multi_confirm).performClick();
        await("the animation", () -> view(R.id.iv_baby_anim).getVisibility() == View.VISIBLE);
        // The number of cards left comes back in a top toast, after the animation has shown.
        await("the cards left", () -> "生成成功，当前剩余高光时刻生成卡1张".equals(topToast()));
        assertEquals(View.GONE, view(R.id.iv_baby_anim).getVisibility());
        // The unlocked item no longer shows its locked overlay.
        assertEquals(View.GONE, row(1, R.id.view_item_feed_0).getVisibility());
        assertTrue(StandIn.requested("POST", "/parent/api/v1/highlight/unlock/5015"));

        // second card: no question any more
        int questions = questions();
        row(0, R.id.iv1_item_feed_7).performClick();
        await("the second unlock", () -> "生成成功，当前剩余高光时刻生成卡0张".equals(topToast()));
        assertTrue(StandIn.requested("POST", "/parent/api/v1/highlight/unlock/5011"));
        assertEquals(questions, questions());

        // no card left: the offer to buy
        row(0, R.id.iv2_item_feed_7).performClick();
        await("the offer", () -> "购买套餐立即生成高光时刻".equals(dialogText(com.uni.baselib.R.id.tv_dialog_multi_content)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.uni.baselib.R.id.tv_dialog_multi_confirm).performClick();
        assertEquals("segment", started(com.uni.huluzai_parent.vip.VipActivity.class).getStringExtra("mode"));

        pullDown();
        // A refresh reads the lock counts again, down from 5 to 3 after two unlocks.
        await("the new lock counts", () -> "待生成(3)".equals(text(lock.findViewById(R.id.tv_baby_lock))));
    }

    @Test
    public void segmentPayChildShowsCardExpiryNoticeAndVipLink() {
        open("13800000052");
        await("the card notice", () -> view(R.id.rl_tb_baby_dialog).getVisibility() == View.VISIBLE);
        assertEquals("当前有权益卡还剩2天过期，请及时查看！", text(view(R.id.tv_tb_baby_dialog_content)));
        assertEquals(View.GONE, view(R.id.iv_tb_baby_vip).getVisibility());
        view(R.id.tv_tb_baby_vip).performClick();
        assertEquals("segment", started(com.uni.huluzai_parent.vip.VipActivity.class).getStringExtra("mode"));
        view(R.id.tv_tb_baby_dialog_check).performClick();
        Intent cards = started(com.uni.huluzai_parent.cards.CardsActivity.class);
        // The cards screen is opened with cardType 0 and screenType 2.
        assertEquals(0, cards.getIntExtra("cardType", -1));
        assertEquals(2, cards.getIntExtra("screenType", -1));
        // Opening the cards screen also hides the notice.
        assertEquals(View.GONE, view(R.id.rl_tb_baby_dialog).getVisibility());
        // shown about once a day
        pullDown();
        await("the refresh", () -> refresh().getState() == RefreshState.None);
        assertEquals(View.GONE, view(R.id.rl_tb_baby_dialog).getVisibility());
    }

    @Test
    public void unlockedVideoOpensTheVideoPage() {
        open("13800000051");
        row(0, R.id.iv_item_feed_0).performClick();
        Intent video = started(com.uni.huluzai_parent.video.basev2.VideoBaseV2Activity.class);
        // The video page gets the item's id and category as strings.
        assertEquals("5001", video.getStringExtra("videoId"));
        assertEquals("1", video.getStringExtra("category"));
    }

    @Test
    @Config(shadows = AriaShadows.FileLength.class)
    public void picturesOpenTheGalleryToDownloadShareAndSeeTheWholeBatch() {
        // as after the splash's consent (Aria among the libraries it starts), with storage allowed; INTERNET, a normal
        // permission of the manifest, Android grants at install, and Robolectric's StatFs reports no space until told
        com.uni.baselib.BaseLibSdk.initWithGrant();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String folder = com.uni.baselib.utils.folder.Folders.getFolder("/葫芦仔瞬间/");
        // Registers the download folder's storage as 100000 blocks, with 50000 free and 50000
        // available, so a free-space check passes.
        ShadowStatFs.registerStats(new java.io.File(folder), 100000, 50000, 50000);
        open("13800000051");
        // The second of the five pictures in row 2 opens the gallery, so the subtitle reads 2/5.
        row(2, R.id.iv2_item_feed_5).performClick();
        androidx.appcompat.app.AppCompatActivity gallery = Robolectric.buildActivity(
                com.yanzhenjie.album.app.GalleryActivity.class, started(com.yanzhenjie.album.app.GalleryActivity.class)).setup().get();
        assertEquals("2/5", String.valueOf(((androidx.appcompat.widget.Toolbar) find(gallery.getWindow().getDecorView(),
                androidx.appcompat.widget.Toolbar.class)).getSubtitle()));
        byText(gallery.getWindow().getDecorView(), "下载").performClick();
        await("the download", () -> "下载完成".equals(toastText()));
        // The downloaded file must have the same byte count as the seeded file on disk.
        assertEquals(new java.io.File("stubs/server/files/feed/p2.png").length(), new java.io.File(folder, "p2.png").length());
        byText(gallery.getWindow().getDecorView(), "分享").performClick();
        // Sharing without the required app installed only shows a toast.
        assertEquals("请先安装微信", toastText());

        row(2, R.id.tv_item_feed_5).performClick();
        Intent all = started(com.uni.huluzai_parent.allpic.AllPicActivity.class);
        com.uni.huluzai_parent.allpic.AllPicActivity allPic = Robolectric.buildActivity(
                com.uni.huluzai_parent.allpic.AllPicActivity.class, all).setup().get();
        android.widget.GridView grid = allPic.findViewById(R.id.gv_all);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("班级活动", text(allPic.findViewById(R.id.tv_all_type)));
        assertEquals("08:30", text(allPic.findViewById(R.id.tv_all_time)));
        // Clicking grid position 3 opens the gallery at the fourth of five pictures.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        gallery = Robolectric.buildActivity(com.yanzhenjie.album.app.GalleryActivity.class,
                started(com.yanzhenjie.album.app.GalleryActivity.class)).setup().get();
        assertEquals("4/5", String.valueOf(((androidx.appcompat.widget.Toolbar) find(gallery.getWindow().getDecorView(),
                androidx.appcompat.widget.Toolbar.class)).getSubtitle()));
    }

    @Test
    public void childDrawerListsTheChildrenAndSwitchesTheFeed() {
        open("13800000051");
        view(R.id.iv_tb_baby_header).performClick();
        RecyclerView table = view(R.id.rv_baby_table);
        // The drawer is ready once both child rows are laid out and its loading view is gone.
        await("the drawer's children", () -> table.getChildCount() == 2 && view(R.id.rl_baby_table_loading).getVisibility() == View.GONE);
        View first = table.getChildAt(0), second = table.getChildAt(1);
        assertEquals("孙小雨", text(first.findViewById(R.id.tv_item_baby_table_name)));
        assertEquals("阳光幼儿园大二班", text(first.findViewById(R.id.tv_item_baby_table_class)));
        // day(-30) is 30 days ahead, the seeded end date of both services.
        assertEquals("看看宝宝服务到期:" + day(-30) + "\n高光时刻服务到期:" + day(-30), text(first.findViewById(R.id.tv_baby_table_time)));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_baby_table_choose).getVisibility());
        // The second child has no service dates, so its date line is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.tv_baby_table_time).getVisibility());

        second.findViewById(R.id.rl_item_baby_table).performClick();
        await("the other child's feed", () -> rows().size() == 3 && !requests("/parent/api/v1/feed/5152?").isEmpty());
        assertEquals("美术", text(row(2, R.id.tv_item_feed_0)));
        // Switching also changes the stored current child id.
        assertEquals(5152, com.uni.huluzai_parent.utils.ChildUtils.getCurChildId());
        // no AI report yet (the server's 20046): no red point
        await("the AI answer", () -> view(R.id.iv_baby_function_ai_title).getVisibility() == View.GONE);
        // the trial child: its notice and badge
        assertEquals(View.VISIBLE, view(R.id.rl_tb_baby_notify).getVisibility());
        assertTrue(text(view(R.id.tv_tb_baby_notify)).startsWith("葫芦仔高光服务、看看宝宝服务免费试用中，试用期至"));
        // getCreatedFromResId tells which badge drawable is shown.
        assertEquals(R.mipmap.ic_super_vip_symbol, shadowOf(((android.widget.ImageView) view(R.id.iv_tb_baby_vip)).getDrawable()).getCreatedFromResId());
        view(R.id.iv_tb_baby_notify_close).performClick();
        assertEquals(View.GONE, view(R.id.rl_tb_baby_notify).getVisibility());
    }

    @Test
    public void switchingChildDropsTheLockFilterAndShowsTheNewChildsService() {
        open("13800000052");
        view(R.id.view_baby_screen).findViewById(R.id.tv_baby_screen_moment).performClick();
        View lock = view(R.id.view_baby_screen).findViewById(R.id.lock_baby_handle);
        await("the generated highlights", () -> rows().size() == 1 && last("/parent/api/v1/feed/5153?").contains("lockStatus=0&category=1"));
        lock.findViewById(R.id.tv_baby_lock).performClick();
        await("the highlights to generate", () -> rows().size() == 3);
        view(R.id.iv_tb_baby_header).performClick();
        RecyclerView table = view(R.id.rv_baby_table);
        await("the drawer's children", () -> table.getChildCount() == 2 && view(R.id.rl_baby_table_loading).getVisibility() == View.GONE);
        table.getChildAt(1).findViewById(R.id.rl_item_baby_table).performClick();
        await("the other child's feed", () -> !requests("/parent/api/v1/feed/5154?").isEmpty() && refresh().getState() == RefreshState.None);
        // Switching child drops lockStatus and the highlight category: the new request ends in
        // pageSize=5&category=0. The message shows the actual query if this fails.
        assertTrue(last("/parent/api/v1/feed/5154?"), last("/parent/api/v1/feed/5154?").endsWith("pageSize=5&category=0"));
        assertEquals(View.GONE, lock.getVisibility());
        // no service, school without cameras
        assertEquals(View.GONE, view(R.id.rl_baby_function_camera).getVisibility());
        assertEquals(R.mipmap.ic_no_vip_symbol, shadowOf(((android.widget.ImageView) view(R.id.iv_tb_baby_vip)).getDrawable()).getCreatedFromResId());
        view(R.id.tv_tb_baby_vip).performClick();
        assertEquals("no-super-pay", started(com.uni.huluzai_parent.vip.VipActivity.class).getStringExtra("mode"));
        // highlights are part of the service: an empty highlight tab offers it
        view(R.id.view_baby_screen).findViewById(R.id.tv_baby_screen_moment).performClick();
        // For a child without the service, the empty highlight tab shows the payment offer instead
        // of the empty view.
        await("the offer", () -> view(R.id.highlight_to_payment_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.ndv_baby_center).getVisibility());
        view(R.id.hl_jump_btn).performClick();
        assertEquals("no-super-pay", started(com.uni.huluzai_parent.vip.VipActivity.class).getStringExtra("mode"));
    }

    @Test
    public void bannerFollowsTheServerAndOpensByCode() {
        open("13800000051");
        com.youth.banner.Banner banner = view(R.id.bv_baby_banner);
        // getRealCount leaves out the loop copies the banner adds.
        await("the banner", () -> banner.getVisibility() == View.VISIBLE && banner.getRealCount() == 3);
        clickBanner(banner, 0);
        Intent reload = started(com.uni.huluzai_parent.video.reloading.GrowReloadActivity.class);
        assertEquals("https://center.example/files/feed/clip.mp4", reload.getStringExtra("url"));
        // The first banner's click also checks a sign status with the server.
        assertTrue(StandIn.requested("GET", "/parent/api/v1/activity/sign/status"));
        clickBanner(banner, 1);
        assertEquals("https://center.example/files/feed/ai-report.html",
                started(com.uni.huluzai_parent.analysis.reportDetail.AnalysisReportDetailActivity.class).getStringExtra("url"));
        clickBanner(banner, 2);
        assertEquals("https://center.example/files/feed/activity.html",
                started(com.uni.baselib.activity.webview.WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void tilesOpenTheirScreensAndShowTheirPoints() {
        open("13800000051");
        await("the camera and AI points", () -> view(R.id.iv_baby_function_camera_title).getVisibility() == View.VISIBLE
                && view(R.id.iv_baby_function_ai_title).getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.ic_super_vip_symbol, shadowOf(((android.widget.ImageView) view(R.id.iv_tb_baby_vip)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view(R.id.tv_tb_baby_vip).getVisibility());
        view(R.id.rl_baby_function_camera).performClick();
        started(com.uni.huluzai_parent.video.camera.CameraActivity.class);
        view(R.id.iv_baby_function_family).performClick();
        started(com.uni.huluzai_parent.family.FamilyActivity.class);
        view(R.id.iv_baby_function_grow).performClick();
        started(com.uni.huluzai_parent.growthalbum.v2.view.GrowthSingleActivity.class);
        view(R.id.rl_baby_function_ai).performClick();
        started(com.uni.huluzai_parent.analysis.reportList.AnalysisReportListActivity.class);
    }

    @Test
    public void reloadAfterAnEmptyFirstPageStartsFromTheFirstDay() {
        open("13800000053");
        assertEquals(0, rows().size());
        // The request count before the event lets the wait detect the one reload.
        int asked = requests("/parent/api/v1/feed/5155?").size();
        // as the membership page asks after a purchase
        org.greenrobot.eventbus.EventBus.getDefault().post(new BabyListEvent());
        await("the reload", () -> requests("/parent/api/v1/feed/5155?").size() == asked + 1 && refresh().getState() == RefreshState.None);
        // Lets any delayed second refresh run before the last query is read.
        pause(300);
        // The reload starts again from the first page's marker date.
        assertTrue(last("/parent/api/v1/feed/5155?").contains("lastDate=2099-01-01"));
        assertEquals(View.VISIBLE, view(R.id.ndv_baby_center).getVisibility());
    }

    // ---- helpers

    private void open(String phone) {
        signIn(phone);
        // the children's answer rewrites the stored list and starts a second refresh: a mark in the stored list
        // shows when that answer has come
        boolean cached = markStoredChildren();
        // Children requests counted before the screen exists, so the wait below needs a new one.
        int asked = requests("/app/api/v1/account/children").size();
        opened.add(Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup());
        MainActivity main = opened.get(opened.size() - 1).get();
        // Finds the home fragment among the activity's fragments. If there were more than one, the
        // last would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BabyScrollFragment) baby = (BabyScrollFragment) f;
        }
        // Ready when the fragment exists, the refresh is idle, the children were asked for again,
        // and either the adapter holds items or the no-child view shows.
        await("the first page", () -> baby != null && refresh().getState() == RefreshState.None && requests("/app/api/v1/account/children").size() > asked
                && (adapter().items != null || view(R.id.ndv_baby).getVisibility() == View.VISIBLE));
        if (cached) await("the children's answer", AppTestCase::childrenStored);
        // a refresh asked for before the layout is attached starts 400 ms later: let it end too
        pause(400);
        // The second wait covers that delayed refresh.
        await("the first page", () -> refresh().getState() == RefreshState.None);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked. A wrong type fails at the caller's assignment with a
        // ClassCastException.
        return (T) baby.getView().findViewById(id);
    }

    /** The calendar popup's content (ParentCalendarPopup, shown by the date text). */
    private View popup() throws Exception {
        // Reads the fragment's private calendarPopup field by reflection, so renaming that field
        // breaks this helper.
        java.lang.reflect.Field f = BabyScrollFragment.class.getDeclaredField("calendarPopup");
        f.setAccessible(true);
        return ((razerdp.basepopup.BasePopupWindow) f.get(baby)).getContentView();
    }

    /** Opens the calendar from the date text, taps the day daysAgo days back (paging the month if needed), confirms. */
    private void pickDay(int daysAgo) throws Exception {
        view(R.id.view_baby_screen).findViewById(R.id.tv_baby_screen_date).performClick();
        idle();
        com.haibin.calendarview.CalendarView calendar = popup().findViewById(com.uni.baselib.R.id.popup_calendarView);
        // The second child of the calendar's first child is the month page that gets the taps and
        // swipes.
        View month = ((android.view.ViewGroup) calendar.getChildAt(0)).getChildAt(1);
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // the popup's title names the month shown; swipe to the target's month
        String want = new SimpleDateFormat("yyyy年MM月").format(target.getTime());
        // At most three swipes. If the shown month is later than the target, the finger moves
        // rightward from a quarter to three quarters of the width, paging back; otherwise it moves
        // leftward.
        for (int i = 0; i < 3; i++) {
            String shown = text(popup().findViewById(com.uni.baselib.R.id.tv_popup_calendar));
            if (shown.equals(want)) break;
            swipe(month, shown.compareTo(want) > 0 ? month.getWidth() / 4 : month.getWidth() * 3 / 4,
                    shown.compareTo(want) > 0 ? month.getWidth() * 3 / 4 : month.getWidth() / 4);
        }
        Calendar first = (Calendar) target.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cell index in a grid that starts on Sunday: the weekday offset of the 1st plus the day
        // minus one. For example, a month whose 1st is a Wednesday (DAY_OF_WEEK 4) puts day 10 at
        // 3 + 9 = 12, which is row 1, column 5.
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + target.get(Calendar.DAY_OF_MONTH) - 1;
        // rows are the month view's own row height (p) apart, even where the small test screen clips the view
        java.lang.reflect.Field rowHeight = com.haibin.calendarview.MonthView.class.getDeclaredField("mItemHeight");
        rowHeight.setAccessible(true);
        // Seven equal columns share the width. The row height comes from the month view's field,
        // not from its clipped height.
        int w = month.getWidth() / 7, h = rowHeight.getInt(month);
        // Taps the centre of the cell.
        tap(month, (index % 7) * w + w / 2, (index / 7) * h + h / 2);
        popup().findViewById(com.uni.baselib.R.id.tv_popup_calendar_confirm).performClick();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A tap is a down and an up 50 ms apart at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // No move events are sent, only the down and the up 100 ms apart, at the same height.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** As the base class's, but waiting as this class's other waits do, with the looper clock moving meanwhile. */
    @Override
    protected Intent started(Class<? extends android.app.Activity> cls) {
        // A one-element array lets the lambda pass the found intent out.
        Intent[] found = new Intent[1];
        await("the start of " + cls.getSimpleName(), () -> {
            Intent next = nextStartedActivity();
            // Each poll takes the next started intent. Intents of another class are dropped, so
            // they are no longer there for later checks.
            if (isClass(next, cls)) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** How many DialogMulit (question) dialogs were shown so far. */
    private static int questions() {
        int n = 0;
        // Counts every dialog shown since the test began, including ones since closed.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof com.uni.baselib.view.dialog.DialogMulit) n++;
        }
        return n;
    }

    private static String topToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Only a toast whose custom view holds tv_toast_top counts. A plain toast yields null.
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(com.uni.baselib.R.id.tv_toast_top);
        return text == null ? null : text(text);
    }

    private static void clickBanner(com.youth.banner.Banner banner, int index) {
        // Banner pages are offset by one because of the loop copy at the start, so banner index 0
        // is page 1. The page is set without animation.
        banner.setCurrentItem(index + 1, false);
        // The click waits until the page's view is laid out in the pager's RecyclerView.
        await("banner " + index, () -> ((RecyclerView) banner.getViewPager2().getChildAt(0)).getLayoutManager().findViewByPosition(index + 1) != null);
        ((RecyclerView) banner.getViewPager2().getChildAt(0)).getLayoutManager().findViewByPosition(index + 1).performClick();
    }

    private static View find(View root, Class<?> cls) {
        // Depth-first search that returns the first view of the class, or null.
        if (cls.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View byText(View root, String text) {
        // Text must match exactly, and the first match in depth-first order is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = byText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private SmartRefreshLayout refresh() {
        return baby.getView().findViewById(R.id.refresh_baby);
    }

    private BabyFlowRvAdapter adapter() {
        return (BabyFlowRvAdapter) ((RecyclerView) baby.getView().findViewById(R.id.rv_baby_center)).getAdapter();
    }

    private List<Object> rows() {
        return adapter().items;
    }

    private View row(int position, int id) {
        RecyclerView rv = baby.getView().findViewById(R.id.rv_baby_center);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String footerText() {
        View footer = refresh().getRefreshFooter().getView();
        // The footer is cast to the app's load-more footer to read its tip text.
        return text(((com.uni.baselib.view.refresh.HlzLoadMoreFooter) footer).tipView);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The date daysAgo days before today, as the server dates the seeded items. */
    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        // A negative daysAgo gives a future date.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The path + query of the requests that start with this: "/feed/5151?" is that feed alone, not its sub-paths. */
    private static List<String> requests(String path) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : StandIn.requests()) {
            JsonObject r = e.getAsJsonObject();
            // The query is appended after a '?' when present. So "/feed/5151?" matches only
            // requests with a query to that exact path, not "/feed/5151/day".
            String line = r.get("path").getAsString() + (r.get("query").isJsonNull() ? "" : "?" + r.get("query").getAsString());
            if (line.startsWith(path)) out.add(line);
        }
        return out;
    }

    private static String last(String path) {
        List<String> all = requests(path);
        // Returns an empty string when nothing matched, so contains and endsWith checks fail
        // instead of throwing.
        return all.isEmpty() ? "" : all.get(all.size() - 1);
    }

    /** A finger dragging the page down from its top, as a pull-to-refresh. */
    private void pullDown() {
        // Drags from 40 px to 400 px down the refresh layout.
        drag(refresh(), 40, 400);
    }

    /** Scrolls to the end of the page, then drags it up, as a pull-to-load-more. */
    private void pullUp() {
        NestedScrollView scroll = baby.getView().findViewById(R.id.nsv_baby_scroll);
        // Scrolls to the bottom first, so that the upward drag loads more instead of scrolling.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        idle();
        // Drags from 20 px above the layout's bottom to 380 px above it.
        drag(refresh(), refresh().getHeight() - 20, refresh().getHeight() - 380);
    }

    private static void drag(View view, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten move steps, each after 16 ms of looper time, so the layout sees a gradual drag. Step
        // i is at fromY plus i tenths of the distance; for example, 40 to 400 moves 36 px a step.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10f, 0));
        }
        // The up event lands at toY, the last move's point.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Lets the time pass on the wall clock (the network) and on the looper clock (the app's delayed work) both. */
    private static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        long looperEnd = SystemClock.uptimeMillis() + ms;
        // Both clocks must pass the end. Neither is waited on alone.
        await("time", () -> System.currentTimeMillis() >= end && SystemClock.uptimeMillis() >= looperEnd);
    }

    /** Lets the app run, its clock and the network both, until the condition holds. */
    private static void await(String what, BooleanSupplier condition) {
        // Ten seconds of wall time are allowed before the test fails, naming what it waited for.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Each round moves the looper 16 ms, then sleeps 4 ms of wall time so network threads
            // can deliver their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
