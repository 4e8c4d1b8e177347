/*
 * Robolectric tests, using ShadowLoadingWebView, of the web page screens. Agreement pages open
 * through ParentRouterHelper into ParentWebViewActivity, and other pages through ARouter with a
 * title and URL into WebViewActivity. Each case checks the title, the URL loaded into the inner
 * system WebView, waits for that page to be served with HTTP 200, and checks that the back control
 * finishes the screen.
 */
package com.uni.baselib.activity.webview;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.R;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.growthalbum.GrowthTestCase;
import com.uni.huluzai_parent.router.ParentRouterHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = ShadowLoadingWebView.class)
public class WebViewActivityTest extends GrowthTestCase {

    /** The system WebView the X5 WebView shows the page in (it runs without the X5 core here). */
    private static WebView page(ViewGroup x5) {
        // The cast only holds because the X5 view's first child is the system WebView here.
        return (WebView) x5.getChildAt(0);
    }

    /**
     * The status is null until the fetch ends and -1 if it failed, so this waits up to 5 s and
     * then requires 200.
     */
    private static void awaitServed(String url) {
        waitUntil(url, 5000, () -> ShadowLoadingWebView.status(url) != null);
        assertEquals(url, 200, (int) ShadowLoadingWebView.status(url));
    }

    @Test
    public void agreementPagesShowTheirTitleAndPageAndBackLeaves() {
        Runnable[] links = {ParentRouterHelper::toUserPolicy, ParentRouterHelper::toPrivatePolicy, ParentRouterHelper::toVipPolicy,
                ParentRouterHelper::toMonthVipPolicy, ParentRouterHelper::toSegmentVipPolicy};
        // Rows pair with links by index; the last three links share one title and differ only in
        // page name.
        String[][] expected = {
                {"用户服务协议", "agreement"}, {"个人信息保护政策", "privacy"}, {"权益服务协议", "rights_interests"},
                {"权益服务协议", "month_agreement"}, {"权益服务协议", "segment_agreement"}};
        for (int i = 0; i < links.length; i++) {
            links[i].run();
            ParentWebViewActivity web = bringUp(ParentWebViewActivity.class, started(ParentWebViewActivity.class));
            ToolBarView toolbar = web.findViewById(R.id.tbv_web);
            assertEquals(expected[i][0], toolbar.titleTv.getText().toString());
            assertEquals(0xFF000000, toolbar.titleTv.getCurrentTextColor());
            // URL built from the row's page name, e.g. row 1 gives ".../policy/privacy.html".
            String url = "https://center.parentapp.example/policy/" + expected[i][1] + ".html";
            assertEquals(url, shadowOf(page(web.findViewById(R.id.wv_webview))).getLastLoadedUrl());
            awaitServed(url);
            toolbar.leftIv.performClick();
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void policyAndBannerPagesShowTheirTitleAndPageAndBackLeaves() {
        // as the splash's policy dialog and the home tab's banner open them
        String[][] pages = {
                {"个人信息保护政策", "https://assi.example/doc/app/kidcare/privacy.html"},
                {"用户服务协议", "https://assi.example/doc/app/kidcare/agreement.html"},
                {"", "https://center.example/files/feed/activity.html"}};
        // The banner row has an empty title, and the toolbar is checked to show empty text.
        for (String[] p : pages) {
            ARouter.getInstance().build("/base/activity/webview/WebViewActivity").withString("title", p[0]).withString("url", p[1]).navigation();
            Intent intent = started(WebViewActivity.class);
            WebViewActivity web = bringUp(WebViewActivity.class, intent);
            assertEquals(p[0], ((TextView) web.findViewById(R.id.tv_vt_title)).getText().toString());
            assertEquals(p[1], shadowOf(page(web.findViewById(R.id.wv_webview))).getLastLoadedUrl());
            awaitServed(p[1]);
            web.findViewById(R.id.iv_vt_left).performClick();
            assertTrue(web.isFinishing());
        }
    }
}
