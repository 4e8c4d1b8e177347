/*
 * Registers three activity routes of the "base" group into the map passed to loadInto. Each entry
 * is keyed by a mixed-case path and holds the target class, a lowercased copy of that path, the
 * group name and a map from extra names to integer type codes. ARouter$$Root$$huluzai_parent in
 * this document does not list "base", so this group is not reached through that root.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.uni.baselib.activity.feedback.FeedBackActivity;
import com.uni.baselib.activity.webview.ParentWebViewActivity;
import com.uni.baselib.activity.webview.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each HashMap here is an anonymous subclass filled by its own instance initializer, so every
    // route gets a separate map. FeedBackActivity declares a single extra, "userType", under code
    // 8.
    atlas.put("/base/activity/feedback/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/base/activity/feedback/feedbackactivity", "base", new java.util.HashMap<String, Integer>(){{put("userType", 8); }}, -1, -2147483648));
    atlas.put("/base/activity/webview/ParentWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, ParentWebViewActivity.class, "/base/activity/webview/parentwebviewactivity", "base", new java.util.HashMap<String, Integer>(){{put("title", 8); put("url", 8); }}, -1, -2147483648));
    atlas.put("/base/activity/webview/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/base/activity/webview/webviewactivity", "base", new java.util.HashMap<String, Integer>(){{put("title", 8); put("url", 8); }}, -1, -2147483648));
  }
}
