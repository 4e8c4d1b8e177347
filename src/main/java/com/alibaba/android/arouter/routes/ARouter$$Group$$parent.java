/*
 * Registers the thirty-six activity routes of the "parent" group into the map handed to loadInto.
 * Entries appear in ascending character order of their keys, with uppercase before lowercase, so
 * "/parent/video/VideoV2Activity" comes before "/parent/video/base/VideoBaseActivity". Every entry
 * uses group "parent" and the same two trailing numbers, -1 and -2147483648 (Integer.MIN_VALUE).
 * Keys follow a path layout of their own rather than the Java package of the class, and several
 * keys name a class other than the one registered, so callers must use the key exactly as written
 * here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.uni.huluzai_parent.about.AboutActivity;
import com.uni.huluzai_parent.account.AccountSafeActivity;
import com.uni.huluzai_parent.account.unreigister.UnregisterAgreementActivity;
import com.uni.huluzai_parent.account.unreigister.UnregisterPhoneActivity;
import com.uni.huluzai_parent.allpic.AllPicActivity;
import com.uni.huluzai_parent.analysis.reportDetail.AnalysisReportDetailActivity;
import com.uni.huluzai_parent.analysis.reportList.AnalysisReportListActivity;
import com.uni.huluzai_parent.collect.CollectActivity;
import com.uni.huluzai_parent.family.FamilyActivity;
import com.uni.huluzai_parent.family.change.FamilyUserChangeActivity;
import com.uni.huluzai_parent.family.invite.FamilyInviteActivity;
import com.uni.huluzai_parent.family.manage.FamilyManageActivity;
import com.uni.huluzai_parent.family.person.FamilyPersonActivity;
import com.uni.huluzai_parent.feedback.ParentFeedBackActivity;
import com.uni.huluzai_parent.gardener.category.CategoryActivity;
import com.uni.huluzai_parent.growthalbum.v1.GrowUpActivity;
import com.uni.huluzai_parent.info.child.ChildInfoActivity;
import com.uni.huluzai_parent.info.child.ChildListActivity;
import com.uni.huluzai_parent.info.parent.ParentInfoActivity;
import com.uni.huluzai_parent.info.parent.change.NickNameAcitivity;
import com.uni.huluzai_parent.info.parent.change.ResetPwdActivity;
import com.uni.huluzai_parent.info.parent.phone.ChangePhoneActivity;
import com.uni.huluzai_parent.login.LoginActivity;
import com.uni.huluzai_parent.login.password.v1.PasswordAboutActivity;
import com.uni.huluzai_parent.login.password.v2.PasswordV2Activity;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.message.detail.MessageDetailActivity;
import com.uni.huluzai_parent.splash.SplashActivity;
import com.uni.huluzai_parent.test.TestActivity;
import com.uni.huluzai_parent.video.base.VideoBaseActivity;
import com.uni.huluzai_parent.video.basev2.VideoBaseV2Activity;
import com.uni.huluzai_parent.video.camera.CameraActivity;
import com.uni.huluzai_parent.video.cut.VideoCutActivity;
import com.uni.huluzai_parent.video.exam.GrowUpExampleActivity;
import com.uni.huluzai_parent.video.growth.VideoGrowthActivity;
import com.uni.huluzai_parent.video.reloading.GrowReloadActivity;

import java.util.Map;

/**
 * Keeps no state. Each call of loadInto puts the same thirty-six keys, and a second call on the
 * same map replaces each value with a newly built RouteMeta.
 */
