/*
 * Tests for the growth-album screens. GrowthSingleActivity shows the current term's album,
 * GrowthListActivity lists every album, GrowthExampleActivity offers a sample, and
 * GrowthH5Activity loads an album page in a WebView. Each test signs in as a parent whose cards
 * and albums decide the path: unlocking spends a card and POSTs to the unlock endpoint, while
 * sharing fetches a link and then reports that WeChat is missing. With no current album, the
 * single screen hands over to the sample or the list and finishes. Card counts are read through
 * the app's PersonCardNumModel, request counts from StandIn's log, and page loads through
 * ShadowLoadingWebView.status.
 */
package com.uni.huluzai_parent.growthalbum.v2.view;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.activity.webview.ShadowLoadingWebView;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.growthalbum.GrowthTestCase;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthSingleBean;
import com.uni.huluzai_parent.person.PersonCardBean;
import com.uni.huluzai_parent.person.PersonCardNumModel;

import org.junit.Test;
import org.robolectric.annotation.Config;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ShadowLoadingWebView is installed for every test here so that status(url) can report how an
 * album page load ended.
 */
@Config(shadows = ShadowLoadingWebView.class)
public class GrowthSingleActivityTest extends GrowthTestCase {

    /**
     * Album page URLs are this prefix plus id and ".html", e.g. 11201 gives ALBUM_PAGE +
     * "11201.html"; the sample uses "sample.html".
     */
    private static final String ALBUM_PAGE = "https://center.example/h5/growthalbum/";

    /**
     * Waits until ll_grow_single_root becomes visible, which the tests take as the current album
     * having loaded; cases where the screen hands over call open directly instead.
     */
    private GrowthSingleActivity openSingle() {
        GrowthSingleActivity single = open("/growth/v2/GrowthSingleActivity", GrowthSingleActivity.class);
        waitUntil("the current album", 5000, () -> single.findViewById(R.id.ll_grow_single_root).getVisibility() == View.VISIBLE);
        return single;
    }

    /**
     * Waits until the adapter exists and at least one row is laid out, so row() has view holders
     * to find.
     */
    private GrowthListActivity list(Intent intent) {
        GrowthListActivity list = bringUp(GrowthListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.rv_grow_list);
        waitUntilAdvancing("the albums", 5000, () -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return list;
    }

    /** The row of the list at this position, scrolled into view; null while a reload's new adapter has not laid it out. */
    private static View row(GrowthListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.rv_grow_list);
        rows.scrollToPosition(position);
        idle();
        // After a reload swaps the adapter, the holder may not be bound yet, so null is returned
        // instead of dereferenced; callers polling after an unlock check for it.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * A row counts as locked only when both the unlock text and the overlay view are visible;
     * either one hidden counts as unlocked.
     */
    private static boolean locked(View row) {
        return row.findViewById(R.id.tv_item_grow_list).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.view_item_grow_list).getVisibility() == View.VISIBLE;
    }

    /** The signed-in parent's growth-album cards left, as the server counts them (through the app's own model). */
    private static int growthCards() {
        // A boxed Integer in an array keeps null as "no answer yet"; an error stores -1, so the
        // wait also ends on failure and the count assertion then fails.
        Integer[] count = new Integer[1];
        NetConnect.request(PersonCardNumModel.class).execute(new BaseObserver<PersonCardBean>() {
            @Override
            public void _onStart(Disposable d) {
            }

            @Override
            public void _onNext(PersonCardBean bean) {
                count[0] = bean.getGrowthCount();
            }

            @Override
            public void _onError(String msg) {
                count[0] = -1;
            }

            @Override
            public void _onFinish() {
            }
        });
        // The request is made here directly through NetConnect, not through any screen, so it
        // reads the server's count at this moment.
        waitUntil("the card count", 5000, () -> count[0] != null);
        return count[0];
    }

    /**
     * Reads the single-button dialog's text; tests wait for it to become non-null before
     * comparing.
     */
    private static String dialogContent() {
        return dialogText(R.id.tv_dialog_single_content);
    }

