/*
 * Names the mode strings passed in the "mode" route extra. VipActivity matches them to choose its
 * detail fragment and its header icon.
 */
package com.uni.huluzai_parent.vip;

public class VipMode {
    /**
     * Every value must stay distinct, because VipActivity uses them as case labels in the same
     * switch, and each must match the string callers pass.
     */
    public static final String MODE_NO_SUPER_INFO = "no-super-info";
    public static final String MODE_NOT_MEMBER_PAGER = "not-member-pager";
    public static final String MODE_NO_SUPER_PAY = "no-super-pay";
    public static final String MODE_NO_SUPER_RENEW = "no-super-renew";
    public static final String MODE_HIGHLIGHT_INFO = "highlight-info";
    public static final String MODE_HIGHLIGHT_RENEW = "highlight-renew";
    public static final String MODE_HIGHLIGHT_UPDATE = "highlight-update";
    public static final String MODE_SUPER_INFO = "supper-info";
    public static final String MODE_SUPER_RENEW = "supper-renew";
    public static final String MODE_PROBATION_HIGHLIGHT_RENEW = "probation-hl-renew";
    public static final String MODE_PROBATION_HIGHLIGHT = "probation-hl";
    public static final String MODE_PROBATION_SUPER_RENEW = "probation-super-renew";
    public static final String MODE_PROBATION_SUPER = "probation-super";
    public static final String MODE_SEGMENT= "segment";

}
