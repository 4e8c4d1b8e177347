/*
 * Tests the message detail screen reached from the main screen's messages tab. openMessages signs
 * in and taps the tab. tapRow waits for the tab's rows, taps one, checks its sendId extra and
 * builds the detail activity from the intent the app started. The tests then read rows through
 * item, which scrolls a row into view when its holder is not bound yet. pullUp drives the
 * SmartRefreshLayout with synthetic touches to load further pages, and the queries and request
 * counts that StandIn records show which pages were asked for. Every activity built is kept in
 * controllers so that closeScreens can destroy it after each test.
 */
package com.uni.huluzai_parent.message.detail;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.uni.baselib.view.custom.NoneDataView;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.utils.ChildUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageDetailActivityTest extends AppTestCase {

    /**
     * The messages path that lastQuery, count and fault are keyed on, so each paging assertion
     * looks at the latest request to this path.
     */
    private static final String MESSAGES = "/app/api/v1/message/messages";

    /**
     * Holds every controller that openMessages and open build; if they were not destroyed, earlier
     * screens would still be registered and would receive a later test's events.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** EventBus outlives the test: screens unregister only when destroyed. */
    @After
    public void closeScreens() {
        // Each screen goes through pause and stop before destroy, the order in which a running
        // screen is shut down.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    /** Signs in, opens the main screen by its route and taps the messages tab. */
    private MainActivity openMessages(String phone) {
        signIn(phone);
        // Navigating only records the intent in Robolectric, so nextStarted takes it and
        // buildActivity runs MainActivity with the extras the router put in.
        ARouter.getInstance().build("/parent/main/MainActivity").navigation();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class));
        controllers.add(main.setup());
        // The tab's rows load after this returns, which is why tapRow waits before tapping.
        main.get().findViewById(R.id.rl_message).performClick();
        return main.get();
    }

    private MessageDetailActivity open(Intent intent) {
        ActivityController<MessageDetailActivity> c = Robolectric.buildActivity(MessageDetailActivity.class, intent);
        controllers.add(c.setup());
        return c.get();
    }

    /** Taps a row of the messages tab (once the server's rows are there) and opens the screen it asks for. */
    private MessageDetailActivity tapRow(MainActivity main, int position) {
        RecyclerView rows = main.findViewById(R.id.rv_message);
        // Row 1 is checked even when row 0 is tapped, so both rows are bound; content that still
        // starts with a space counts as not yet filled by the server's rows.
        waitUntilAdvancing("the rows", 5000, () -> rows.findViewHolderForAdapterPosition(1) != null
                && !((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_message_content))
                .getText().toString().startsWith(" "));
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = nextStarted(MessageDetailActivity.class);
        // Row 0 must ask for sendId 3 and row 1 for sendId 4; the default of -1 makes a missing
        // extra fail the check.
        assertEquals(position == 0 ? 3 : 4, intent.getIntExtra("sendId", -1));
        return open(intent);
    }

    private static RecyclerView list(MessageDetailActivity detail) {
        return detail.findViewById(R.id.rv_message_detail);
    }

    private static void waitForItems(MessageDetailActivity detail, int n) {
        // The item count proves the data arrived, and a child count above zero proves the list has
        // laid out rows, so item can find their holders.
        waitUntilAdvancing(n + " messages", 5000, () -> list(detail).getAdapter().getItemCount() == n
                && list(detail).getChildCount() > 0);
    }

    /** The row at this position, scrolled into view. */
    private static View item(MessageDetailActivity detail, int position) {
        RecyclerView list = list(detail);
        // A null holder means the row is off screen or not laid out yet; scrolling and then
        // waiting lets the RecyclerView bind it, as row 11 of 12 needs.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            waitUntilAdvancing("row " + position, 5000, () -> list.findViewHolderForAdapterPosition(position) != null);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger pushing the list up, three times the layout's height (once the layout is at rest). */
    private static void pullUp(View layout) {
        SmartRefreshLayout refresh = (SmartRefreshLayout) layout;
        // A drag is only started from RefreshState.None, so it does not land in a refresh or load
        // animation that is still running.
        waitUntilAdvancing("the list at rest", 5000, () -> refresh.getState() == RefreshState.None);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Starts 5 px above the bottom edge so that the down event falls inside the layout.
        float y = layout.getHeight() - 5;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 60; i++) {
            // Sixty moves of height/20, 16 ms apart, add up to three heights; with a height of 800
            // each step is 40 px and the last move is at y−2400, the same point as the UP event.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * layout.getHeight() / 20f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 3 * layout.getHeight(), 0));
    }

    @Test
    public void aRowOpensItsMessagesTenAPage() {
        MainActivity main = openMessages("13800000001");
        MessageDetailActivity detail = tapRow(main, 0);
        assertEquals("系统通知", ((TextView) detail.findViewById(R.id.tv_vt_title)).getText().toString());
        // The first page must hold 10 items, and its query must carry page 1, the tapped row's
        // sender and the current child 101.
        waitForItems(detail, 10);
        assertTrue(StandIn.lastQuery(MESSAGES).contains("pageNum=1"));
        assertTrue(StandIn.lastQuery(MESSAGES).contains("sendId=3"));
        assertTrue(StandIn.lastQuery(MESSAGES).contains("childId=101"));
        View newest = item(detail, 0);
        assertEquals("高光时刻已生成", text(newest, R.id.tv_item_message_detail_s_title));
        assertEquals("2024-11-01 18:00:00", text(newest, R.id.tv_item_message_detail_s_time));
        assertEquals("王小明今天的高光时刻已生成，快去看看吧。", text(newest, R.id.tv_item_message_detail_s_content));
        // Rows 0 and 1 show the bottom bar and row 2 does not; the empty notice stays hidden while
        // the list has rows.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.ll_item_message_detail_s_bottom).getVisibility());
        assertEquals(View.VISIBLE, item(detail, 1).findViewById(R.id.ll_item_message_detail_s_bottom).getVisibility());
        assertEquals("降温提醒", text(item(detail, 2), R.id.tv_item_message_detail_s_title));
        assertEquals(View.GONE, item(detail, 2).findViewById(R.id.ll_item_message_detail_s_bottom).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ndv_message_detail).getVisibility());

        // a finger scrolls to the end of the list, then pulls on
        pullUp(detail.findViewById(R.id.refresh_message_detail));
        // settle lets the first pull's scroll finish, so that the second pull, made at the end of
        // the list, triggers the page 2 request that brings the list to 12 rows.
        settle();
        pullUp(detail.findViewById(R.id.refresh_message_detail));
        waitForItems(detail, 12);
        assertTrue(StandIn.lastQuery(MESSAGES).contains("pageNum=2"));
        assertEquals("开学通知", text(item(detail, 11), R.id.tv_item_message_detail_s_title));
        // rows below reuse the views of rows above: only types 21/22 keep the bar
        assertEquals(View.VISIBLE, item(detail, 9).findViewById(R.id.ll_item_message_detail_s_bottom).getVisibility());
        assertEquals(View.GONE, item(detail, 10).findViewById(R.id.ll_item_message_detail_s_bottom).getVisibility());
        assertEquals(View.GONE, item(detail, 11).findViewById(R.id.ll_item_message_detail_s_bottom).getVisibility());

        // no third page is asked for
        int asked = StandIn.count(null, MESSAGES);
        pullUp(detail.findViewById(R.id.refresh_message_detail));
        settle();
        pullUp(detail.findViewById(R.id.refresh_message_detail));
        settle();
        assertEquals(asked, StandIn.count(null, MESSAGES));
        assertEquals(12, list(detail).getAdapter().getItemCount());
    }

    @Test
    public void readingClearsTheUnreadCountsOnTheTab() {
        MainActivity main = openMessages("13800000001");
        // The tab's red point is expected to stay while the family row is unread and to go once
        // both rows are read.
        View point = main.findViewById(R.id.v_message_point);
        RecyclerView rows = main.findViewById(R.id.rv_message);
        MessageDetailActivity notices = tapRow(main, 0);
        // the page read, the tab asks for the counts again: the system row is read, the family row is not
        waitUntilAdvancing("the system row read", 5000, () -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_item_message_round).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_item_message_round).getVisibility());
        assertEquals(View.VISIBLE, point.getVisibility());

        // The back button must finish the notices screen before the family row is opened.
        notices.findViewById(R.id.iv_about_back).performClick();
        assertTrue(notices.isFinishing());
        MessageDetailActivity family = tapRow(main, 1);
        assertEquals("亲友藤消息", ((TextView) family.findViewById(R.id.tv_vt_title)).getText().toString());
        waitForItems(family, 2);
        assertEquals("王小明妈妈点赞了宝宝的高光时刻。", text(item(family, 0), R.id.tv_item_message_detail_u_content));
        assertEquals("2024-10-31 21:30:00", text(item(family, 0), R.id.tv_item_message_detail_u_time));
        // Reading the family page clears the last unread row, so the point disappears and row 1's
        // round dot is hidden.
        waitUntilAdvancing("the red point gone", 5000, () -> point.getVisibility() == View.GONE);
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_item_message_round).getVisibility());
    }

    @Test
    public void theGoHomeBarSwitchesToTheHomeTab() {
        MainActivity main = openMessages("13800000001");
        ViewPager2 pages = main.findViewById(R.id.vp_main);
        // openMessages leaves the pager on page 1, the messages tab.
        assertEquals(1, pages.getCurrentItem());
        MessageDetailActivity detail = tapRow(main, 0);
        waitForItems(detail, 10);
        // The children request count from before the tap, so the later wait proves that a new load
        // happened after the switch to page 0.
        int reloads = StandIn.count(null, "/app/api/v1/account/children");
        // Row 1 carries the bottom bar; tapping it must finish the detail screen and move the main
        // pager to the home tab.
        item(detail, 1).findViewById(R.id.ll_item_message_detail_s_bottom).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(0, pages.getCurrentItem());
        waitUntilAdvancing("the home tab's reload", 5000, () -> StandIn.count(null, "/app/api/v1/account/children") > reloads);
    }

    @Test
    public void anEmptyListSaysSoAndAFailedPageSaysWhy() {
        signIn("13800000001");
        // Switching to the second child means the query must carry childId 102.
        ChildUtils.setCurChild(ChildUtils.getChildList().get(1));
        // Opened directly by its route with sendId 4, without going through the messages tab.
        ARouter.getInstance().build("/parent/message/detail/MessageDetailActivity").withInt("sendId", 4).navigation();
        MessageDetailActivity detail = open(nextStarted(MessageDetailActivity.class));
        NoneDataView empty = detail.findViewById(R.id.ndv_message_detail);
        // For this child and sender the list is empty: the NoneDataView shows its notice and the
        // list itself is hidden.
        waitUntilAdvancing("the empty notice", 5000, () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无消息", empty.noticeTv.getText().toString());
        assertEquals(View.GONE, list(detail).getVisibility());
        assertTrue(StandIn.lastQuery(MESSAGES).contains("childId=102"));

        // Makes StandIn fail the messages GET with status 500 and an empty body.
        StandIn.fault("GET", MESSAGES, 500, "", 1);
        ARouter.getInstance().build("/parent/message/detail/MessageDetailActivity").withInt("sendId", 3).navigation();
        MessageDetailActivity failed = open(nextStarted(MessageDetailActivity.class));
        // The failure must reach the user as a toast that includes the status code; the spinner
        // must then stop, with nothing in the adapter.
        waitUntilAdvancing("the failure", 5000, () -> "服务器内部错误(错误码:500)，请联系管理员 (´･ω･`)?".equals(toastText()));
        SmartRefreshLayout refresh = failed.findViewById(R.id.refresh_message_detail);
        waitUntilAdvancing("the spinner stopped", 5000, () -> !refresh.isRefreshing());
        assertEquals(0, list(failed).getAdapter().getItemCount());
    }
}