    @Test
    public void currentAlbumUnlocksWithACardAndSharesItsLink() {
        // This account has one card and a locked current album, id 11201.
        signIn("13810000101");
        GrowthSingleActivity single = openSingle();
        assertEquals("2024秋季成长相册", text(single, R.id.tv_video_title));
        assertEquals("立即兑换", text(single, R.id.tv_growth_single));
        assertEquals("查看更多", ((ToolBarView) single.findViewById(R.id.tbv_single_growth)).rightTv.getText().toString());
        // Before unlocking, share only shows a toast.
        single.findViewById(R.id.tv_grow_single_share).performClick();
        assertEquals("先兑换才可以分享哦~", toastText());
        assertEquals(1, growthCards());

        // Spending the card changes the button text, posts unlock/11201 and drops the card count
        // from 1 to 0.
        single.findViewById(R.id.tv_growth_single).performClick();
        waitUntil("the unlocked album", 5000, () -> "点击查看".equals(text(single, R.id.tv_growth_single)));
        assertTrue(StandIn.requested("POST", "/api/v1/growthalbum/unlock/11201"));
        assertEquals(0, growthCards());

        // no WeChat on this device: the link is fetched, then the app says so
        single.findViewById(R.id.tv_grow_single_share).performClick();
        // The share GET for 11201 is made before the dialog, so the link is fetched even though it
        // cannot be sent.
        waitUntil("the share answer", 5000, () -> dialogContent() != null);
        assertEquals("微信未安装", dialogContent());
        assertTrue(StandIn.requested("GET", "/api/v1/growthalbum/share/11201"));

        // Tapping the video opens GrowthH5Activity with the album name, its page URL, its id and
        // showShare true; the sample later gets false.
        single.findViewById(R.id.video_video).performClick();
        Intent h5 = started(GrowthH5Activity.class);
        assertEquals("2024秋季成长相册", h5.getStringExtra("name"));
        assertEquals(ALBUM_PAGE + "11201.html", h5.getStringExtra("url"));
        assertEquals("11201", h5.getStringExtra("id"));
        assertTrue(h5.getBooleanExtra("showShare", false));
    }

