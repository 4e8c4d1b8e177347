/*
 * Opens MainActivity after setting an update answer in StandIn and checks the update dialog it
 * shows. The test reads the dialog's head and text and checks that its no button is visible. It
 * also checks that a recorded request went to the update path on host api.example. Tapping no
 * closes the dialog and stores the offered version under "version" in the SYSTEM preferences.
 */
package com.uni.huluzai_parent.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.dialog.DialogUpdate;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The update check the main screen runs when it opens, at its own address. */
public class MainUpdateCheckTest extends AppTestCase {

    /**
     * Scans every shown dialog on each poll and keeps the last DialogUpdate still showing; the
     * one-slot array lets the lambda hand the dialog back.
     */
    private static DialogUpdate updateDialog() {
        DialogUpdate[] found = new DialogUpdate[1];
        waitUntil("the update dialog", 5000, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof DialogUpdate && d.isShowing()) found[0] = (DialogUpdate) d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theMainScreenOffersAnUpdateAndRemembersANo() {
        signIn("13800000001");
        // The values the dialog is checked against below; the url's host is not the one the check
        // request must use.
        StandIn.set("update", StandIn.map("updateType", 1, "version", "2.3.0", "versionInfo", "修复已知问题",
                "url", "https://center.example/files/app.apk"));
        ARouter.getInstance().build("/parent/main/MainActivity").navigation();
        Intent[] next = new Intent[1];
        // The lambda stores the intent it takes, so next[0] keeps the route's MainActivity intent
        // once the wait ends.
        waitUntil("the main route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        Robolectric.buildActivity(MainActivity.class, next[0]).setup();

        DialogUpdate dialog = updateDialog();
        assertEquals("检测新版本: v2.3.0", ((TextView) dialog.findViewById(R.id.tv_dialog_update_head)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_dialog_update_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_dialog_update_no).getVisibility());
        boolean fromMain = false;
        // Any one matching request in the record sets fromMain; requests to other hosts or paths
        // leave it unchanged.
        for (JsonElement r : StandIn.requests()) {
            fromMain |= "api.example".equals(r.getAsJsonObject().get("host").getAsString())
                    && "/app/api/v1/account/version/update".equals(r.getAsJsonObject().get("path").getAsString());
        }
        assertTrue(fromMain);

        dialog.findViewById(R.id.btn_dialog_update_no).performClick();
        assertFalse(dialog.isShowing());
        // Declining stores the offered version "2.3.0" under "version" in the SYSTEM preferences.
        assertEquals("2.3.0", SPUtils.getInstance("SYSTEM").getString("version"));
    }
}
