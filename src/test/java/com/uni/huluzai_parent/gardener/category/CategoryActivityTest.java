/*
 * Tests for CategoryActivity opened through its ARouter route with a "type" extra. The
 * class-activity type shows a search box and a grid that loads ten rows per page, while the
 * highlights type hides the search box and shows a list. Each test signs in, navigates, catches
 * the intent that navigation started and builds the activity from it with Robolectric. It then
 * waits on the adapter's row count and checks the query string StandIn last recorded for the
 * videos endpoint. The row helper forces a layout first so that view holders exist.
 */
package com.uni.huluzai_parent.gardener.category;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.video.basev2.VideoBaseV2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CategoryActivityTest extends AppTestCase {

    /**
     * Navigation under Robolectric only records the started intent, so the intent is taken, its
     * target class checked, and CategoryActivity built from it; that is how the "type" extra
     * reaches the activity.
     */
    private CategoryActivity open(String type) {
        signIn("13800000001");
        ARouter.getInstance().build("/parent/gardener/category/CategoryActivity").withString("type", type).navigation();
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        waitUntil("the category route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        assertTrue(isClass(next[0], CategoryActivity.class));
        return Robolectric.buildActivity(CategoryActivity.class, next[0]).setup().get();
    }

    private static RecyclerView list(CategoryActivity page) {
        return page.findViewById(R.id.rv_cate);
    }

    private static int rows(CategoryActivity page) {
        // getAdapter() must already be set; before that this call throws NullPointerException.
        return list(page).getAdapter().getItemCount();
    }

    private static View row(CategoryActivity page, int position) {
        RecyclerView rv = list(page);
        // No real screen measures the RecyclerView here, so it is measured and laid out at exactly
        // 1080×4000 px; without this findViewHolderForAdapterPosition returns null and itemView
        // throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void classVideosPageSearchAndOpen() {
        // This type is sent as categoryCode=2, as the query check below shows; the highlights type
        // in the other test is sent as 1.
        CategoryActivity page = open("班级活动");
        assertEquals("班级活动", ((TextView) page.findViewById(R.id.tv_vt_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cv_cate_et).getVisibility());
        // Ten rows match pageSize=10 of the first request.
        waitUntil("the first page", 5000, () -> rows(page) == 10);
        assertTrue(list(page).getLayoutManager() instanceof GridLayoutManager);
        assertEquals("categoryCode=2&pageNum=1&pageSize=10", StandIn.lastQuery("/hlzjz/api/v1/video/101/videos"));
        assertEquals("户外游戏：丢手绢", ((TextView) row(page, 0).findViewById(R.id.tv_item_gardener_title)).getText().toString());

        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout_cate);
        // Load-more is started only once the refresh layout is back at RefreshState.None; each
        // poll idles the main looper for 20 ms so its animations and posted callbacks run.
        waitUntil("the list at rest", 5000, () -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            return refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None;
        });
        // The next page adds two rows, taking the count from 10 to 12.
        refresh.autoLoadMore();
        waitUntil("the second page", 5000, () -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            return rows(page) == 12;
        });

        // a search starts again from the first page
        ((EditText) page.findViewById(R.id.et_cate_search)).setText("户外");
        // Setting the text starts the search with no button press; the query adds the title and
        // goes back to pageNum=1, and three rows match.
        waitUntil("the search", 5000, () -> rows(page) == 3);
        // The recorded query holds the title URL-encoded, so it is decoded before the comparison.
        assertEquals("categoryCode=2&title=户外&pageNum=1&pageSize=10", java.net.URLDecoder.decode(StandIn.lastQuery("/hlzjz/api/v1/video/101/videos")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_cate_search).getVisibility());

        // The clear icon, visible while text is entered, empties the box and reloads the
        // unfiltered first page of ten.
        page.findViewById(R.id.iv_cate_search).performClick();
        waitUntil("the full list", 5000, () -> rows(page) == 10);
        assertEquals("", ((EditText) page.findViewById(R.id.et_cate_search)).getText().toString());

        // The second row's cover starts VideoBaseV2Activity with the video id and the category
        // code as string extras.
        row(page, 1).findViewById(R.id.iv_item_gardener).performClick();
        Intent[] next = new Intent[1];
        waitUntil("the video route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        assertTrue(isClass(next[0], VideoBaseV2Activity.class));
        assertEquals("622", next[0].getStringExtra("videoId"));
        assertEquals("2", next[0].getStringExtra("category"));
    }

    @Test
    public void highlightsAreAListAndAnEmptySearchSaysSo() {
        // The highlights type yields two rows, a hidden search box and a different row layout
        // (tv_item_cate_title rather than the grid's title view).
        CategoryActivity highlights = open("高光时刻");
        waitUntil("the highlights", 5000, () -> rows(highlights) == 2);
        assertEquals(View.GONE, highlights.findViewById(R.id.cv_cate_et).getVisibility());
        assertEquals("滑梯上的笑脸", ((TextView) row(highlights, 0).findViewById(R.id.tv_item_cate_title)).getText().toString());
        assertEquals("categoryCode=1&pageNum=1&pageSize=10", StandIn.lastQuery("/hlzjz/api/v1/video/101/videos"));

        // A second activity is opened in the same test because only the class-activity type has a
        // search box to try an empty result with.
        CategoryActivity search = open("班级活动");
        waitUntil("the first page", 5000, () -> rows(search) == 10);
        ((EditText) search.findViewById(R.id.et_cate_search)).setText("没有这个");
        // A search with no match shows the empty view ndv_cate and hides the list.
        waitUntil("the empty result", 5000, () -> search.findViewById(R.id.ndv_cate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(search).getVisibility());
    }
}
