/*
 * Robolectric tests of the first launch, where the app shows its privacy policy dialog before
 * anything else. Each test starts the activity named by the manifest's launcher intent, finds the
 * showing policy dialog, and then presses agree or disagree or clicks one of the links in the
 * text. Preferences in the SYSTEM and Person stores record consent and login, and they decide
 * where agreeing leads. A test that presets them must do so before launch. nextStarted, from
 * AppTestCase, reads the activity started afterwards.
 */
package com.uni.huluzai_parent.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.uni.baselib.activity.webview.WebViewActivity;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.application.ParentApplication;
import com.uni.huluzai_parent.login.LoginActivity;
import com.uni.huluzai_parent.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestCase {

    /**
     * The class comes from the package manager's launcher entry rather than being named here, so
     * this also checks that the launcher is the splash; if it is not, the cast throws
     * ClassCastException.
     */
    private SplashActivity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> cls = Class.forName(launcher.getComponent().getClassName());
        return (SplashActivity) Robolectric.buildActivity(cls.asSubclass(Activity.class), launcher).setup().get();
    }

    /**
     * Only dialogs created so far are known to ShadowDialog, so this must run after launch; it
     * asserts that the newest dialog is a DialogPolicyParent and is showing.
     */
    private static DialogPolicyParent policyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogPolicyParent);
        assertTrue(dialog.isShowing());
        return (DialogPolicyParent) dialog;
    }

    @Test
    public void firstLaunchShowsThePolicyDialog() throws Exception {
        launch();
        assertTrue(app instanceof ParentApplication);
        // The launch alone stores the app's role under the key "system" in the SYSTEM store,
        // before any button is pressed.
        assertEquals("parent", SPUtils.getInstance("SYSTEM").getString("system"));
        DialogPolicyParent dialog = policyDialog();
        assertEquals("个人信息保护政策", ((TextView) dialog.findViewById(R.id.tv_dialog_policy_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_policy_content)).getText().toString().contains("《用户服务协议》"));
    }

    @Test
    public void disagreeClosesTheSplash() throws Exception {
        SplashActivity splash = launch();
        policyDialog().findViewById(R.id.tv_dialog_policy_disagree).performClick();
        assertTrue(splash.isFinishing());
        // Disagreeing finishes the splash without storing the consent flag.
        assertFalse(SPUtils.getInstance("SYSTEM").getBoolean("hasSeePolicy"));
    }

    @Test
    public void agreeStoresConsentThenAsksForLogin() throws Exception {
        SplashActivity splash = launch();
        DialogPolicyParent dialog = policyDialog();
        dialog.findViewById(R.id.tv_dialog_policy_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getInstance("SYSTEM").getBoolean("hasSeePolicy"));
        // Agreeing stores privacy version 1 next to the flag; SplashLaterLaunchTest compares this
        // stored number with the one the server reports.
        assertEquals(1, SPUtils.getInstance("SYSTEM").getInt("privacyVersion"));
        // Right after the click the splash is not yet finishing; it is finishing only once
        // nextStarted has returned the LoginActivity start.
        assertFalse(splash.isFinishing());
        nextStarted(LoginActivity.class);
        assertTrue(splash.isFinishing());
        // Only the prefix is fixed (platform, version name, role); whatever follows the last comma
        // is not checked.
        assertTrue(SPUtils.getInstance("SYSTEM").getString("App-Type").startsWith("android,2.2.0,parent,"));
    }

    @Test
    public void agreeWithAStoredLoginAsksForMain() throws Exception {
        // A stored login (the use flag plus a phone number in the Person store), written before
        // launch, sends the agreeing user to MainActivity instead of LoginActivity.
        SPUtils.getInstance("Person").put("use", true);
        SPUtils.getInstance("Person").put("phoneNumber", "13800000001");
        launch();
        policyDialog().findViewById(R.id.tv_dialog_policy_agree).performClick();
        nextStarted(MainActivity.class);
    }

    @Test
    public void policyLinksOpenTheWebPage() throws Exception {
        launch();
        TextView content = policyDialog().findViewById(R.id.tv_dialog_policy_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The content holds exactly two clickable spans, returned in text order: the policy first,
        // then the agreement, matching the rows of expected.
        assertEquals(2, links.length);
        String[][] expected = {
                {"《个人信息保护政策》", "个人信息保护政策", "https://assi.example/doc/app/kidcare/privacy.html"},
                {"《用户服务协议》", "用户服务协议", "https://assi.example/doc/app/kidcare/agreement.html"}};
        for (int i = 0; i < 2; i++) {
            ClickableSpan link = links[i];
            // Each span must cover exactly the bracketed title; clicking it starts WebViewActivity
            // with the title, without brackets, and the document address as extras.
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            link.onClick(content);
            Intent web = nextStarted(WebViewActivity.class);
            assertEquals(expected[i][1], web.getStringExtra("title"));
            assertEquals(expected[i][2], web.getStringExtra("url"));
        }
    }
}
