/*
 * Turns a buy-type key into the payment fragment that shows it: four detail or renew screens and
 * two non-member screens, all returned as VipPaymentBaseFragment.
 */
package com.uni.huluzai_parent.vip.payment;

import com.uni.huluzai_parent.vip.payment.impl.HighlightRenewDetailPayFragment;
import com.uni.huluzai_parent.vip.payment.impl.HighlightUpdateDetailPayFragment;
import com.uni.huluzai_parent.vip.payment.impl.SuperBabyDetailPayFragment;
import com.uni.huluzai_parent.vip.payment.impl.SuperRenewDetailPayFragment;
import com.uni.huluzai_parent.vip.payment.impl.VipHighlightNotMemberFragment;
import com.uni.huluzai_parent.vip.payment.impl.VipSuperNotMemberFragment;

public class PaymentFragmentFactory {
    /**
     * Keys are compared by exact string value, including case.
     */
    public final static String SUPER_SEE_BABY = "super-see-baby";
    public final static String SUPER_RENEW = "super-renew";
    public final static String HIGHLIGHT_UPDATE = "highlight-update";
    public final static String HIGHLIGHT_RENEW = "highlight-renew";
    public final static String NOT_MEMBER_SUPPER = "not-member-supper";
    public final static String NOT_MEMBER_HIGHLIGHT = "not-member-highlight";

    /**
     * Each call builds a new fragment; a null key makes the string switch throw
     * NullPointerException.
     */
    public static VipPaymentBaseFragment getFragment(String buyType) {
        switch (buyType) {
            case SUPER_SEE_BABY:
               return new SuperBabyDetailPayFragment();
            case SUPER_RENEW:
               return new SuperRenewDetailPayFragment();
            case HIGHLIGHT_UPDATE:
                return new HighlightUpdateDetailPayFragment();
            case HIGHLIGHT_RENEW:
                return new HighlightRenewDetailPayFragment();

            case NOT_MEMBER_SUPPER:
                return new VipSuperNotMemberFragment();
            case NOT_MEMBER_HIGHLIGHT:
                return new VipHighlightNotMemberFragment();

        }
        // Any key that is not one of the six constants falls through to here, so callers get null
        // and must check it before showing anything.
        return null;
    }
}
