/*
 * Tests the "me" tab of MainActivity. meTab builds main, taps the tab and waits until a resumed
 * PersonFragment exists, then returns that fragment's view. The tests read texts and visibilities
 * from that view and use tap to check which screen, and which extras, each entry starts. The phone
 * number passed to signIn selects accounts with different parent, child, card and membership data.
 * The membership test changes the current child through ChildUtils, then pauses and resumes the
 * kept main controller so that the tab shows the new child.
 */
package com.uni.huluzai_parent.person;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.about.AboutActivity;
import com.uni.huluzai_parent.account.AccountSafeActivity;
import com.uni.huluzai_parent.cards.CardsActivity;
import com.uni.huluzai_parent.collect.CollectActivity;
import com.uni.huluzai_parent.feedback.ParentFeedBackActivity;
import com.uni.huluzai_parent.info.child.ChildListActivity;
import com.uni.huluzai_parent.info.parent.ParentInfoActivity;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.vip.VipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonFragmentTest extends PersonTestCase {

    /**
     * One day in milliseconds, used to build the expected 30-day expiry date.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Set by meTab; the membership test calls pause().resume() on it so that the tab rereads the
     * current child or account.
     */
    private ActivityController<MainActivity> main;

    /** The main screen with its "me" tab chosen. */
    private View meTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rl_person).performClick();
        // A one-element array, so that the lambda can store the fragment it finds.
        PersonFragment[] fragment = new PersonFragment[1];
        waitUntil("the me tab", 5000, () -> {
            // The pager scrolls to the tab frame by frame: let the clock run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                // Only a resumed PersonFragment counts, so the returned view belongs to the tab on
                // screen.
                if (f instanceof PersonFragment && f.isResumed()) fragment[0] = (PersonFragment) f;
            }
            return fragment[0] != null;
        });
        return fragment[0].getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** Taps the view and returns the intent of the screen the app starts for it (skipping others). */
    private Intent tap(View root, int id, Class<? extends android.app.Activity> screen) {
        root.findViewById(id).performClick();
        return started(screen);
    }

    @Test
    public void meTabShowsTheParentChildAndCardsAndOpensEachEntry() {
        signIn("13800000073");
        View me = meTab();
        assertEquals("郑女士", text(me, R.id.tv_person_parent_name));
        assertEquals(View.VISIBLE, shown(me, R.id.rl_person_info));
        assertEquals(View.VISIBLE, shown(me, R.id.ll_person_card_buy));

        RecyclerView cards = me.findViewById(R.id.rv_person_card);
        // Waits for four card rows and for the fourth one to be bound; otherwise the loop's
        // findViewHolderForAdapterPosition(3) could return null.
        waitUntil("the card counts", 5000, () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 4
                && cards.findViewHolderForAdapterPosition(3) != null);
        String[][] rows = {{"班级活动", "每天一段"}, {"高光时刻生成卡", "3张可用"}, {"看看宝宝时长卡", "30分钟可用"}, {"成长相册兑换卡", "1张可用"}};
        for (int i = 0; i < rows.length; i++) {
            View row = cards.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], text(row, R.id.tv_item_person_card_name));
            assertEquals(rows[i][1], text(row, R.id.tv_item_person_card_num));
            // Only the first card shows the free label; the others hide it as INVISIBLE, which
            // keeps its space, not GONE.
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, shown(row, R.id.tv_item_person_card_free));
        }
        // The card at position 2 opens CardsActivity with cardType 2, while the "more" link opens
        // it with 0.
        assertEquals(2, tap(cards.findViewHolderForAdapterPosition(2).itemView, R.id.rl_item_person_card, CardsActivity.class)
                .getIntExtra("cardType", -1));
        assertEquals(0, tap(me, R.id.tv_person_card_more, CardsActivity.class).getIntExtra("cardType", -1));
        // Both the buy link and the VIP list open VipActivity in "segment" mode for this account.
        assertEquals("segment", tap(me, R.id.tv_person_card_buy, VipActivity.class).getStringExtra("mode"));
        assertEquals("segment", tap(me, R.id.tv_person_vip_list, VipActivity.class).getStringExtra("mode"));

        // These entries are only checked for which screen they start.
        tap(me, R.id.iv_person_parent, ParentInfoActivity.class);
        tap(me, R.id.tv_person_baby_list, ChildListActivity.class);
        tap(me, R.id.tv_person_connect, CollectActivity.class);
        tap(me, R.id.tv_person_replay, ParentFeedBackActivity.class);
        tap(me, R.id.tv_person_about, AboutActivity.class);
        tap(me, R.id.tv_person_logout, AccountSafeActivity.class);
    }

    @Test
    public void withoutAChildTheChildScreensAskForOne() {
        signIn("13800000002");
        View me = meTab();
        assertEquals("李乐乐妈妈", text(me, R.id.tv_person_parent_name));
        // This account has no child, so the VIP list entry and the card section are gone.
        assertEquals(View.GONE, shown(me, R.id.tv_person_vip_list));
        assertEquals(View.GONE, shown(me, R.id.ll_person_card));

        me.findViewById(R.id.tv_person_baby_list).performClick();
        // The child list entry gives a toast instead of opening a screen.
        assertEquals("请联系老师关联宝宝", toastText());
        me.findViewById(R.id.tv_person_connect).performClick();
        idle();
        Intent next;
        // Drains every intent that was started and fails if any opens the child list or the
        // collect screen; other screens are ignored.
        while ((next = nextStartedActivity()) != null) {
            assertNull("nothing opens: " + next, isClass(next, ChildListActivity.class) || isClass(next, CollectActivity.class) ? next : null);
        }
        // Feedback still opens without a child.
        tap(me, R.id.tv_person_replay, ParentFeedBackActivity.class);
    }

    @Test
    public void membershipLinesFollowTheCurrentChild() {
        // The pattern of the expiry date the tab shows.
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        LoginBean wu = signIn("13800000071");
        View me = meTab();
        // 7101: highlight with 3 days left.
        assertEquals(View.VISIBLE, shown(me, R.id.rl_person_info_vip));
        // Three days left: the remaining time and the renew label, with the renew and list entries
        // opening VipActivity in different modes.
        assertEquals("吴一一权益到期时间：还剩3天", text(me, R.id.vip_info_text));
        assertEquals("续费", text(me, R.id.vip_renew_text));
        assertEquals("highlight-renew", tap(me, R.id.vip_renew_text, VipActivity.class).getStringExtra("mode"));
        assertEquals("highlight-info", tap(me, R.id.tv_person_vip_list, VipActivity.class).getStringExtra("mode"));

        // Each row gives the info text, the button label and the mode the button opens, for the
        // children at index 1 and 2.
        String[][] expected = {
                {"吴二二权益到期时间：已过期", "续费", "not-member-pager"},   // monitor lapsed 3 days ago
                {"吴三三权益到期时间：未开通", "开通", "no-super-pay"},       // never a member, school without cameras
        };
        for (int i = 0; i < expected.length; i++) {
            ChildUtils.setCurChild(wu.getChildList().get(i + 1));
            // Pausing and resuming makes the tab show the newly chosen child.
            main.pause().resume();
            assertEquals(expected[i][0], text(me, R.id.vip_info_text));
            assertEquals(expected[i][1], text(me, R.id.vip_renew_text));
            assertEquals(View.VISIBLE, shown(me, R.id.vip_renew_text));
            assertEquals(expected[i][2], tap(me, R.id.vip_renew_text, VipActivity.class).getStringExtra("mode"));
        }
        // 7104: offline payment, no membership entry.
        ChildUtils.setCurChild(wu.getChildList().get(3));
        main.pause().resume();
        assertEquals(View.VISIBLE, shown(me, R.id.rl_person_info));
        assertEquals(View.GONE, shown(me, R.id.rl_person_info_vip));
        assertEquals(View.GONE, shown(me, R.id.tv_person_vip_list));

        // 101: monitor for 30 days; 102: trial for 7 days.
        LoginBean wang = signIn("13800000001");
        main.pause().resume();
        // The expected date is now plus 30 days in the same pattern, and the renew label is hidden
        // for this child.
        assertEquals("王小明权益到期时间：" + day.format(new Date(System.currentTimeMillis() + 30 * DAY)), text(me, R.id.vip_info_text));
        assertEquals(View.GONE, shown(me, R.id.vip_renew_text));
        assertEquals("supper-info", tap(me, R.id.tv_person_vip_list, VipActivity.class).getStringExtra("mode"));
        ChildUtils.setCurChild(wang.getChildList().get(1));
        main.pause().resume();
        // The trial line is built from the second child's own trialExpireTime, and its list entry
        // opens "probation-super".
        assertEquals("王小红权益试用期：" + day.format(new Date(wang.getChildList().get(1).getTrialExpireTime())) + "截止",
                text(me, R.id.vip_info_text));
        assertEquals("probation-super", tap(me, R.id.tv_person_vip_list, VipActivity.class).getStringExtra("mode"));
    }
}
