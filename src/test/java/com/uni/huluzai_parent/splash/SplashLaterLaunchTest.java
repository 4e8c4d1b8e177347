/*
 * Robolectric tests of launches after consent was already given, where the splash compares the
 * stored policy version with the server's. launchAfterConsent presets the consent flag and a
 * stored version, then starts SplashActivity from the launcher intent. StandIn.set decides which
 * version the server reports. A higher version opens a non-cancelable update dialog, and the
 * splash waits on it instead of moving on; an equal version lets it move on after about two
 * seconds. startedActivity polls for that later start.
 */
package com.uni.huluzai_parent.splash;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.login.LoginActivity;
import com.uni.huluzai_parent.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Launches after the user agreed to the policy once: the splash asks the server for the policy version. */
public class SplashLaterLaunchTest extends AppTestCase {

    private static final String PRIVACY_VERSION = "/kidcare/app/v1/api/parent/privacy/version";

    /**
     * Both values are written before setup, so the launch already sees consent and skips the
     * first-launch dialog.
     */
    private SplashActivity launchAfterConsent(int storedVersion) {
        SPUtils.getInstance("SYSTEM").put("hasSeePolicy", true);
        SPUtils.getInstance("SYSTEM").put("privacyVersion", storedVersion);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * Polls nextStartedActivity until one is non-null or timeoutMs runs out; the one-element array
     * carries the value out of the lambda.
     */
    private Intent startedActivity(long timeoutMs) {
        Intent[] next = new Intent[1];
        waitUntil("a started activity", timeoutMs, () -> (next[0] = nextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aNewerPolicyVersionAsksAgainAndAgreeingStoresIt() {
        // The server reports 3 against the stored 1, and 3 > 1 counts as a newer policy.
        StandIn.set("privacyVersion", 3);
        SplashActivity splash = launchAfterConsent(1);
        waitUntil("the update dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof DialogPolicyParent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // isCancelable false means back or an outside touch does not dismiss the update dialog.
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());
        assertEquals("个人信息保护政策更新", ((TextView) dialog.findViewById(R.id.tv_dialog_policy_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_policy_content)).getText().toString()
                .startsWith("感谢您信任和使用小蓝鲸，我们根据最新监管要求对《个人信息保护政策》或《用户服务协议》做出部分更新"));

        // the 2 s timer was stopped: the splash waits for the answer
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) idle();
        assertNull(nextStartedActivity());

        dialog.findViewById(R.id.tv_dialog_policy_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing replaces the stored 1 with the server's 3, so a later launch getting 3 again
        // sees an equal version.
        assertEquals(3, SPUtils.getInstance("SYSTEM").getInt("privacyVersion"));
        assertTrue(isClass(startedActivity(1000), LoginActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSameVersionGoesOnAfterTwoSeconds() {
        SPUtils.getInstance("Person").put("use", true);
        SPUtils.getInstance("Person").put("phoneNumber", "13800000001");
        long start = System.currentTimeMillis();
        launchAfterConsent(1);
        assertTrue(isClass(startedActivity(5000), MainActivity.class));
        // At least 1900 ms must pass, which allows 100 ms of slack below the two-second delay.
        assertTrue(System.currentTimeMillis() - start >= 1900);
        // The version request is still sent; only the equal answer keeps the dialog away.
        assertTrue(StandIn.requested("GET", PRIVACY_VERSION));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // An equal version leaves the stored value untouched at 1.
        assertEquals(1, SPUtils.getInstance("SYSTEM").getInt("privacyVersion"));
    }
}
