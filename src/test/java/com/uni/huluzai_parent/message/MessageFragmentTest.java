/*
 * Exercises the messages tab of MainActivity. Row 0 holds system notices and row 1 family
 * messages; both are filled from the count request for the current child, with unread dots and the
 * tab's red point. openMessages builds the main screen from its route intent and taps the tab.
 * waitForRows waits until row 0 shows a given text, and pull sends a touch drag to the refresh
 * layout. The tests cover a child switch, a failed count followed by a pull that reloads it, and
 * an account with no child, where nothing is requested. closeMain destroys the screen after each
 * test.
 */
package com.uni.huluzai_parent.message;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.utils.ChildUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageFragmentTest extends AppTestCase {

    /**
     * The per-child message count request that fills both rows.
     */
    private static final String COUNT = "/parent/api/v1/message/count";

    private ActivityController<MainActivity> controller;

    /** Signs in, opens the main screen by its route and taps the messages tab. */
    private MainActivity openMessages(String phone) {
        signIn(phone);
        ARouter.getInstance().build("/parent/main/MainActivity").navigation();
        Intent[] next = new Intent[1];
        // The lambda keeps the intent it took, so next[0] holds the route's intent once the wait
        // ends.
        waitUntil("the main route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rl_message).performClick();
        return main;
    }

    /** EventBus outlives the test: the screen unregisters only when destroyed. */
    @After
    public void closeMain() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private static View row(MainActivity main, int position) {
        // Returns null while the row at that position has no view holder yet, which lets
        // waitForRows poll until both rows exist.
        RecyclerView.ViewHolder holder = ((RecyclerView) main.findViewById(R.id.rv_message)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the rows show this latest text for the system notices. */
    private static void waitForRows(MainActivity main, String systemText) {
        // Both conditions are needed: row 1 must exist and row 0 must already show the new text,
        // not an earlier one.
        waitUntilAdvancing("rows with " + systemText, 5000,
                () -> row(main, 1) != null && systemText.equals(text(row(main, 0), R.id.tv_item_message_content)));
    }

    private static boolean messagesResumed(MainActivity main) {
        // Looks at the first MessageFragment the fragment manager holds; with none it returns
        // false.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) return f.getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.RESUMED;
        }
        return false;
    }

    private static boolean unreadShown(View row) {
        return row.findViewById(R.id.v_item_message_round).getVisibility() == View.VISIBLE;
    }

    private static View point(MainActivity main) {
        return main.findViewById(R.id.v_message_point);
    }

    /** A finger pulling the list down, as far as the layout's height (once the layout is at rest). */
    private static void pull(View layout) {
        SmartRefreshLayout refresh = (SmartRefreshLayout) layout;
        // Waits until no refresh is running, so the drag starts a new pull rather than landing on
        // a refresh already in progress.
        waitUntilAdvancing("the list at rest", 5000, () -> refresh.getState() == RefreshState.None);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The finger goes down 5 px from the top at the layout's horizontal middle.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty moves 16 ms apart, each one twentieth of the height further down; for a
            // height of 800 that is y 45, 85 and so on up to 805 at t+320.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 5 + i * layout.getHeight() / 20f, 0));
        }
        // The finger lifts at t+400, a full height below where it went down.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 5 + layout.getHeight(), 0));
    }

    @Test
    public void rowsShowTheLatestMessagesAndUnreadCountsOfTheCurrentChild() {
        MainActivity main = openMessages("13800000001");
        // Waits for this account's first rows before reading them.
        waitForRows(main, "高光时刻已生成");
        View system = row(main, 0);
        assertEquals("系统通知", text(system, R.id.tv_item_message_title));
        assertEquals(R.mipmap.message_sys,
                shadowOf(((ImageView) system.findViewById(R.id.iv_item_message_header)).getDrawable()).getCreatedFromResId());
        assertTrue(unreadShown(system));
        View family = row(main, 1);
        assertEquals("亲友藤消息", text(family, R.id.tv_item_message_title));
        assertEquals("王小明妈妈点赞了宝宝的高光时刻。", text(family, R.id.tv_item_message_content));
        assertEquals(R.mipmap.message_teng,
                shadowOf(((ImageView) family.findViewById(R.id.iv_item_message_header)).getDrawable()).getCreatedFromResId());
        assertTrue(unreadShown(family));
        // the tab's red point follows the total
        assertEquals(View.VISIBLE, point(main).getVisibility());

        // another child chosen on the home tab: coming back to the messages tab shows that child's rows
        LoginBean.ChildListBean second = ChildUtils.getChildList().get(1);
        // The account's second stored child has id 102.
        assertEquals(102, second.getId().intValue());
        ChildUtils.setCurChild(second);
        main.findViewById(R.id.rl_gradener).performClick();
        // Waits until the home tab has taken over, so the next tap is a real return to the
        // messages tab.
        waitUntilAdvancing("the home tab", 5000, () -> !messagesResumed(main));
        main.findViewById(R.id.rl_message).performClick();
        waitForRows(main, "开学通知");
        // The rows now come from a count request made for child 102.
        assertEquals("childId=102", lastCountQuery());
        assertFalse(unreadShown(row(main, 0)));
        assertEquals("暂无消息", text(row(main, 1), R.id.tv_item_message_content));
        assertFalse(unreadShown(row(main, 1)));
        // With nothing unread for child 102, the red point is hidden.
        assertEquals(View.GONE, point(main).getVisibility());
    }

    @Test
    public void aFailedCountShowsPlaceholderRowsUntilAPullLoadsThem() {
        StandIn.fault("GET", COUNT, 500, "", 1);
        MainActivity main = openMessages("13800000003");
        // A failed count leaves placeholder rows whose text starts with a space, unlike the text
        // row 1 shows for a child with no messages.
        waitForRows(main, " 暂无消息");
        assertTrue(toastShown("服务器内部错误(错误码:500)，请联系管理员 (´･ω･`)?"));
        assertEquals(" 暂无消息", text(row(main, 1), R.id.tv_item_message_content));
        assertFalse(unreadShown(row(main, 0)));
        assertEquals(View.GONE, point(main).getVisibility());

        // The pull's request is answered normally, so the fault set above covered only the first
        // count request.
        pull(main.findViewById(R.id.refresh_message));
        waitForRows(main, "班级活动更新");
        assertTrue(unreadShown(row(main, 0)));
        assertEquals("赵天天奶奶加入了亲友藤。", text(row(main, 1), R.id.tv_item_message_content));
        assertFalse(unreadShown(row(main, 1)));
        assertEquals(View.VISIBLE, point(main).getVisibility());
    }

    @Test
    public void withoutAChildThePlaceholderRowsShowAndNothingIsAsked() {
        MainActivity main = openMessages("13800000002");
        waitForRows(main, " 暂无消息");
        assertEquals("系统通知", text(row(main, 0), R.id.tv_item_message_title));
        assertEquals(" 暂无消息", text(row(main, 1), R.id.tv_item_message_content));
        assertFalse(unreadShown(row(main, 0)));
        assertFalse(unreadShown(row(main, 1)));
        assertEquals(View.GONE, point(main).getVisibility());
        // With no current child the count request is never sent.
        assertFalse(StandIn.requested("GET", COUNT));
    }

    /** Whether any toast so far carried this text (the home tab shows its own toasts meanwhile). */
    private boolean toastShown(String text) {
        // Toasts with no view, or without the custom toast's text view, are skipped.
        for (android.widget.Toast toast : shadowOf(app).getShownToasts()) {
            TextView view = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_custom_toast);
            if (view != null && text.equals(view.getText().toString())) return true;
        }
        return false;
    }

    /**
     * Walks all recorded requests in order and keeps the query of the last COUNT request; returns
     * null when there was none.
     */
    private static String lastCountQuery() {
        String query = null;
        for (com.google.gson.JsonElement e : StandIn.requests()) {
            com.google.gson.JsonObject r = e.getAsJsonObject();
            if (r.get("path").getAsString().equals(COUNT)) query = r.get("query").getAsString();
        }
        return query;
    }
}
