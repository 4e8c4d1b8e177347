/*
 * Robolectric tests for the favourites list screen. Each test signs in, navigates to the screen
 * through ARouter and builds the activity from the intent that navigation started. It then polls
 * until the list's adapter holds the expected number of rows. Paging is driven by calling the
 * screen's load-more listener directly. Outgoing traffic is checked against the requests StandIn
 * has recorded, so each test covers both what the list shows and what was asked of the server.
 */
package com.uni.huluzai_parent.collect;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.video.basev2.VideoBaseV2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CollectActivityTest extends AppTestCase {

    /**
     * Builds the activity from the intent the navigation started, so it receives the app's own
     * extras; setup takes it through create, start and resume before the tests read it.
     */
    private ActivityController<CollectActivity> open(String phone) {
        signIn(phone);
        ARouter.getInstance().build("/parent/collect/CollectActivity").navigation();
        return Robolectric.buildActivity(CollectActivity.class, nextStarted(CollectActivity.class)).setup();
    }

    private static RecyclerView list(CollectActivity page) {
        return page.findViewById(R.id.rv_collect);
    }

    /**
     * A missing adapter counts as zero rows, so waits can poll safely before the first response
     * has been handled.
     */
    private static int rows(CollectActivity page) {
        RecyclerView.Adapter<?> adapter = list(page).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(CollectActivity page, int position) {
        RecyclerView rv = list(page);
        // Measuring and laying out at an exact 1080x1920 binds the visible rows before the lookup.
        // A position with no bound holder would make the next line fail on null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_item_collect_title)).getText().toString();
    }

    /**
     * True only when a favourites request with exactly this query string was recorded; both path
     * and query must match, so pageNum=3&pageSize=10 matches nothing but the third page of ten.
     */
    private static boolean asked(String query) {
        for (com.google.gson.JsonElement e : StandIn.requests()) {
            com.google.gson.JsonObject r = e.getAsJsonObject();
            if ("/app/api/v1/video/favourites".equals(r.get("path").getAsString()) && query.equals(r.get("query").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void listsTheFavouritesByPageAndOpensOne() {
        CollectActivity page = open("13800000001").get();
        // The first page fills ten rows, the page size sent in the query.
        waitUntil("the first page", 5000, () -> rows(page) == 10);
        View first = row(page, 0);
        assertEquals("独立用餐", title(first));
        assertEquals("2024年05月18日", ((TextView) first.findViewById(R.id.tv_item_collect_date)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ndv_collect).getVisibility());

        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout_collect);
        // The second page adds a single row (10 + 1 = 11), a short page, yet another load-more
        // still asks for page 3.
        page.refreshLoadMoreListener.onLoadMore(refresh);
        waitUntil("the second page", 5000, () -> rows(page) == 11);
        assertEquals("生日会", title(row(page, 10)));
        page.refreshLoadMoreListener.onLoadMore(refresh);
        // Waiting for the page-3 request and then idling lets its response be handled; the count
        // staying at 11 shows it added nothing.
        waitUntil("the end", 5000, () -> asked("pageNum=3&pageSize=10"));
        idle();
        assertEquals(11, rows(page));

        // Tapping a row starts the video page with that favourite's id and category as string
        // extras.
        row(page, 0).findViewById(R.id.rl_item_collect).performClick();
        Intent video = nextStarted(VideoBaseV2Activity.class);
        assertEquals("602", video.getStringExtra("videoId"));
        assertEquals("1", video.getStringExtra("category"));
    }

    @Test
    public void theSwipeMenuRemovesTheFavouriteOnTheServer() {
        ActivityController<CollectActivity> controller = open("13800000001");
        CollectActivity page = controller.get();
        waitUntil("the first page", 5000, () -> rows(page) == 10);
        // The swipe menu is part of each row's layout, and its first child is the remove action.
        ViewGroup menu = row(page, 0).findViewById(R.id.swipe_right);
        menu.getChildAt(0).performClick();
        // The row is dropped locally, 10 to 9, and the next favourite moves up to position 0.
        waitUntil("the removal", 5000, () -> rows(page) == 9);
        assertTrue(StandIn.requested("DELETE", "/service/api/v1/video/favourite/602"));
        assertEquals("手工课：折纸飞机", title(row(page, 0)));

        // back from another page the list is loaded again: the server no longer has it
        controller.pause().stop().restart().start().resume();
        // Ten rows again means the reload filled the page from the server, and the removed title
        // is no longer first.
        waitUntil("the reload", 5000, () -> rows(page) == 10 && !"独立用餐".equals(title(row(page, 0))));
    }

    @Test
    public void noFavouritesShowsTheEmptyStateAndErrorsAToast() {
        CollectActivity empty = open("13860000002").get();
        // This account has no favourites: the empty view is shown and the list itself is hidden.
        waitUntil("the empty state", 5000, () -> empty.findViewById(R.id.ndv_collect).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(empty).getVisibility());

        // The favourites GET fails with status 500 and an empty body, which hits the second
        // screen's first load.
        StandIn.fault("GET", "/app/api/v1/video/favourites", 500, "", 1);
        CollectActivity failed = open("13800000001").get();
        waitUntil("the error", 5000, () -> toastText() != null);
        SmartRefreshLayout refresh = failed.findViewById(R.id.refresh_layout_collect);
        // After the failure the refresh layout is back in RefreshState.None rather than left
        // refreshing, and no rows were added.
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(0, rows(failed));
    }
}
