/*
 * Tests the version check the login screen makes when it opens. StandIn is told what update the
 * server reports, the login screen is opened through its route, and updateDialog polls for a
 * showing DialogUpdate. Declining an optional update stores its version in the "SYSTEM" SPUtils
 * store, and the same version is then not offered again, while a newer version or a forced update
 * still shows. The forced case follows the download through the progress dialog to the install
 * intent.
 */
package com.uni.huluzai_parent.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.dialog.DialogUpdate;
import com.uni.baselib.view.dialog.DialogUpdateSeekBar;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check the login screen runs when it opens (UpdateHelper, DialogUpdate, the appupdate download). */
public class LoginUpdateCheckTest extends AppTestCase {

    static final String APK_URL = "https://center.example/files/app.apk";

    /**
     * These tests pass updateType 1 for optional updates and 2 for forced ones; the url is the
     * file the download fetches.
     */
    static void serverUpdate(int type, String version) {
        StandIn.set("update", StandIn.map("updateType", type, "version", version,
                "versionInfo", "1. 新增成长相册\n2. 修复已知问题", "url", APK_URL));
    }

    private LoginActivity openLogin() {
        ARouter.getInstance().build("/parent/login/LoginActivity").navigation();
        Intent[] next = new Intent[1];
        waitUntil("the login route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        // The activity is built from the intent the route queued, so it gets the routed extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        waitUntil("the update check", 5000, () -> StandIn.requested("GET", "/api/v1/account/version/update"));
        return login;
    }

    /** The update dialog once the server's answer has arrived, or null when none shows within a moment. */
    static DialogUpdate updateDialog() {
        // Polls for up to 1500 ms, idling the main looper on each pass so the answer can be
        // delivered; null only means no dialog showed within that window.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof DialogUpdate && d.isShowing()) return (DialogUpdate) d;
            }
        }
        return null;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void noUpdateAndADeclinedVersionShowNothing() {
        openLogin();
        assertNull(updateDialog());

        // an optional update the user declined before
        SPUtils.getInstance("SYSTEM").put("version", "2.3.0");
        // Clearing StandIn before the second opening stops the earlier update request from
        // satisfying openLogin's wait at once.
        StandIn.reset();
        serverUpdate(1, "2.3.0");
        openLogin();
        assertNull(updateDialog());
    }

    @Test
    public void anOptionalUpdateCanBeDeclinedAndIsRemembered() {
        serverUpdate(1, "2.3.0");
        openLogin();
        DialogUpdate dialog = updateDialog();
        assertEquals("检测新版本: v2.3.0", text(dialog, R.id.tv_dialog_update_head));
        assertEquals("1. 新增成长相册\n2. 修复已知问题", text(dialog, R.id.tv_dialog_update_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_dialog_update_no).getVisibility());
        // The dialog cannot be cancelled, so only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btn_dialog_update_no).performClick();
        assertFalse(dialog.isShowing());
        // Declining stores the offered version, which the first test relies on to show nothing for
        // 2.3.0.
        assertEquals("2.3.0", SPUtils.getInstance("SYSTEM").getString("version"));

        // a newer version than the declined one asks again
        ShadowDialog.reset();
        StandIn.reset();
        serverUpdate(1, "2.4.0");
        openLogin();
        assertEquals("检测新版本: v2.4.0", text(updateDialog(), R.id.tv_dialog_update_head));
    }

    @Test
    public void aForcedUpdateHasOneButtonAndDownloadsWithProgress() {
        // The stored version equals the offered one, yet a forced update still shows, unlike the
        // declined optional case.
        SPUtils.getInstance("SYSTEM").put("version", "3.0.0");
        serverUpdate(2, "3.0.0");
        LoginActivity login = openLogin();
        DialogUpdate dialog = updateDialog();
        assertEquals("检测新版本: v3.0.0", text(dialog, R.id.tv_dialog_update_head));
        // A forced dialog hides the decline button and its divider, leaving only accept.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_update_no).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.v_dialog_update_btn).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btn_dialog_update_yes).performClick();
        assertFalse(dialog.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DialogUpdateSeekBar);
        assertFalse(shadowOf(progress).isCancelable());
        TextView percent = progress.findViewById(R.id.tv_dialog_update_percent);
        ProgressBar bar = progress.findViewById(R.id.sb_dialog_update);
        // The percent label reaching 100% marks the end of the download, and the bar is then at
        // its maximum.
        waitUntil("the download", 10000, () -> "100%".equals(percent.getText().toString()));
        assertEquals(bar.getMax(), bar.getProgress());

        // The APK goes to the external cache dir when one exists, otherwise to the internal cache.
        File apk = new File(login.getExternalCacheDir() != null ? login.getExternalCacheDir() : login.getCacheDir(), "sampleapp.apk");
        // Peeking leaves the install intent queued so nextStartedActivity can take it below.
        waitUntil("the install page", 5000, () -> apk.isFile() && shadowOf(app).peekNextStartedActivity() != null);
        // the file the server serves at /files/app.apk
        assertEquals(bar.getMax(), apk.length());
        // 200 × 1024 = 204800 bytes, the same as the bar's maximum, so the bar counts the file's
        // bytes.
        assertEquals(200 * 1024, apk.length());
        Intent install = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
