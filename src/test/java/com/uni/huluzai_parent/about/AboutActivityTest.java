/*
 * Checks the About screen for a signed-in user: its version label, a manual update check before
 * and after the server's update setting changes, and the two policy links, which open the web view
 * with their titles and URLs.
 */
package com.uni.huluzai_parent.about;

import android.content.Intent;
import android.widget.TextView;

import com.uni.baselib.activity.webview.ParentWebViewActivity;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.person.PersonTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class AboutActivityTest extends PersonTestCase {

    @Test
    public void versionUpdateCheckAndPolicies() {
        signIn("13800000071");
        AboutActivity about = open("/parent/about/AboutActivity", AboutActivity.class);
        assertEquals("当前版本 v2.2.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        about.findViewById(R.id.tv_about_update).performClick();
        // The first check runs before any update has been set on the server, so the up-to-date
        // toast is the expected answer.
        waitUntil("the answer", 5000, () -> "当前已是最新版本".equals(toastText()));

        // StandIn.set makes the server offer version 2.3.0, with updateType 1 and a description,
        // to the next check.
        StandIn.set("update", StandIn.map("updateType", 1, "version", "2.3.0", "versionInfo", "修复已知问题",
                "url", "https://center.example/files/app.apk"));
        // A version turned down on the automatic prompt is still offered to an explicit check.
        SPUtils.getInstance("SYSTEM").put("version", "2.3.0");
        about.findViewById(R.id.tv_about_update).performClick();
        waitUntil("the update dialog", 5000, () -> "检测新版本: v2.3.0".equals(dialogText(R.id.tv_dialog_update_head)));
        assertEquals("修复已知问题", dialogText(R.id.tv_dialog_update_title));
        // The dialog is closed with its no button before the policy links are tried.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_update_no).performClick();

        about.findViewById(R.id.tv_about_agreement).performClick();
        // started yields the next launched activity's intent, which must be for the web view. Its
        // extras carry the title and page URL.
        Intent agreement = started(ParentWebViewActivity.class);
        assertEquals("用户服务协议", agreement.getStringExtra("title"));
        assertEquals("https://center.parentapp.example/policy/agreement.html", agreement.getStringExtra("url"));
        about.findViewById(R.id.tv_about_privacy).performClick();
        assertEquals("https://center.parentapp.example/policy/privacy.html", started(ParentWebViewActivity.class).getStringExtra("url"));
    }
}
