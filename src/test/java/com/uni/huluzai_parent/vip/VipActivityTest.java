/*
 * Opens the membership centre in each of its modes for several test accounts. It checks which
 * fragments fill the page, which icon and header lines it shows, and which mode each renew or
 * upgrade button asks for next. openVip goes through the app's router and waits for the header.
 * fragment waits for a nested fragment that has a view, and nextVipMode reads the mode extra of
 * the next started VipActivity. Header dates are compared against inDays, so they follow the
 * current clock.
 */
package com.uni.huluzai_parent.vip;

import android.view.View;
import android.widget.ImageView;

import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.vip.highlight.HighlightInfoFragment;
import com.uni.huluzai_parent.vip.highlight.HighlightInfoSubFragment;
import com.uni.huluzai_parent.vip.highlight.HighlightRenewFragment;
import com.uni.huluzai_parent.vip.highlight.HighlightUpdateFragment;
import com.uni.huluzai_parent.vip.noSuper.NoSuperVipInfoFragment;
import com.uni.huluzai_parent.vip.noSuper.NoSuperVipPayFragment;
import com.uni.huluzai_parent.vip.noSuper.NoSuperVipRenewFragment;
import com.uni.huluzai_parent.vip.notmember.NotMemberPagerFragment;
import com.uni.huluzai_parent.vip.payment.impl.HighlightRenewDetailPayFragment;
import com.uni.huluzai_parent.vip.payment.impl.HighlightUpdateDetailPayFragment;
import com.uni.huluzai_parent.vip.payment.impl.SuperRenewDetailPayFragment;
import com.uni.huluzai_parent.vip.payment.impl.VipHighlightNotMemberFragment;
import com.uni.huluzai_parent.vip.payment.impl.VipSuperNotMemberFragment;
import com.uni.huluzai_parent.vip.probation.HighlightProbationFragment;
import com.uni.huluzai_parent.vip.probation.SuperProbationFragment;
import com.uni.huluzai_parent.vip.segment.VipSegmentFragment;
import com.uni.huluzai_parent.vip.superVip.SuperRenewFragment;
import com.uni.huluzai_parent.vip.superVip.SuperVipInfoPagerFragment;
import com.uni.huluzai_parent.vip.superVip.SuperVipInfoSubFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VipActivityTest extends VipTestCase {

    /**
     * Milliseconds in a day, held as a long so that day counts multiplied by it do not overflow
     * int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Formats now plus days*DAY as yyyy.MM.dd, the header's date form. days is widened to long
     * before the multiply, so 40 days gives 3456000000 ms without wrapping past the int limit.
     */
    private static String inDays(int days) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + days * DAY));
    }

    @Test
    public void eachModeShowsItsScreensAndIcon() {
        signIn("13800000901");
        // Each row holds the mode string, the fragment class expected in vip_detail_container, a
        // nested fragment class to wait for, and the expected icon resource. Some modes share a
        // container fragment, such as probation-hl-renew and no-super-renew.
        Object[][] modes = {
                {"no-super-info", NoSuperVipInfoFragment.class, HighlightInfoSubFragment.class, R.mipmap.ic_highlight_symbol},
                {"no-super-pay", NoSuperVipPayFragment.class, VipHighlightNotMemberFragment.class, R.mipmap.ic_no_vip_symbol},
                {"no-super-renew", NoSuperVipRenewFragment.class, HighlightRenewDetailPayFragment.class, R.mipmap.ic_highlight_symbol},
                {"highlight-info", HighlightInfoFragment.class, HighlightInfoSubFragment.class, R.mipmap.ic_highlight_symbol},
                {"highlight-renew", HighlightRenewFragment.class, HighlightRenewDetailPayFragment.class, R.mipmap.ic_highlight_symbol},
                {"highlight-update", HighlightUpdateFragment.class, HighlightUpdateDetailPayFragment.class, R.mipmap.ic_highlight_symbol},
                {"probation-hl", HighlightProbationFragment.class, HighlightInfoSubFragment.class, R.mipmap.ic_highlight_symbol},
                {"supper-info", SuperVipInfoPagerFragment.class, SuperVipInfoSubFragment.class, R.mipmap.ic_super_vip_symbol},
                {"supper-renew", SuperRenewFragment.class, SuperRenewDetailPayFragment.class, R.mipmap.ic_super_vip_symbol},
                {"probation-super", SuperProbationFragment.class, SuperVipInfoSubFragment.class, R.mipmap.ic_super_vip_symbol},
                {"probation-hl-renew", NoSuperVipRenewFragment.class, HighlightRenewDetailPayFragment.class, R.mipmap.ic_highlight_symbol},
                {"not-member-pager", NotMemberPagerFragment.class, VipSuperNotMemberFragment.class, R.mipmap.ic_no_vip_symbol},
                {"probation-super-renew", SuperRenewFragment.class, SuperRenewDetailPayFragment.class, R.mipmap.ic_super_vip_symbol},
        };
        for (Object[] m : modes) {
            VipActivity vip = openVip((String) m[0]);
            // Waiting until the nested fragment has a view means the container's fragment has been
            // added before it is read.
            fragment(vip, (Class) m[2]);
            // The mode string is the failure message, so a failing row names its mode.
            assertEquals(m[0] + "", m[1], vip.getSupportFragmentManager().findFragmentById(R.id.vip_detail_container).getClass());
            assertEquals(m[0] + "", m[3], imageRes(vip.findViewById(R.id.vip_icon)));
            // Account 13800000901 sees the same header line in every mode.
            assertEquals("推荐开通至尊权益，即享高光时刻、看看宝宝视频服务", text(vip, R.id.vip_time_info));
        }
        // the card packages: the parent's name instead of the child's, no countdown, the icon as the layout has it
        signIn("13800000904");
        // openVip waits on vip_time_info, which here holds the package prompt instead of a date.
        VipActivity segment = openVip("segment");
        fragment(segment, VipSegmentFragment.class);
        assertEquals("钱小满爸爸", text(segment, R.id.user_name_text));
        assertEquals("购买套餐解锁更多权益", text(segment, R.id.vip_time_info));
        assertEquals(View.GONE, segment.findViewById(R.id.vip_last_time).getVisibility());
    }

    @Test
    public void headerAndTipsFollowTheChildsRights() {
        signIn("13800000902"); // highlight for 40 more days
        VipActivity highlight = openVip("highlight-info");
        assertEquals("钱小贝", text(highlight, R.id.user_name_text));
        // The expiry date is 40 days from the current clock, formatted by inDays.
        assertEquals("高光权益到期：" + inDays(40), text(highlight, R.id.vip_time_info));
        assertEquals(View.GONE, highlight.findViewById(R.id.vip_last_time).getVisibility());
        // The tips sit in the nested info fragment and are read once it has a view.
        assertEquals("已购买高光权益，全家共享，可续费呦～", text(fragment(highlight, HighlightInfoSubFragment.class), R.id.highlight_detail_top_tips));

        signIn("13800000903"); // super for 40 more days
        VipActivity superVip = openVip("supper-info");
        assertEquals("至尊权益到期：" + inDays(40), text(superVip, R.id.vip_time_info));
        assertEquals("您已享用至尊权益，可续费呦～", text(fragment(superVip, SuperVipInfoSubFragment.class), R.id.super_detail_top_tips));

        signIn("13800000905"); // a trial with 3 days left, at a school without cameras
        VipActivity trial = openVip("probation-hl");
        // A trial shows its end date with a different prefix and turns on the countdown line that
        // the other modes hide.
        assertEquals("试用期至" + inDays(3), text(trial, R.id.vip_time_info));
        assertEquals("还剩3天权益到期", text(trial, R.id.vip_last_time));
        assertEquals(View.VISIBLE, trial.findViewById(R.id.vip_last_time).getVisibility());
        HighlightInfoSubFragment probation = fragment(trial, HighlightInfoSubFragment.class);
        assertEquals("高光权益使用即将结束，尽快续费保留权益吧", text(probation, R.id.highlight_detail_top_tips));
        // For this trial account the upgrade button inside the info fragment is hidden.
        assertEquals(View.GONE, probation.getView().findViewById(R.id.super_update_btn).getVisibility());
        // The same trial account also opens probation-super, read here without keeping the
        // activity.
        assertEquals("至尊权益试用期即将结束，赶快续费保留尊贵身份呦～",
                text(fragment(openVip("probation-super"), SuperVipInfoSubFragment.class), R.id.super_detail_top_tips));

        signIn("13800000906"); // never a member, at a school without cameras
        // A never-member account in no-super-pay gets its own prompt in the header.
        assertEquals("开通高光权益，即享高光时刻视频服务", text(openVip("no-super-pay"), R.id.vip_time_info));
    }

    @Test
    public void renewAndUpgradeButtonsOpenTheirModes() {
        signIn("13800000902");
        View info = fragment(openVip("highlight-info"), HighlightInfoSubFragment.class).getView();
        // Each button starts a new VipActivity, and nextVipMode reads the mode it was asked for.
        info.findViewById(R.id.highlight_more_time_btn).performClick();
        assertEquals("highlight-renew", nextVipMode());
        info.findViewById(R.id.super_update_btn).performClick();
        assertEquals("highlight-update", nextVipMode());
        View noSuper = fragment(openVip("no-super-info"), HighlightInfoSubFragment.class).getView();
        // no-super-info reuses the same nested info fragment but hides its upgrade button; only
        // its renew button routes, to no-super-renew.
        assertEquals(View.GONE, noSuper.findViewById(R.id.super_update_btn).getVisibility());
        noSuper.findViewById(R.id.highlight_more_time_btn).performClick();
        assertEquals("no-super-renew", nextVipMode());

        signIn("13800000905");
        VipActivity probation = openVip("probation-hl");
        fragment(probation, HighlightInfoSubFragment.class).getView().findViewById(R.id.highlight_more_time_btn).performClick();
        // The trial's renew routes to probation-hl-renew, not to highlight-renew.
        assertEquals("probation-hl-renew", nextVipMode());
        // a turned screen rebuilds the info pages with the same rows and route
        for (HighlightInfoSubFragment page : fragments(recreate(probation), HighlightInfoSubFragment.class)) {
            assertEquals(View.GONE, page.getView().findViewById(R.id.super_update_btn).getVisibility());
            page.getView().findViewById(R.id.highlight_more_time_btn).performClick();
            assertEquals("probation-hl-renew", nextVipMode());
        }

        // super renewal needs a relative with see-baby: the relatives come from the server
        signIn("13800000903");
        SuperVipInfoSubFragment superInfo = fragment(openVip("supper-info"), SuperVipInfoSubFragment.class);
        // The relatives load from the server, so the click waits until the list holds 4 items.
        waitUntil("the relatives", 5000, () -> ((androidx.recyclerview.widget.RecyclerView) superInfo.getView()
                .findViewById(R.id.baby_people_recycler)).getAdapter().getItemCount() == 4);
        superInfo.getView().findViewById(R.id.super_more_time_btn).performClick();
        assertEquals("supper-renew", nextVipMode());

        signIn("13800000901");
        // Account 13800000901 also gets 4 relatives, yet its super renew is refused.
        SuperVipInfoSubFragment none = fragment(openVip("probation-super"), SuperVipInfoSubFragment.class);
        waitUntil("the relatives", 5000, () -> ((androidx.recyclerview.widget.RecyclerView) none.getView()
                .findViewById(R.id.baby_people_recycler)).getAdapter().getItemCount() == 4);
        none.getView().findViewById(R.id.super_more_time_btn).performClick();
        // The refusal comes only as a toast.
        assertEquals("当前没有用户已开通看看宝宝权限，请先去购买看看宝宝加油包", toastText());
        assertTrue(nextStartedActivity() == null);
    }
}
