/*
 * Checks that a forced logout clears the stored session, finishes the open main screen and starts
 * the login screen. Each test signs in and builds MainActivity from the intent its route started.
 * It then collects every started intent until one for LoginActivity appears. The first test makes
 * the dictionary request answer with a logout code and a message. It then replays the MainActivity
 * intent marked toLogin and checks that the login screen shows the message in a dialog. The second
 * test clears the StandIn state after signing in, and the login intent then carries no message.
 */
package com.uni.huluzai_parent.main;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A server answer with a logout code while signed in: NetClient drops the session and the login screen comes. */
public class ForcedLogoutTest extends AppTestCase {

    /**
     * The request the first test makes answer with code 20042; after the later StandIn.reset it
     * must not be asked again.
     */
    private static final String DIC = "/app/api/v1/family/dic";

    /**
     * ARouter only asks for the activity here, so the test takes that started intent and builds
     * the real MainActivity from it with setup().
     */
    private MainActivity openMain() {
        ARouter.getInstance().build("/parent/main/MainActivity").navigation();
        Intent[] next = new Intent[1];
        // The lambda both takes the next intent and tests it, so next[0] keeps the intent that
        // ended the wait; an array is used because a lambda can only capture effectively final
        // locals.
        waitUntil("the main route", 5000, () -> (next[0] = nextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** The activities the app asks for until a LoginActivity is among them. */
    private List<Intent> startedUntilLogin() {
        // Intents drained in earlier polls stay in this list, so a LoginActivity started before
        // the last poll is still found.
        List<Intent> started = new ArrayList<>();
        waitUntil("the login screen", 5000, () -> {
            Intent i;
            while ((i = nextStartedActivity()) != null) started.add(i);
            for (Intent s : started) if (isClass(s, LoginActivity.class)) return true;
            return false;
        });
        // After the login intent shows up, the test lets pending work run and drains again, so
        // intents started later in the same run are counted too; callers rely on this to prove
        // each class was started once.
        idle();
        Intent i;
        while ((i = nextStartedActivity()) != null) started.add(i);
        return started;
    }

    /**
     * Returns the one intent whose component is cls, or null if there is none, and fails if two
     * match; intents without a component are skipped.
     */
    private static Intent only(List<Intent> started, Class<?> cls) {
        Intent found = null;
        for (Intent i : started) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                assertNull("started twice: " + cls.getSimpleName(), found);
                found = i;
            }
        }
        return found;
    }

    @Test
    public void aLogoutCodeBringsTheLoginScreenWithTheServersMessage() {
        signIn("13800000001");
        String msg = "您的账号已在其他设备登录，请重新登录";
        // The HTTP status is 200, so only the code in the JSON body marks this answer as a logout.
        StandIn.fault("GET", DIC, 200, "{\"code\":20042,\"msg\":\"" + msg + "\",\"data\":null}", 1);
        MainActivity main = openMain();

        List<Intent> started = startedUntilLogin();
        // The session is gone: the token is an empty string, the Person "use" flag is false and
        // the stored phone number is empty.
        assertEquals("", SPUtils.getInstance("SYSTEM").getString("token"));
        assertFalse(SPUtils.getInstance("Person").getBoolean("use"));
        assertEquals("", SPUtils.getInstance("Person").getString("phoneNumber"));
        assertTrue(main.isFinishing());
        Intent login = only(started, LoginActivity.class);
        assertEquals(msg, login.getStringExtra("msg"));

        // NetClient's own way back: the main route with toLogin; it opens one login screen and goes no further
        Intent back = only(started, MainActivity.class);
        assertTrue(back.getBooleanExtra("toLogin", false));
        assertEquals(msg, back.getStringExtra("msg"));
        // The DIC check below can only pass if the earlier DIC request is forgotten, so this reset
        // also starts a fresh request record before the replay.
        StandIn.reset();
        org.robolectric.android.controller.ActivityController<MainActivity> again =
                Robolectric.buildActivity(MainActivity.class, back).setup();
        idle();
        List<Intent> next = startedUntilLogin();
        // The replayed intent starts exactly one activity, the login screen with the same message.
        assertEquals(1, next.size());
        assertEquals(msg, next.get(0).getStringExtra("msg"));
        assertTrue(again.get().isFinishing());
        // Destroyed here so the replayed screen does not outlive the test.
        again.destroy();
        assertFalse(StandIn.requested("GET", DIC));
        // The replayed main screen does not run its update check either.
        assertFalse(StandIn.requested("GET", "/app/api/v1/account/version/update"));

        // The login intent from the first run shows the message in a single-button dialog that the
        // user can cancel, and the screen itself stays open.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(msg, dialogText(R.id.tv_dialog_single_content));
        assertEquals("我知道了", dialogText(R.id.tv_dialog_single_confirm));
        assertTrue(org.robolectric.Shadows.shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aStaleTokenLogsOutWithoutAMessage() {
        signIn("13800000001");
        // Signing in stored a token; after the reset the StandIn no longer accepts it, so the main
        // screen's first request is rejected.
        StandIn.reset(); // the server no longer knows the token
        MainActivity main = openMain();

        Intent login = only(startedUntilLogin(), LoginActivity.class);
        assertNull(login.getStringExtra("msg"));
        assertEquals("", SPUtils.getInstance("SYSTEM").getString("token"));
        assertFalse(SPUtils.getInstance("Person").getBoolean("use"));
        assertTrue(main.isFinishing());

        Robolectric.buildActivity(LoginActivity.class, login).setup();
        // Without a message the login screen opens no dialog, so no dialog text is found.
        assertNull(dialogText(R.id.tv_dialog_single_content));
    }
}