public class ARouter$$Group$$parent implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path argument is the key lowercased: "/parent/about/AboutActivity" becomes
    // "/parent/about/aboutactivity". The same rule holds for every entry below, including
    // "/parent/allPic/AllPicActivity", which becomes "/parent/allpic/allpicactivity".
    atlas.put("/parent/about/AboutActivity", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/parent/about/aboutactivity", "parent", null, -1, -2147483648));
    atlas.put("/parent/account/AccountSafeActivity", RouteMeta.build(RouteType.ACTIVITY, AccountSafeActivity.class, "/parent/account/accountsafeactivity", "parent", null, -1, -2147483648));
    // "token" is the only extra of this route, with code 8. UnregisterPhoneActivity on the next
    // line passes null and so registers no extras.
    atlas.put("/parent/account/UnregisterAgreementActivity", RouteMeta.build(RouteType.ACTIVITY, UnregisterAgreementActivity.class, "/parent/account/unregisteragreementactivity", "parent", new java.util.HashMap<String, Integer>(){{put("token", 8); }}, -1, -2147483648));
    atlas.put("/parent/account/UnregisterPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, UnregisterPhoneActivity.class, "/parent/account/unregisterphoneactivity", "parent", null, -1, -2147483648));
    // This key sits under "/parent/action/album" although the class comes from the growthalbum.v1
    // package. The two routes after it register classes from the video.exam and video.reloading
    // packages under the same prefix, and both declare "img" and "url" at code 8.
    atlas.put("/parent/action/album/GrowUpActivity", RouteMeta.build(RouteType.ACTIVITY, GrowUpActivity.class, "/parent/action/album/growupactivity", "parent", null, -1, -2147483648));
    atlas.put("/parent/action/album/example/GrowUpExampleActivity", RouteMeta.build(RouteType.ACTIVITY, GrowUpExampleActivity.class, "/parent/action/album/example/growupexampleactivity", "parent", new java.util.HashMap<String, Integer>(){{put("img", 8); put("url", 8); }}, -1, -2147483648));
    atlas.put("/parent/action/album/reloading/GrowReloadActivity", RouteMeta.build(RouteType.ACTIVITY, GrowReloadActivity.class, "/parent/action/album/reloading/growreloadactivity", "parent", new java.util.HashMap<String, Integer>(){{put("img", 8); put("url", 8); }}, -1, -2147483648));
    // This route declares five extras with codes chosen by name: "from" and "type" at 3, "date"
    // and "time" at 8, and "netPath" at 9. The same name can carry a different code on another
    // route: "type" is 3 here but 8 for CategoryActivity.
    atlas.put("/parent/allPic/AllPicActivity", RouteMeta.build(RouteType.ACTIVITY, AllPicActivity.class, "/parent/allpic/allpicactivity", "parent", new java.util.HashMap<String, Integer>(){{put("date", 8); put("from", 3); put("time", 8); put("type", 3); put("netPath", 9); }}, -1, -2147483648));
    atlas.put("/parent/analysis/reportDetail/AnalysisReportDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AnalysisReportDetailActivity.class, "/parent/analysis/reportdetail/analysisreportdetailactivity", "parent", new java.util.HashMap<String, Integer>(){{put("name", 8); put("url", 8); }}, -1, -2147483648));
    atlas.put("/parent/analysis/reportList/AnalysisReportListActivity", RouteMeta.build(RouteType.ACTIVITY, AnalysisReportListActivity.class, "/parent/analysis/reportlist/analysisreportlistactivity", "parent", null, -1, -2147483648));
    // CameraActivity comes from the video.camera package but is reached at
    // "/parent/camera/CameraActivity".
    atlas.put("/parent/camera/CameraActivity", RouteMeta.build(RouteType.ACTIVITY, CameraActivity.class, "/parent/camera/cameraactivity", "parent", null, -1, -2147483648));
    atlas.put("/parent/collect/CollectActivity", RouteMeta.build(RouteType.ACTIVITY, CollectActivity.class, "/parent/collect/collectactivity", "parent", null, -1, -2147483648));
    atlas.put("/parent/family/FamilyActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyActivity.class, "/parent/family/familyactivity", "parent", null, -1, -2147483648));
    // The key names FamilyChangeActivity, while the registered class is FamilyUserChangeActivity,
    // so a key built from the class name would not match.
    atlas.put("/parent/family/change/FamilyChangeActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyUserChangeActivity.class, "/parent/family/change/familychangeactivity", "parent", null, -1, -2147483648));
    atlas.put("/parent/family/invite/FamilyInviteActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyInviteActivity.class, "/parent/family/invite/familyinviteactivity", "parent", null, -1, -2147483648));
    // "onlyAdmin" is registered with code 0. The same code is used for "isSelfAdmin" on the next
    // line and for "isSet", "isReset" and "toLogin" further down.
    atlas.put("/parent/family/manage/FamilyManageActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyManageActivity.class, "/parent/family/manage/familymanageactivity", "parent", new java.util.HashMap<String, Integer>(){{put("onlyAdmin", 0); }}, -1, -2147483648));
    // This route declares three extras with three different codes: "member" at 9, "isSelfAdmin" at
    // 0 and "familySize" at 3.
    atlas.put("/parent/family/person/FamilyPersonActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyPersonActivity.class, "/parent/family/person/familypersonactivity", "parent", new java.util.HashMap<String, Integer>(){{put("member", 9); put("isSelfAdmin", 0); put("familySize", 3); }}, -1, -2147483648));
    // The key ends in FeedbackActivity, yet ParentFeedBackActivity is registered. The base group's
    // FeedBackActivity sits at "/base/activity/feedback/FeedBackActivity", so the two keys do not
    // collide.
    atlas.put("/parent/feedback/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, ParentFeedBackActivity.class, "/parent/feedback/feedbackactivity", "parent", null, -1, -2147483648));
    atlas.put("/parent/gardener/category/CategoryActivity", RouteMeta.build(RouteType.ACTIVITY, CategoryActivity.class, "/parent/gardener/category/categoryactivity", "parent", new java.util.HashMap<String, Integer>(){{put("type", 8); }}, -1, -2147483648));
    // The key is spelled NickNameActivity while the class is NickNameAcitivity. Both the key and
    // the lowercased path follow the key's spelling.
    atlas.put("/parent/info/change/NickNameActivity", RouteMeta.build(RouteType.ACTIVITY, NickNameAcitivity.class, "/parent/info/change/nicknameactivity", "parent", null, -1, -2147483648));
    atlas.put("/parent/info/change/ResetPwdActivity", RouteMeta.build(RouteType.ACTIVITY, ResetPwdActivity.class, "/parent/info/change/resetpwdactivity", "parent", new java.util.HashMap<String, Integer>(){{put("isSet", 0); put("isReset", 0); }}, -1, -2147483648));
    atlas.put("/parent/info/change/phone/ChangePhoneActivity", RouteMeta.build(RouteType.ACTIVITY, ChangePhoneActivity.class, "/parent/info/change/phone/changephoneactivity", "parent", null, -1, -2147483648));
    atlas.put("/parent/info/child/ChildInfoActivity", RouteMeta.build(RouteType.ACTIVITY, ChildInfoActivity.class, "/parent/info/child/childinfoactivity", "parent", new java.util.HashMap<String, Integer>(){{put("childId", 3); }}, -1, -2147483648));
    atlas.put("/parent/info/child/ChildListActivity", RouteMeta.build(RouteType.ACTIVITY, ChildListActivity.class, "/parent/info/child/childlistactivity", "parent", null, -1, -2147483648));
    atlas.put("/parent/info/parent/ParentInfoActivity", RouteMeta.build(RouteType.ACTIVITY, ParentInfoActivity.class, "/parent/info/parent/parentinfoactivity", "parent", null, -1, -2147483648));
    atlas.put("/parent/login/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/parent/login/loginactivity", "parent", new java.util.HashMap<String, Integer>(){{put("msg", 8); }}, -1, -2147483648));
    // The v1 password route registers PasswordAboutActivity under
    // "/parent/login/password/PasswordActivity" with "phone", "session" and "step". The v2 route
    // on the next line drops "session" and keeps "phone" at 8 and "step" at 3.
    atlas.put("/parent/login/password/PasswordActivity", RouteMeta.build(RouteType.ACTIVITY, PasswordAboutActivity.class, "/parent/login/password/passwordactivity", "parent", new java.util.HashMap<String, Integer>(){{put("phone", 8); put("session", 8); put("step", 3); }}, -1, -2147483648));
    atlas.put("/parent/login/password/v2/PasswordV2Activity", RouteMeta.build(RouteType.ACTIVITY, PasswordV2Activity.class, "/parent/login/password/v2/passwordv2activity", "parent", new java.util.HashMap<String, Integer>(){{put("phone", 8); put("step", 3); }}, -1, -2147483648));
    // MainActivity and LoginActivity both declare "msg" at code 8, and MainActivity adds "toLogin"
    // at code 0.
    atlas.put("/parent/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/parent/main/mainactivity", "parent", new java.util.HashMap<String, Integer>(){{put("msg", 8); put("toLogin", 0); }}, -1, -2147483648));
    atlas.put("/parent/message/detail/MessageDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MessageDetailActivity.class, "/parent/message/detail/messagedetailactivity", "parent", new java.util.HashMap<String, Integer>(){{put("sendId", 3); }}, -1, -2147483648));
    atlas.put("/parent/splash/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/parent/splash/splashactivity", "parent", null, -1, -2147483648));
    atlas.put("/parent/test/TestActivity", RouteMeta.build(RouteType.ACTIVITY, TestActivity.class, "/parent/test/testactivity", "parent", null, -1, -2147483648));
    // All four video routes declare "videoId" at code 8. "from" at 3 appears on the v2 and base
    // routes, and only the v2 route adds "category".
    atlas.put("/parent/video/VideoCutActivity", RouteMeta.build(RouteType.ACTIVITY, VideoCutActivity.class, "/parent/video/videocutactivity", "parent", new java.util.HashMap<String, Integer>(){{put("videoId", 8); }}, -1, -2147483648));
    // VideoBaseV2Activity is registered under "/parent/video/VideoV2Activity", a key without
    // "Base", beside VideoBaseActivity under "/parent/video/base/VideoBaseActivity".
    atlas.put("/parent/video/VideoV2Activity", RouteMeta.build(RouteType.ACTIVITY, VideoBaseV2Activity.class, "/parent/video/videov2activity", "parent", new java.util.HashMap<String, Integer>(){{put("videoId", 8); put("from", 3); put("category", 8); }}, -1, -2147483648));
    atlas.put("/parent/video/base/VideoBaseActivity", RouteMeta.build(RouteType.ACTIVITY, VideoBaseActivity.class, "/parent/video/base/videobaseactivity", "parent", new java.util.HashMap<String, Integer>(){{put("videoId", 8); put("from", 3); }}, -1, -2147483648));
    // VideoGrowthActivity takes four extras, all at code 8: "growName", "toExamUrl", "toExamImg"
    // and "videoId".
    atlas.put("/parent/video/growth/VideoGrowthActivity", RouteMeta.build(RouteType.ACTIVITY, VideoGrowthActivity.class, "/parent/video/growth/videogrowthactivity", "parent", new java.util.HashMap<String, Integer>(){{put("growName", 8); put("toExamUrl", 8); put("toExamImg", 8); put("videoId", 8); }}, -1, -2147483648));
  }
}