    @Test
    public void withoutACardAlbumsStayLocked() {
        signIn("13810000102");
        GrowthSingleActivity single = openSingle();
        // Without a card the tap only toasts; no unlock POST is sent for the current album 11204.
        single.findViewById(R.id.tv_growth_single).performClick();
        waitUntil("the card check", 5000, () -> toastText() != null);
        assertEquals("您还未获得成长相册兑换卡，敬请期待~", toastText());
        assertFalse(StandIn.requested("POST", "/api/v1/growthalbum/unlock/11204"));

        // the list unlocks without asking for cards first: the server refuses
        assertEquals("no history: no list", "", ((ToolBarView) single.findViewById(R.id.tbv_single_growth)).rightTv.getText().toString());
        // The list is opened by its route because the toolbar's right text is empty for this
        // account.
        GrowthListActivity list = open("/growth/v2/GrowthListActivity", GrowthListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_grow_list);
        waitUntilAdvancing("the albums", 5000, () -> rows.getChildCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The list's unlock is sent without a card check; the server answers with a refusal toast
        // and the row stays locked.
        row(list, 0).findViewById(R.id.tv_item_grow_list).performClick();
        waitUntil("the refusal", 5000, () -> "没有可用的成长相册兑换卡".equals(toastText()));
        assertTrue(locked(row(list, 0)));
    }

    @Test
    public void listShowsEachAlbumUnlocksAndOpensItInTheViewer() {
        signIn("13810000101");
        GrowthSingleActivity single = openSingle();
        ((ToolBarView) single.findViewById(R.id.tbv_single_growth)).rightTv.performClick();
        GrowthListActivity list = list(started(GrowthListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_grow_list);
        assertEquals(3, rows.getAdapter().getItemCount());
        String[] names = {"2024秋季成长相册", "2024春季成长相册", "2023秋季成长相册"};
        // Expected lock state by position; rows 1 and 2 are albums 11202 and 11203, as the later
        // unlock and page checks show.
        boolean[] lockedRows = {true, false, true};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(names[i], ((android.widget.TextView) row.findViewById(R.id.tv_item_grow_list_name)).getText().toString());
            // The album name is the assertion message, so a failure names the row.
            assertEquals(names[i], lockedRows[i], locked(row));
        }
        // a locked cover does nothing; unlocking spends the card, reloads the list and tells the current album
        row(list, 0).findViewById(R.id.iv_item_grow_list).performClick();
        // Running pending main-looper work first means any started activity would be recorded;
        // null shows the locked cover started nothing.
        idle();
        assertNull(nextStartedActivity());
        row(list, 2).findViewById(R.id.tv_item_grow_list).performClick();
        // The row is fetched again on each poll because the reload can replace the adapter; a null
        // row keeps the wait going.
        waitUntil("the unlocked album", 5000, () -> {
            View row = row(list, 2);
            return row != null && !locked(row);
        });
        assertTrue(StandIn.requested("POST", "/api/v1/growthalbum/unlock/11203"));
        // Two GETs of this path in all mean the current album was loaded again after the unlock.
        waitUntil("the current album to reload", 5000, () -> countRequests("GET", "/api/v1/growthalbum/11101") == 2);

        row(list, 1).findViewById(R.id.iv_item_grow_list).performClick();
        Intent intent = started(GrowthH5Activity.class);
        assertTrue(intent.getBooleanExtra("showShare", false));
        GrowthH5Activity viewer = bringUp(GrowthH5Activity.class, intent);
        ToolBarView toolbar = viewer.findViewById(R.id.tbv_grow_h5);
        assertEquals("2024春季成长相册", toolbar.titleTv.getText().toString());
        // wv_grow_h5 is a container whose first child is the WebView; shadowOf gives the last URL
        // it loaded.
        WebView page = (WebView) ((android.view.ViewGroup) viewer.findViewById(R.id.wv_grow_h5)).getChildAt(0);
        assertEquals(ALBUM_PAGE + "11202.html", shadowOf(page).getLastLoadedUrl());
        waitUntil("the album page", 5000, () -> ShadowLoadingWebView.status(ALBUM_PAGE + "11202.html") != null);
        assertEquals(200, (int) ShadowLoadingWebView.status(ALBUM_PAGE + "11202.html"));
        // Pending main-looper work runs before the progress bar and share icon are checked.
        idle();
        assertEquals(View.GONE, viewer.findViewById(R.id.pb_grow_detail).getVisibility());
        assertEquals(View.VISIBLE, toolbar.rightIv.getVisibility());
        toolbar.rightIv.performClick();
        waitUntil("the share answer", 5000, () -> dialogContent() != null);
        assertEquals("微信未安装", dialogContent());
        // The left toolbar icon finishes the viewer.
        toolbar.leftIv.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void withoutACurrentAlbumTheSampleOrTheListOpens() {
        // This account has no current album: the single screen starts the example with a
        // GrowthSingleBean whose currentPeriod is 0, and finishes.
        signIn("13810000103");
        GrowthSingleActivity single = open("/growth/v2/GrowthSingleActivity", GrowthSingleActivity.class);
        Intent intent = started(GrowthExampleActivity.class);
        assertTrue(single.isFinishing());
        GrowthSingleBean sample = (GrowthSingleBean) intent.getSerializableExtra("singleBean");
        assertEquals(0, (int) sample.getCurrentPeriod());
        GrowthExampleActivity example = bringUp(GrowthExampleActivity.class, intent);
        assertEquals("宝宝的成长相册将在学期末生成，先看看样例吧", text(example, R.id.tv_grow_example_content));
        // The example's button opens the sample page with showShare false, so the viewer hides its
        // share icon.
        example.findViewById(R.id.video_grow_reload).performClick();
        Intent h5 = started(GrowthH5Activity.class);
        assertEquals("成长相册样例", h5.getStringExtra("name"));
        assertFalse(h5.getBooleanExtra("showShare", true));
        GrowthH5Activity viewer = bringUp(GrowthH5Activity.class, h5);
        String url = ALBUM_PAGE + "sample.html";
        assertEquals(url, h5.getStringExtra("url"));
        waitUntil("the sample page", 5000, () -> ShadowLoadingWebView.status(url) != null);
        assertEquals(200, (int) ShadowLoadingWebView.status(url));
        assertEquals(View.GONE, ((ToolBarView) viewer.findViewById(R.id.tbv_grow_h5)).rightIv.getVisibility());

        // only albums of earlier terms: the list
        signIn("13810000104");
        // With only earlier albums, the single screen opens the list instead and finishes; its one
        // row is unlocked.
        GrowthSingleActivity older = open("/growth/v2/GrowthSingleActivity", GrowthSingleActivity.class);
        GrowthListActivity list = list(started(GrowthListActivity.class));
        assertTrue(older.isFinishing());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_grow_list)).getAdapter().getItemCount());
        assertFalse(locked(row(list, 0)));
    }

    /**
     * Counts StandIn.requests() entries whose method and path both match exactly, e.g. GET
     * /api/v1/growthalbum/11101 counts 2 after a reload.
     */
    private static int countRequests(String method, String path) {
        int n = 0;
        for (com.google.gson.JsonElement e : StandIn.requests()) {
            com.google.gson.JsonObject r = e.getAsJsonObject();
            if (method.equals(r.get("method").getAsString()) && path.equals(r.get("path").getAsString())) n++;
        }
        return n;
    }
}
