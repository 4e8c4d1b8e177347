/*
 * Provides static entry points that open app pages through ARouter. Each one builds a path,
 * attaches the extras its target reads by key, and calls navigation. Most paths come from
 * ParentRouter, but the policy pages use a literal web view route with a title and a page address
 * instead. Extras are keyed by plain strings, so each helper and its target page have to agree on
 * every key and type.
 */
package com.uni.huluzai_parent.router;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.huluzai_parent.ann.CheckChildAnnotation;
import com.uni.huluzai_parent.family.FamilyMemberBean;
import com.uni.huluzai_parent.growthalbum.v2.bean.GrowthSingleBean;
import com.uni.huluzai_parent.utils.ChildUtils;
import com.uni.huluzai_parent.video.base.VideoPresenter;

public class ParentRouterHelper {

    public static void toMain() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_MAIN).navigation();
    }

    /**
     * msg is attached under the key msg as given.
     */
    public static void toLogin(String msg) {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_LOGIN)
                .withString("msg", msg)
                .navigation();
    }

    public static void toTest() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_TEST).navigation();
    }

    @CheckChildAnnotation
    public static void toChildList() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_CHILD_LIST).navigation();
    }

    @CheckChildAnnotation
    public static void toChild() {
        // The child id is read from ChildUtils when the method runs, so the page opens for
        // whichever child is current at that moment.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_CHILD_INFO).withInt("childId", ChildUtils.getCurChildId()).navigation();
    }

    public static void toParent() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_PERSON).navigation();
    }

    public static void toChangePhone() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_PHONE_CHANGE).navigation();
    }

    public static void toAccountSafe() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_ACCOUNT_SAFE).navigation();
    }

    public static void toFeedBack() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_FEEDBACK).navigation();
    }

    public static void toCamera() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_CAMERA).navigation();
    }

    public static void toVideoV2(String videoId, String category) {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_VIDEO_V2)
                .withString("videoId", videoId)
                .withString("category", category)
                .navigation();
    }

    public static void toSetPsw() {
        // Setting a password sends isSet true.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_RESET_PWD).withBoolean("isSet", true).navigation();
    }

    public static void toReSetPsw() {
        // Resetting sends only isReset true and no isSet, so the target falls back on its own
        // default for isSet.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_RESET_PWD).withBoolean("isReset", true).navigation();
    }

    public static void toChangePsw() {
        // Changing a password sends isSet false on the same route used for setting one.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_RESET_PWD).withBoolean("isSet", false).navigation();
    }

    /**
     * The password screen's mode is the step extra: 0 login, 1 send code, 2 verify code with the
     * phone, 3 set, 4 reset.
     */
    public static void toPasswordLogin() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_PASSWORD_V2).withInt("step", 0).navigation();
    }

    public static void toPasswordSendCode() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_PASSWORD_V2).withInt("step", 1).navigation();
    }

    public static void toPasswordVerityCode(String phone) {
        // Only the verify step carries the phone number.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_PASSWORD_V2).withInt("step", 2).withString("phone", phone).navigation();
    }

    public static void toPasswordReset() {
        // Reset uses step 4 and set uses step 3, even though set is declared after reset.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_PASSWORD_V2).withInt("step", 4).navigation();
    }

    public static void toPasswordSet() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_PASSWORD_V2).withInt("step", 3).navigation();
    }

    @CheckChildAnnotation
    public static void toCollect() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_COLLECT).navigation();
    }

    public static void collectToVideo(String id) {
        // Opens the same page as feedToVideo. from is COLLECT here and FEED there, which is what
        // separates the two entry points.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_VIDEO_BASE).withString("videoId", id).withInt("from", VideoPresenter.COLLECT).navigation();
    }


    @CheckChildAnnotation
    public static void toFamily() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_FAMILY).navigation();
    }

    public static void toFamilyChange(Activity activity) {
        // Starts the page for a result with request code 1, so its result returns to the given
        // activity's onActivityResult under that code.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_FAMILY_CHANGE).navigation(activity, 1);
    }

    public static void toFamilyInvite() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_FAMILY_INVITE).navigation();
    }

    public static void toFamilyManage() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_FAMILY_MANAGE).navigation();
    }

    public static void toFamilyManageWithNoRemove() {
        // Same page as toFamilyManage with onlyAdmin true added; without the extra the target
        // reads its own default.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_FAMILY_MANAGE).withBoolean("onlyAdmin", true).navigation();
    }

    public static void toFamilyPerson(FamilyMemberBean.FamilyMembersBean bean, boolean isSelfAdmin, int familySize) {
        // The member bean goes as a Serializable extra, with familySize and isSelfAdmin alongside
        // it.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_FAMILY_PERSON)
                .withInt("familySize", familySize)
                .withSerializable("member", bean)
                .withBoolean("isSelfAdmin", isSelfAdmin)
                .navigation();
    }

    public static void feedToVideo(String id) {
        // from is FEED here and COLLECT in collectToVideo.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_VIDEO_BASE).withString("videoId", id).withInt("from", VideoPresenter.FEED).navigation();
    }


    public static void toAbout() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_ABOUT).navigation();
    }


    public static void toGrowReload(String url, String img) {
        // url and img name the example video; PersonPresenter passes them here when no growth
        // video exists.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_GROW_RELOAD).withString("url", url).withString("img", img).navigation();
    }

    public static void toExamVideo(String url, String img) {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_EXAMPLE).withString("url", url).withString("img", img).navigation();
    }

    @CheckChildAnnotation
    public static void toAlbum(String id, String url, String img, String name) {
        // Extras are renamed on the way: the example url and image travel as toExamUrl and
        // toExamImg, and the name travels as growName.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_VIDEO_GROWTH)
                .withString("videoId", id)
                .withString("toExamUrl", url)
                .withString("toExamImg", img)
                .withString("growName", name)
                .navigation();
    }

    public static void toMessageDetail(int sendId) {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_MESSAGE_DETAIL).withInt("sendId", sendId).navigation();
    }

    public static void toUnregisterAgreement(String phone) {
        // The phone number is sent under the key token, so the target page has to read token to
        // get it.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_ACCOUNT_UNREGISTER_AGREEMENT).withString("token", phone).navigation();
    }

    public static void toUnregisterPhone() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_ACCOUNT_UNREGISTER_PHONE).navigation();
    }

    public static void toAnalysisReportList() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_ANALYSIS_LIST).navigation();
    }

    public static void toAnalysisReportDetail(String name, String url) {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_ANALYSIS_DETAIL).withString("name", name).withString("url", url).navigation();
    }

    public static void toVipDetail(String source) {
        // source is sent under the key mode.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_VIP_DETAIL).withString("mode", source).navigation();
    }

    public static void toVipCard(int cardType, int screenType) {
        // screenType is passed through unchanged beside cardType.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_VIP_SEGMENT_CARD)
                .withInt("cardType", cardType)//卡的具体类型
                .withInt("screenType", screenType)
                .navigation();
    }

    public static void toVipRecord() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_VIP_PAYMENT_RECORD).navigation();
    }

    public static void toVipPolicy() {
        // The policy pages share one web view route given as a literal path rather than a
        // ParentRouter constant. Only the title and the page address vary, and three of these
        // methods use the same rights agreement title.
        ARouter.getInstance().build("/base/activity/webview/ParentWebViewActivity").withString("title", "权益服务协议").withString("url", "https://center.parentapp.example/policy/rights_interests.html").navigation();
    }

    public static void toPrivatePolicy() {
        ARouter.getInstance().build("/base/activity/webview/ParentWebViewActivity").withString("title", "个人信息保护政策").withString("url", "https://center.parentapp.example/policy/privacy.html").navigation();
    }

    public static void toUserPolicy() {
        ARouter.getInstance().build("/base/activity/webview/ParentWebViewActivity").withString("title", "用户服务协议").withString("url", "https://center.parentapp.example/policy/agreement.html").navigation();
    }

    public static void toMonthVipPolicy() {
        ARouter.getInstance().build("/base/activity/webview/ParentWebViewActivity").withString("title", "权益服务协议").withString("url", "https://center.parentapp.example/policy/month_agreement.html").navigation();
    }

    public static void toSegmentVipPolicy() {
        ARouter.getInstance().build("/base/activity/webview/ParentWebViewActivity").withString("title", "权益服务协议").withString("url", "https://center.parentapp.example/policy/segment_agreement.html").navigation();
    }

    public static void toGrowthH5(boolean isSingle, String name, String url, String id) {
        // isSingle travels under the key showShare, not under its own name.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_GROWTH_H5)
                .withBoolean("showShare", isSingle)
                .withString("name", name)
                .withString("url", url)
                .withString("id", id)
                .navigation();
    }

    public static void toGrowthSingle() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_GROWTH_SINGLE).navigation();
    }

    public static void toGrowthExample(GrowthSingleBean bean) {
        // The whole single-growth bean goes as a Serializable extra under singleBean.
        ARouter.getInstance().build(ParentRouter.ACTIVITY_GROWTH_EXAMPLE).withSerializable("singleBean", bean).navigation();
    }

    public static void toGrowthList() {
        ARouter.getInstance().build(ParentRouter.ACTIVITY_GROWTH_LIST).navigation();
    }


}
