/*
 * Drives MainActivity under Robolectric through its bottom tabs, the home tab's drawer, the
 * dialogs that ask a parent to confirm linked children, and MainNavigationEvent posts. The phone
 * number picks the account: 13800000001 has confirmed children, 13800000002 starts with none and
 * one to confirm, and 13800000003 has two to confirm. openMain builds the activity from the intent
 * its route started and keeps the controller. closeMain destroys that controller after every test.
 * Helpers read the dialogs still showing, the pager's page and the PUT bodies StandIn recorded for
 * a child's relationship.
 */
package com.uni.huluzai_parent.main;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.uni.baselib.event.MainNavigationEvent;
import com.uni.baselib.utils.DisplayUtils;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.main.weight.MainChildDialog;
import com.uni.huluzai_parent.main.weight.MainChildRelationDialog;
import com.uni.huluzai_parent.main.weight.MainGiftDialog;
import com.uni.huluzai_parent.utils.ChildUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * Null until openMain runs, so closeMain can tell whether there is anything to tear down.
     */
    private ActivityController<MainActivity> controller;

    /** Signs in and opens the main screen by its route, as the login screen does. */
    private MainActivity openMain(String phone) {
        signIn(phone);
        markStoredChildren();
        ARouter.getInstance().build("/parent/main/MainActivity").navigation();
        controller = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup();
        return controller.get();
    }

    /** EventBus outlives the test: the screen unregisters only when destroyed. */
    @After
    public void closeMain() {
        // Steps through pause, stop and destroy in lifecycle order; the null check covers a test
        // that failed before the screen opened.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * ShadowDialog keeps every dialog that was ever shown, so dismissed ones are filtered out by
     * isShowing; the rest come back in the order they were shown.
     */
    private static <T extends Dialog> List<T> showing(Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d) && d.isShowing()) out.add(cls.cast(d));
        }
        return out;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Page 0 is the home tab, 1 the messages tab and 2 the person tab, as the tab taps below show.
     */
    private static int page(MainActivity main) {
        return ((ViewPager2) main.findViewById(R.id.vp_main)).getCurrentItem();
    }

    /** The PUT bodies of the confirm requests, in order. */
    private static List<JsonObject> confirmBodies(int childId) {
        List<JsonObject> out = new ArrayList<>();
        // Each recorded request keeps its body as a JSON string, which is parsed back into an
        // object; the path ends in the child's id.
        for (JsonObject r : StandIn.requests("PUT", "/app/api/v1/family/relationship/" + childId)) {
            out.add(com.google.gson.JsonParser.parseString(r.get("body").getAsString()).getAsJsonObject());
        }
        return out;
    }

    /**
     * A checked tab has text colour 0xFFFFAF02 and its icon raised to a bottom margin of -5dp; an
     * unchecked one is black with a 4dp margin. For example, assertTab(..., true) expects
     * DisplayUtils.dp2px(main, -5).
     */
    private static void assertTab(MainActivity main, int textId, int iconId, int iconRes, boolean checked) {
        assertEquals(checked ? 0xFFFFAF02 : 0xFF000000, ((TextView) main.findViewById(textId)).getCurrentTextColor());
        ImageView icon = main.findViewById(iconId);
        assertEquals(iconRes, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(DisplayUtils.dp2px(main, checked ? -5 : 4), ((RelativeLayout.LayoutParams) icon.getLayoutParams()).bottomMargin);
    }

    @Test
    public void tabsSwitchByTappingAndTheBarHidesWhileTheHomeDrawerIsOpen() {
        MainActivity main = openMain("13800000001");
        // Waits for the home tab's children request so the tab taps below do not race its first
        // load.
        waitUntilAdvancing("the home tab's children", 5000, () -> StandIn.requested("GET", "/app/api/v1/account/children"));
        assertEquals(0, page(main));
        assertEquals(0xFFFFAF02, ((TextView) main.findViewById(R.id.tv_gradener)).getCurrentTextColor());

        // Each tap switches the page and turns the previously checked tab back to its plain icon,
        // colour and margin.
        main.findViewById(R.id.rl_message).performClick();
        assertEquals(1, page(main));
        assertTab(main, R.id.tv_message, R.id.iv_message, R.mipmap.message_choose, true);
        assertTab(main, R.id.tv_gradener, R.id.iv_gradener, R.mipmap.baby_icon, false);

        main.findViewById(R.id.rl_person).performClick();
        assertEquals(2, page(main));
        assertTab(main, R.id.tv_person, R.id.iv_person, R.mipmap.person_choose, true);
        assertTab(main, R.id.tv_message, R.id.iv_message, R.mipmap.message_icon, false);

        main.findViewById(R.id.rl_gradener).performClick();
        assertEquals(0, page(main));
        assertTab(main, R.id.tv_gradener, R.id.iv_gradener, R.mipmap.baby_choose, true);
        assertTab(main, R.id.tv_person, R.id.iv_person, R.mipmap.person_icon, false);

        // the home tab's avatar opens its drawer: the bottom bar hides while the drawer is open. Robolectric does
        // not draw, so the drawer's slide never runs: the test moves the drawer to where the slide would end.
        View bar = main.findViewById(R.id.bb_main);
        DrawerLayout drawer = main.findViewById(R.id.dl_baby);
        // The bar hides on the tap itself, before the drawer has moved.
        main.findViewById(R.id.iv_tb_baby_header).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // The false argument opens the drawer without animation, which puts it where the slide
        // would end.
        drawer.openDrawer(Gravity.RIGHT, false);
        assertEquals(View.GONE, bar.getVisibility());
        // A second tap closes the drawer, so the bar shows again.
        main.findViewById(R.id.iv_tb_baby_header).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        drawer.closeDrawer(Gravity.RIGHT, false);
        assertEquals(View.VISIBLE, bar.getVisibility());
        drawer.openDrawer(Gravity.RIGHT, false); // a swipe
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void confirmingALinkedChildShowsTheGiftThenTheHomeTabReloadsTheChildren() {
        MainActivity main = openMain("13800000002");
        // This account has no confirmed child yet, so the confirm chain starts from nothing.
        assertFalse(ChildUtils.hasChildren());
        waitUntilAdvancing("the confirm dialog", 5000, () -> !showing(MainChildDialog.class).isEmpty());
        MainChildDialog childDialog = showing(MainChildDialog.class).get(0);
        // The counter reads position/total: one child to confirm.
        assertEquals("1/1", text(childDialog, R.id.tv_dialog_child_num));
        assertEquals("宝宝:李乐乐", text(childDialog, R.id.tv_dialog_child_name));
        // Waits for the child's face image to be fetched before answering the dialog.
        waitUntilAdvancing("the face", 5000, () -> StandIn.requested("GET", "/files/child/103.png"));

        childDialog.findViewById(R.id.tv_dialog_child_yes).performClick();
        assertFalse(childDialog.isShowing());
        MainChildRelationDialog relationDialog = showing(MainChildRelationDialog.class).get(0);
        assertEquals("1/1", text(relationDialog, R.id.tv_dialog_relation_num));
        RecyclerView grid = relationDialog.findViewById(R.id.rv_dialog_relation);
        // The relationship grid is ready once all nine items are laid out.
        waitUntilAdvancing("the relationships", 5000, () -> grid.getChildCount() == 9);

        // nothing chosen yet: no request
        relationDialog.findViewById(R.id.tv_dialog_dialog_yes).performClick();
        assertEquals("请选择家长身份", toastText());
        assertTrue(relationDialog.isShowing());
        assertTrue(confirmBodies(103).isEmpty());

        TextView mother = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_family);
        assertEquals("妈妈", mother.getText().toString());
        mother.performClick();
        relationDialog.findViewById(R.id.tv_dialog_dialog_yes).performClick();
        assertFalse(relationDialog.isShowing());

        waitUntilAdvancing("the gift", 5000, () -> !showing(MainGiftDialog.class).isEmpty());
        JsonObject body = confirmBodies(103).get(0);
        assertEquals(2, body.get("relationship").getAsInt());
        assertTrue(body.get("isConfirmed").getAsBoolean());
        MainGiftDialog gift = showing(MainGiftDialog.class).get(0);
        assertEquals("高光时刻10段\n看看宝宝10分钟\n班级活动免费看\n成长相册1份\nAI观察师报告1份", text(gift, R.id.tv_gift_content));
        // The expected expiry is 30 days after the day the test runs, formatted as yyyy.MM.dd.
        Calendar until = Calendar.getInstance();
        until.add(Calendar.DAY_OF_YEAR, 30);
        assertEquals("有效期至" + new SimpleDateFormat("yyyy.MM.dd").format(until.getTime()), text(gift, R.id.tv_gift_date));

        // closing the gift ends the chain: the home tab reloads the children, now with the confirmed one
        main.findViewById(R.id.rl_message).performClick();
        gift.findViewById(R.id.iv_gift_close).performClick();
        assertFalse(gift.isShowing());
        assertEquals(0, page(main));
        // The reload stores the newly confirmed child 103 as current, and no further confirm
        // dialog appears.
        waitUntilAdvancing("the reloaded children", 5000, ChildUtils::hasChildren);
        assertEquals(103, ChildUtils.getCurChildId());
        assertTrue(showing(MainChildDialog.class).isEmpty());
    }

    @Test
    public void decliningMovesToTheNextChildOnce() {
        MainActivity main = openMain("13800000003");
        waitUntilAdvancing("the confirm dialog", 5000, () -> !showing(MainChildDialog.class).isEmpty());
        MainChildDialog first = showing(MainChildDialog.class).get(0);
        // The counter shows the first of two children to confirm.
        assertEquals("1/2", text(first, R.id.tv_dialog_child_num));
        assertEquals("宝宝:赵安安", text(first, R.id.tv_dialog_child_name));

        first.findViewById(R.id.tv_dialog_child_not).performClick();
        assertFalse(first.isShowing());
        waitUntilAdvancing("the next child", 5000, () -> !showing(MainChildDialog.class).isEmpty());
        // The decline is sent as a PUT for child 105.
        waitUntilAdvancing("the answer", 5000, () -> !confirmBodies(105).isEmpty());
        // Settling lets any extra dialog appear, so the count of one below proves the next child
        // is offered only once.
        settle();
        assertEquals(1, showing(MainChildDialog.class).size());
        MainChildDialog second = showing(MainChildDialog.class).get(0);
        assertEquals("2/2", text(second, R.id.tv_dialog_child_num));
        assertEquals("宝宝:周多多", text(second, R.id.tv_dialog_child_name));
        JsonObject body = confirmBodies(105).get(0);
        // A decline is sent as relationship -1 with isConfirmed false, and no gift follows.
        assertEquals(-1, body.get("relationship").getAsInt());
        assertFalse(body.get("isConfirmed").getAsBoolean());
        assertTrue(showing(MainGiftDialog.class).isEmpty());

        // declining the last child ends the chain; the parent's one confirmed child stays current
        second.findViewById(R.id.tv_dialog_child_not).performClick();
        // The second child's id is 106; its decline is the last answer in the chain.
        waitUntilAdvancing("the second answer", 5000, () -> !confirmBodies(106).isEmpty());
        settle();
        assertTrue(showing(MainChildDialog.class).isEmpty());
        // Both declines leave the account's confirmed child 104 as current.
        assertEquals(104, ChildUtils.getCurChildId());
        assertEquals(0, page(main));
    }

    @Test
    public void navigationRequestsSwitchTabsAndALostChildShowsOneNotice() {
        MainActivity main = openMain("13800000001");
        // Waits until the children are stored, so the message tab has a child to ask about.
        waitUntilAdvancing("the home tab's children", 5000, AppTestCase::childrenStored);
        // the message tab, made beside the home tab, loads once; that load ends before the tabs switch
        waitUntilAdvancing("the message tab's first load", 5000, () -> StandIn.requested("GET", "/parent/api/v1/message/count")
                && ((SmartRefreshLayout) main.findViewById(R.id.refresh_message)).getState() == RefreshState.None);
        // Lets pending work finish so the posts below start from a quiet screen.
        settle();
        // The page assertion right after the post shows that the tab switch happens during the
        // post itself.
        EventBus.getDefault().post(new MainNavigationEvent().setPage(2));
        assertEquals(2, page(main));
        // A plain navigation request shows no notice.
        assertTrue(showing(DialogSingle.class).isEmpty());
        EventBus.getDefault().post(new MainNavigationEvent().setPage(1));
        assertEquals(1, page(main));

        // the stored child is no longer the parent's (20025): the app goes home and says so, once
        LoginBean.ChildListBean stale = new LoginBean.ChildListBean();
        stale.setId(104);
        // Child 104 is not among this account's children, so the next request made for it is
        // refused.
        ChildUtils.setCurChild(stale);
        // Going home and back to messages makes the messages tab ask again with child 104; the
        // refusal sends the pager back to the home tab.
        main.findViewById(R.id.rl_gradener).performClick();
        main.findViewById(R.id.rl_message).performClick();
        waitUntilAdvancing("the notice", 5000, () -> !showing(DialogSingle.class).isEmpty());
        assertEquals(0, page(main));
        DialogSingle notice = showing(DialogSingle.class).get(0);
        assertEquals("您已无权限查看，将为您切换其他宝宝", text(notice, R.id.tv_dialog_single_content));
        assertEquals("我知道了", text(notice, R.id.tv_dialog_single_confirm));
        // The refusal is reported by the dialog, not by that toast text.
        assertFalse("您与该宝宝没有关联".equals(toastText()));
        // A second 20025 request to go home while the notice is up adds no second notice.
        EventBus.getDefault().post(new MainNavigationEvent().setPage(0).setCode(20025));
        assertEquals(1, showing(DialogSingle.class).size());
        notice.findViewById(R.id.tv_dialog_single_confirm).performClick();
        assertTrue(showing(DialogSingle.class).isEmpty());
        // going home reloads the children (once per request to go home): another child becomes current
        waitUntilAdvancing("the reloads", 5000, () -> StandIn.count("GET", "/app/api/v1/account/children") == 3
                && ChildUtils.getCurChildId() == 101);
        settle();

        // a parent left with no child at all (20034) gets the same notice
        signIn("13800000002");
        LoginBean.ChildListBean gone = new LoginBean.ChildListBean();
        gone.setId(103);
        ChildUtils.setCurChild(gone);
        main.findViewById(R.id.rl_message).performClick();
        waitUntilAdvancing("the second notice", 5000, () -> !showing(DialogSingle.class).isEmpty());
        // The count request carried the child that was set above.
        assertEquals("childId=103", StandIn.lastQuery("/parent/api/v1/message/count"));
        assertEquals(0, page(main));
        assertEquals("您已无权限查看，将为您切换其他宝宝", text(showing(DialogSingle.class).get(0), R.id.tv_dialog_single_content));
    }
}
