/*
 * Robolectric tests for the family tree and the screens it opens: inviting by phone or WeChat,
 * changing one's own relationship, removing members, handing over the admin role, quitting, and
 * the limits and failures around each. A test signs in as one of several test accounts, opens the
 * family through ParentRouterHelper, and brings up each activity the app starts from the captured
 * intent. Every controller is kept in opened so the @After hook can destroy it. Bubbles are read
 * as the FamliyViewGroup's children in order. Results are checked both through StandIn's request
 * log and by reading the member list again through the app's own models.
 */
package com.uni.huluzai_parent.family;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.NetConnect;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.family.change.FamilyUserChangeActivity;
import com.uni.huluzai_parent.family.invite.FamilyInviteActivity;
import com.uni.huluzai_parent.family.manage.FamilyManageActivity;
import com.uni.huluzai_parent.family.model.FamilyMemberModel;
import com.uni.huluzai_parent.family.model.FamilyQuitModel;
import com.uni.huluzai_parent.family.person.FamilyPersonActivity;
import com.uni.huluzai_parent.family.view.FamilyView;
import com.uni.huluzai_parent.family.view.FamliyViewGroup;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.router.ParentRouterHelper;
import com.uni.huluzai_parent.utils.ChildUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FamilyActivityTest extends AppTestCase {

    /**
     * Phone numbers of the test accounts. In the family the server returns, ADMIN holds the admin
     * role and MUM and GRANDMA are members. INVITEE has no child, so the family will not open for
     * them.
     */
    static final String ADMIN = "13880080001";
    static final String MUM = "13880080002";
    static final String GRANDMA = "13880080003";
    static final String INVITEE = "13880080005";

    /**
     * The family screen's clouds and bubbles bob with endless animators; Robolectric's un-paused Choreographer runs
     * their frames back to back, so idling would never end. Animator duration scale 0 (the developer setting
     * "animations off") makes each animator jump to its end value instead.
     */
    @Before
    public void animationsOff() {
        ValueAnimator.setDurationScale(0f);
    }

    /** Screens opened by a test; destroyed after it, so none stays subscribed to the app's (static) event bus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreensAndAnimationsOn() {
        // Screens are destroyed newest first, so sub-screens go before the family screen that
        // started them. Controllers whose activity the app already destroyed are skipped.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // The duration scale is a static on ValueAnimator, so the zero set before each test is put
        // back here rather than carried into later tests.
        ValueAnimator.setDurationScale(1f);
    }

    <T extends Activity> T bringUp(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume. Adding the controller to
        // opened is what lets the @After hook tear it down.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Waits for the app to start an activity of this class, then brings it up. */
    <T extends Activity> T bringUp(Class<T> cls) {
        return bringUp(cls, started(cls));
    }

    /** Signs in, opens the family as the baby page's family button does, and waits for its bubbles. */
    FamilyActivity openFamily(String phone, int bubbles) {
        signIn(phone);
        ParentRouterHelper.toFamily();
        FamilyActivity family = bringUp(FamilyActivity.class);
        // The bubble count is the test's only signal that the member list has arrived and been
        // drawn.
        waitForBubbles(family, bubbles);
        return family;
    }

    static void waitForBubbles(FamilyActivity family, int n) {
        // Polls until the group holds exactly n bubbles; a tree that settles on another count
        // fails the wait.
        waitUntil(n + " bubbles", 5000, () -> bubbles(family).size() == n);
    }

    static List<FamilyView> bubbles(Activity family) {
        FamliyViewGroup group = family.findViewById(R.id.fmg);
        List<FamilyView> out = new ArrayList<>();
        // Every child of the group is cast to FamilyView and kept in child order. The tests treat
        // that order as the tree order: index 0 is the admin, with the crown.
        for (int i = 0; i < group.getChildCount(); i++) out.add((FamilyView) group.getChildAt(i));
        return out;
    }

    static String label(FamilyView bubble) {
        return ((TextView) bubble.findViewById(R.id.tv_family_view_relation)).getText().toString();
    }

    static boolean crowned(FamilyView bubble) {
        // The crown icon is visible only on the admin's bubble.
        return bubble.findViewById(R.id.iv_family_view_title).getVisibility() == View.VISIBLE;
    }

    /** The bubble's label carries the camera icon: the member's monitor right runs (the child's school is paid online). */
    static boolean watchesCamera(FamilyView bubble) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, in left, top, right, bottom
        // order.
        return ((TextView) bubble.findViewById(R.id.tv_family_view_relation)).getCompoundDrawables()[2] != null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The current child's family as the server has it now, read through the app's own model. */
    static FamilyMemberBean members() {
        // A one-slot array lets the anonymous observer hand back either the bean or the error
        // message. After an error a String sits there, so the cast below throws ClassCastException
        // instead of returning null.
        Object[] result = new Object[1];
        NetConnect.request(FamilyMemberModel.class).params(ChildUtils.getCurChildId())
                .execute(new BaseObserver<FamilyMemberBean>() {
                    @Override
                    public void _onStart(Disposable d) {
                    }

                    @Override
                    public void _onNext(FamilyMemberBean bean) {
                        result[0] = bean;
                    }

                    @Override
                    public void _onError(String msg) {
                        result[0] = msg;
                    }

                    @Override
                    public void _onFinish() {
                    }
                });
        // Polls until either _onNext or _onError has stored something.
        waitUntil("the member list", 5000, () -> result[0] != null);
        return (FamilyMemberBean) result[0];
    }

    @Test
    public void familyTreeShowsTheMembersFromTheServer() {
        FamilyActivity family = openFamily(ADMIN, 3);
        List<FamilyView> bubbles = bubbles(family);
        assertEquals("我", label(bubbles.get(0)));
        assertEquals("妈妈", label(bubbles.get(1)));
        assertEquals("奶奶", label(bubbles.get(2)));
        assertTrue(crowned(bubbles.get(0)));
        assertFalse(crowned(bubbles.get(1)) || crowned(bubbles.get(2)));
        assertTrue(watchesCamera(bubbles.get(1)));
        assertFalse(watchesCamera(bubbles.get(0)) || watchesCamera(bubbles.get(2)));
        Set<Integer> ids = new HashSet<>();
        for (FamilyView b : bubbles) ids.add(b.getId());
        // Three distinct ids, none of them 0, so each bubble carries its own view id.
        assertEquals(3, ids.size());
        assertFalse(ids.contains(0));
        // Only the admin sees the manage button in the title bar, and both invite buttons keep
        // their invite labels.
        assertEquals(View.VISIBLE, family.findViewById(R.id.iv_vt_right).getVisibility());
        assertEquals("微信邀请", text(family, R.id.tv_family_submit_1));
        assertEquals("手机号邀请", text(family, R.id.tv_family_submit_2));
    }

    /** The chip of this relationship in a dictionary grid. */
    static View chip(RecyclerView grid, String name) {
        // Only children currently attached to the grid are searched, so the chip must already be
        // laid out; an unknown name fails the test with an AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.tv_item_family);
            if (name.equals(tv.getText().toString())) return tv;
        }
        throw new AssertionError("no chip " + name);
    }

    static String row(RecyclerView list, int i) {
        // Here i counts attached child views, not adapter positions.
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_item_fmanage_name)).getText().toString();
    }

    static void confirmDialog() {
        // Confirms the newest dialog, the two-button one used for remove, hand-over and quit.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_multi_confirm).performClick();
    }

    FamilyInviteActivity openInvite(FamilyActivity family) {
        // The second button, the phone invite, starts the invite page.
        family.findViewById(R.id.tv_family_submit_2).performClick();
        FamilyInviteActivity invite = bringUp(FamilyInviteActivity.class);
        RecyclerView grid = invite.findViewById(R.id.rv_finvite);
        // Ready once the submit button is enabled and all nine relationship chips are attached.
        waitUntil("the relationships", 5000, () -> invite.findViewById(R.id.tv_finvite_submit).isEnabled() && grid.getChildCount() == 9);
        return invite;
    }

    static void invite(FamilyInviteActivity invite, String relationship, String phone) {
        // A null relationship leaves the grid untouched, so the missing-choice check can be
        // reached.
        if (relationship != null) chip(invite.findViewById(R.id.rv_finvite), relationship).performClick();
        ((EditText) invite.findViewById(R.id.et_finvite_phone)).setText(phone);
        invite.findViewById(R.id.tv_finvite_submit).performClick();
    }

    FamilyManageActivity openManage(int rows) {
        FamilyManageActivity manage = bringUp(FamilyManageActivity.class);
        RecyclerView list = manage.findViewById(R.id.rv_fmanage);
        // The manage list leaves out the viewer, so a three-member family shows two rows.
        waitUntil(rows + " members to manage", 5000, () -> list.getChildCount() == rows);
        return manage;
    }

    static FamilyMemberBean.FamilyMembersBean member(FamilyMemberBean bean, int userId) {
        // Returns null when no member has this user id, which the tests use to show that someone
        // has left.
        for (FamilyMemberBean.FamilyMembersBean m : bean.getFamilyMembers()) if (m.getId() == userId) return m;
        return null;
    }

    @Test
    public void inviteByPhoneThenTheInviteeSeesTheChildToConfirm() {
        FamilyActivity family = openFamily(ADMIN, 3);
        FamilyInviteActivity invite = openInvite(family);
        invite(invite, "爷爷", INVITEE);
        // A successful phone invite shows a single-button reminder dialog, and its confirm closes
        // the invite page.
        waitUntil("the reminder", 5000, () -> "记得提醒亲友下载葫芦仔APP哦～".equals(dialogText(R.id.tv_dialog_single_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_confirm).performClick();
        assertTrue(invite.isFinishing());
        // The tree still shows three bubbles, so a pending invitation does not add a member to it.
        waitForBubbles(family, 3);

        signIn(INVITEE);
        bringUp(MainActivity.class, new Intent(app, MainActivity.class));
        // The invitation reaches the invitee: opening MainActivity as them brings up a dialog
        // naming the child. This wait is given 10000 rather than 5000.
        waitUntil("the child to confirm", 10000, () -> "宝宝:林果果".equals(dialogText(R.id.tv_dialog_child_name)));
    }

    @Test
    public void weChatInviteWithoutWeChatSaysSo() {
        FamilyActivity family = openFamily(ADMIN, 3);
        family.findViewById(R.id.tv_family_submit_1).performClick();
        waitUntil("the WeChat notice", 5000, () -> "请先安装微信".equals(dialogText(R.id.tv_dialog_single_content)));
        // Even though WeChat is missing, the invite URL was still requested for family 8101.
        assertTrue(StandIn.requested("POST", "/app/api/v1/family/8101/invite/url"));
    }

    @Test
    public void changeMyRelationshipIsSavedOnTheServer() {
        FamilyActivity family = openFamily(MUM, 3);
        // For MUM their own bubble comes second, after the admin's.
        FamilyView me = bubbles(family).get(1);
        assertEquals("我", label(me));
        me.findViewById(R.id.rl_family_view).performClick();
        FamilyPersonActivity person = bringUp(FamilyPersonActivity.class);
        assertEquals("妈妈", text(person, R.id.tv_fperson_relation));
        assertEquals(MUM, text(person, R.id.tv_fperson_phone));

        person.findViewById(R.id.rl_fperson_relation).performClick();
        ShadowActivity.IntentForResult[] forResult = new ShadowActivity.IntentForResult[1];
        // The person page starts the relationship page for a result. Keeping the IntentForResult
        // lets that result be delivered back once the change page finishes.
        waitUntil("the relationship page", 5000, () -> (forResult[0] = shadowOf(person).getNextStartedActivityForResult()) != null);
        FamilyUserChangeActivity change = bringUp(FamilyUserChangeActivity.class, forResult[0].intent);
        RecyclerView grid = change.findViewById(R.id.rv_fchange);
        waitUntil("the relationships", 5000, () -> grid.getChildCount() == 9);
        // Save is the right-hand text in the page's title bar. Tapped before any chip is chosen,
        // it only shows a toast.
        View submit = change.findViewById(R.id.tbv_fchange).findViewById(R.id.tv_vt_right);
        submit.performClick();
        assertEquals("请选择关系", toastText());
        chip(grid, "外婆").performClick();
        submit.performClick();
        waitUntil("the change to save", 5000, change::isFinishing);
        assertEquals("修改成功", toastText());

        // The two pages were built separately, so the change page's result code and data are
        // handed to the person page by hand, as the system would do on finish.
        shadowOf(person).receiveResult(forResult[0].intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("外婆", text(person, R.id.tv_fperson_relation));
        // Reading the member list back through the model shows the change was stored on the
        // server, not only shown: MUM, user 10882, now has relationship 6.
        assertEquals(6, member(members(), 10882).getRelationship());
    }

    @Test
    public void adminRemovesAMemberFromTheServerAndTheTree() {
        FamilyActivity family = openFamily(ADMIN, 3);
        family.findViewById(R.id.iv_vt_right).performClick();
        FamilyManageActivity manage = openManage(2);
        RecyclerView list = manage.findViewById(R.id.rv_fmanage);
        assertEquals("林果果的妈妈", row(list, 0));
        assertEquals("林果果的奶奶", row(list, 1));
        manage.findViewById(R.id.tv_fmanage_remove).performClick();
        // Remove with no row selected only shows a toast and sends nothing.
        assertEquals("请选择亲友", toastText());

        // Selecting the second row (GRANDMA, user 10883) and confirming sends the DELETE that is
        // checked below.
        list.getChildAt(1).performClick();
        manage.findViewById(R.id.tv_fmanage_remove).performClick();
        assertEquals("移除后亲友无法观看孩子在园内容，确认移除？", dialogText(R.id.tv_dialog_multi_content));
        confirmDialog();
        waitUntil("the removal", 5000, () -> "移除成功".equals(toastText()));
        // The manage list drops the row locally, from 2 to 1.
        assertEquals(1, list.getAdapter().getItemCount());
        // The family tree reloads after the removal and falls to two bubbles, with MUM second.
        waitUntil("the tree to reload", 5000, () -> StandIn.requested("DELETE", "/app/api/v1/family/8101/member/10883")
                && bubbles(family).size() == 2 && "妈妈".equals(label(bubbles(family).get(1))));
        assertNull(member(members(), 10883));
        // Signing in as GRANDMA now returns no children, so the removal also ended their access to
        // the child.
        assertTrue(signIn(GRANDMA).getChildList().isEmpty());
    }

    @Test
    public void adminHandsTheRoleToAnotherMemberAndTheRolesSwap() {
        FamilyActivity family = openFamily(ADMIN, 3);
        bubbles(family).get(0).findViewById(R.id.rl_family_view).performClick();
        FamilyPersonActivity person = bringUp(FamilyPersonActivity.class);
        // The admin's own page shows the admin badge and offers the hand-over.
        assertEquals(View.VISIBLE, person.findViewById(R.id.iv_fperson_header_admin).getVisibility());
        assertEquals("移交管理员权限", text(person, R.id.tv_fperson_submit));
        person.findViewById(R.id.tv_fperson_submit).performClick();

        FamilyManageActivity manage = openManage(2);
        // In hand-over mode the remove button is hidden and the set button is used instead.
        assertEquals(View.GONE, manage.findViewById(R.id.tv_fmanage_remove).getVisibility());
        ((RecyclerView) manage.findViewById(R.id.rv_fmanage)).getChildAt(0).performClick();
        manage.findViewById(R.id.tv_fmanage_set).performClick();
        assertEquals("移交后您将失去管理亲友藤的权限，确认移交？", dialogText(R.id.tv_dialog_multi_content));
        confirmDialog();
        waitUntil("the hand-over", 5000, manage::isFinishing);
        assertEquals("移交成功", toastText());
        // A finished hand-over closes both the manage page and the person page it came from.
        assertTrue(person.isFinishing());

        // The tree reloads: the first button now offers quitting, as it does for any member who is
        // not admin.
        waitUntil("the tree to reload", 5000, () -> "退出亲友藤".equals(text(family, R.id.tv_family_submit_1)));
        waitForBubbles(family, 3);
        // The new admin takes index 0 with the crown. ADMIN moves to index 1 without it and loses
        // the manage button.
        assertEquals("妈妈", label(bubbles(family).get(0)));
        assertTrue(crowned(bubbles(family).get(0)));
        assertEquals("我", label(bubbles(family).get(1)));
        assertFalse(crowned(bubbles(family).get(1)));
        assertEquals(View.GONE, family.findViewById(R.id.iv_vt_right).getVisibility());
        FamilyMemberBean now = members();
        assertFalse(now.isYouAreMain());
        assertTrue(member(now, 10882).isIsMain());
        // The sign-in response's child list also reports ADMIN as no longer master.
        assertFalse(signIn(ADMIN).getChildList().get(0).getMaster());
    }

    @Test
    public void memberQuitsAndTheChildLeavesTheirChildren() {
        FamilyActivity family = openFamily(MUM, 3);
        // A member who is not admin has no manage button and no phone invite, and the first button
        // becomes quit.
        assertEquals(View.GONE, family.findViewById(R.id.iv_vt_right).getVisibility());
        assertEquals(View.GONE, family.findViewById(R.id.tv_family_submit_2).getVisibility());
        assertEquals("退出亲友藤", text(family, R.id.tv_family_submit_1));
        family.findViewById(R.id.tv_family_submit_1).performClick();
        assertEquals("退出后将无法观看孩子在园内容，确认退出？", dialogText(R.id.tv_dialog_multi_content));
        confirmDialog();
        waitUntil("the quit", 5000, family::isFinishing);
        assertEquals("退出成功", toastText());
        // Quitting the only child's family empties the local child list as well as the server's.
        assertFalse(ChildUtils.hasChildren());
        assertTrue(signIn(MUM).getChildList().isEmpty());
        signIn(ADMIN);
        assertNull(member(members(), 10882));
    }

    /** The text of the newest toast made with Toasty (the app's "debug" toasts), which has a view of its own. */
    static String plainToastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when there is no toast or it has no view of its own; otherwise the first
        // text found depth-first in that view.
        return toast == null || toast.getView() == null ? null : texts(toast.getView());
    }

    private static String texts(View v) {
        // Depth-first search: the first TextView found wins, and any other leaf view yields null.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** The signed-in parent leaves the current child's family through the app's own model (as on their own phone). */
    static void quit() {
        boolean[] done = new boolean[1];
        // _onError throws an AssertionError carrying the server message, and done is set only in
        // _onFinish.
        NetConnect.request(FamilyQuitModel.class).params(ChildUtils.getCurChildId()).execute(new BaseObserver() {
            @Override
            public void _onStart(Disposable d) {
            }

            @Override
            public void _onNext(Object o) {
            }

            @Override
            public void _onError(String msg) {
                throw new AssertionError(msg);
            }

            @Override
            public void _onFinish() {
                done[0] = true;
            }
        });
        // Polls until _onFinish has run.
        waitUntil("the quit", 5000, () -> done[0]);
    }

    @Test
    public void theFamilyOpensOnlyWithAChild() {
        signIn(INVITEE);
        ParentRouterHelper.toFamily();
        // idle lets the router's check finish. With no child it only shows a toast and starts no
        // activity.
        idle();
        assertEquals("请联系老师关联宝宝", toastText());
        assertNull(nextStartedActivity());
    }

    @Test
    public void inviteRefusesAnEmptyOrBadPhoneAMissingRelationshipAndAMember() {
        FamilyInviteActivity invite = openInvite(openFamily(ADMIN, 3));
        EditText phone = invite.findViewById(R.id.et_finvite_phone);
        // The checks fire in order: an empty phone, then a ten-digit number, then a missing
        // relationship.
        invite(invite, null, "");
        assertEquals("请填写手机号！", toastText());
        invite(invite, null, "1388008000");
        assertEquals("请输入正确手机号！", toastText());
        // The field keeps at most eleven characters, so the twelve-digit entry is cut to MUM's
        // eleven-digit number.
        phone.setText("138800800021");
        assertEquals("13880080002", phone.getText().toString());
        invite.findViewById(R.id.tv_finvite_submit).performClick();
        assertEquals("请选择家长身份！", toastText());
        // None of the rejected attempts reached the invite endpoint.
        assertFalse(StandIn.requested("POST", "/app/api/v1/family/8101/invite"));

        invite(invite, "妈妈", MUM);
        // The server refuses someone already in the family. The submit button is enabled again and
        // the page stays open.
        waitUntil("the refusal", 5000, () -> "该亲友已在亲友藤中".equals(toastText()));
        assertTrue(invite.findViewById(R.id.tv_finvite_submit).isEnabled());
        assertFalse(invite.isFinishing());
    }

    @Test
    public void aFailedRelationshipListIsShownAndTheInviteStaysUsable() {
        FamilyActivity family = openFamily(ADMIN, 3);
        // The dictionary request answers HTTP 200 with an error code in its body, and its message
        // is shown as a toast.
        StandIn.fault("GET", "/app/api/v1/family/dic", 200, "{\"code\":40001,\"msg\":\"亲属关系加载失败\",\"data\":null}", 1);
        family.findViewById(R.id.tv_family_submit_2).performClick();
        FamilyInviteActivity invite = bringUp(FamilyInviteActivity.class);
        waitUntil("the failure", 5000, () -> "亲属关系加载失败".equals(toastText()));
        // Submit stays usable without relationships, and using it stops at the local relationship
        // check.
        assertTrue(invite.findViewById(R.id.tv_finvite_submit).isEnabled());
        invite(invite, null, INVITEE);
        assertEquals("请选择家长身份！", toastText());
    }

    @Test
    public void aFamilyHoldsAtMostTenParentsInvitationsIncluded() {
        // This account's first child already shows ten bubbles. Both invite buttons show the limit
        // toast and start nothing, and no invite URL is requested.
        FamilyActivity full = openFamily("13880080011", 10);
        full.findViewById(R.id.tv_family_submit_2).performClick();
        assertEquals("最多可添加10位家长！", toastText());
        full.findViewById(R.id.tv_family_submit_1).performClick();
        assertEquals("最多可添加10位家长！", toastText());
        idle();
        assertNull(nextStartedActivity());
        assertFalse(StandIn.requested("POST", "/app/api/v1/family/8102/invite/url"));

        // the parent's other child: eight members and two open invitations
        ChildUtils.setCurChild(ChildUtils.getChildList().get(1));
        ParentRouterHelper.toFamily();
        FamilyActivity family = bringUp(FamilyActivity.class);
        waitForBubbles(family, 8);
        // Eight members plus two open invitations already make ten, so the server refuses an
        // eleventh invite even though only eight bubbles show.
        invite(openInvite(family), "叔叔", INVITEE);
        waitUntil("the refusal", 5000, () -> "最多可添加10位家长！".equals(toastText()));
    }

    @Test
    public void removingAMemberWhoAlreadyLeftReloadsTheFamily() {
        FamilyActivity family = openFamily(ADMIN, 3);
        family.findViewById(R.id.iv_vt_right).performClick();
        FamilyManageActivity manage = openManage(2);
        // GRANDMA quits from their own session while ADMIN's manage page still lists them; signing
        // back in as ADMIN leaves that row stale.
        signIn(GRANDMA);
        quit();
        signIn(ADMIN);

        ((RecyclerView) manage.findViewById(R.id.rv_fmanage)).getChildAt(1).performClick();
        manage.findViewById(R.id.tv_fmanage_remove).performClick();
        confirmDialog();
        waitUntil("the refusal", 5000, () -> "该亲友已不在亲友藤中".equals(toastText()));
        assertTrue(manage.findViewById(R.id.tv_fmanage_remove).isEnabled());
        // After the refusal the app starts the family screen again; started takes up that start,
        // and the screen already open reloads to two bubbles.
        started(FamilyActivity.class);
        waitForBubbles(family, 2);
    }

    @Test
    public void aMemberSeesOthersReadOnlyAndQuitsFromTheirOwnPage() {
        FamilyActivity family = openFamily(MUM, 3);
        // For MUM, index 2 is GRANDMA. Another member's page is read-only, with no submit button
        // and no arrow to change the relationship.
        bubbles(family).get(2).findViewById(R.id.rl_family_view).performClick();
        FamilyPersonActivity grandma = bringUp(FamilyPersonActivity.class);
        assertEquals("奶奶", text(grandma, R.id.tv_fperson_relation));
        assertEquals(View.GONE, grandma.findViewById(R.id.tv_fperson_submit).getVisibility());
        assertEquals(View.GONE, grandma.findViewById(R.id.iv_fperson_relation_toNext).getVisibility());

        bubbles(family).get(1).findViewById(R.id.rl_family_view).performClick();
        FamilyPersonActivity me = bringUp(FamilyPersonActivity.class);
        // On their own page the member can change the relationship, and the submit button offers
        // delete-and-quit.
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_fperson_relation_toNext).getVisibility());
        assertEquals("删除并退出亲友藤", text(me, R.id.tv_fperson_submit));
        me.findViewById(R.id.tv_fperson_submit).performClick();
        assertEquals("退出后将无法观看孩子在园内容，确认退出？", dialogText(R.id.tv_dialog_multi_content));
        confirmDialog();
        // Quitting from the person page finishes both it and the family screen.
        waitUntil("the quit", 5000, () -> family.isFinishing() && me.isFinishing());
        // This success message is a Toasty toast, so it is read through its own view.
        assertEquals("退出成功", plainToastText());
        assertFalse(ChildUtils.hasChildren());
        assertTrue(signIn(MUM).getChildList().isEmpty());
    }
}
