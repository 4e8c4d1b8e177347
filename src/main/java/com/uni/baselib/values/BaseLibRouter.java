/*
 * Path strings naming the web view, parent web view and feedback activities, kept as shared
 * constants.
 */
package com.uni.baselib.values;

public class BaseLibRouter {
    public static final String ACTIVITY_WEBVIEW = "/base/activity/webview/WebViewActivity";
    public static final String ACTIVITY_WEBVIEW_PARENT = "/base/activity/webview/ParentWebViewActivity";
    public static final String ACTIVITY_FEEDBACK = "/base/activity/feedback/FeedBackActivity";
}
