/*
 * Walks the forgotten-password flow of PasswordV2Activity, whose "step" extra selects the page: 1
 * asks for the phone, 2 checks the SMS code and 4 sets the new password. Each page is reached
 * through a ParentRouterHelper call, and openStep builds the activity from the intent that call
 * started. One test runs the whole flow, then proves the old password fails and the new one logs
 * in. The other tests check each page's local and server refusals, with a TestScheduler driving
 * the resend countdown.
 */
package com.uni.huluzai_parent.login.password.v2;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.login.LoginActivity;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.router.ParentRouterHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Forgot password: the send-code, verify-code and reset steps of PasswordV2Activity. */
public class PasswordV2ActivityTest extends AppTestCase {

    /**
     * Path of the reset request; its recorded entry gives the authorization and body the app sent.
     */
    private static final String SET_PASSWORD = "/parent/api/v2/account/password";

    private Intent startedActivity() {
        Intent[] next = new Intent[1];
        waitUntil("a started activity", 5000, () -> (next[0] = nextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Runs the navigation, checks that the started intent targets this activity with the given
     * step, then builds and sets up the page from that intent.
     */
    private PasswordV2Activity openStep(Runnable navigate, int step) {
        navigate.run();
        Intent intent = startedActivity();
        assertTrue(isClass(intent, PasswordV2Activity.class));
        assertEquals(step, intent.getExtras().getInt("step"));
        return Robolectric.buildActivity(PasswordV2Activity.class, intent).setup().get();
    }

    private static String text(PasswordV2Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(PasswordV2Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String title(PasswordV2Activity a) {
        return ((ToolBarView) a.findViewById(R.id.tbv_password_v2)).titleTv.getText().toString();
    }

    /**
     * Reads the dialog straight after the click without waiting, so it only fits messages raised
     * on the device before any request; dismissing it clears the way for the next check.
     */
    private static String confirmAndReadDialog(PasswordV2Activity a) {
        a.findViewById(R.id.tv_confirm_psw).performClick();
        String msg = dialogText(R.id.tv_dialog_single_content);
        ShadowDialog.getLatestDialog().dismiss();
        return msg;
    }

    /** Logs in on the login screen with this password; returns the dialog message, or null when the main route opened. */
    private String passwordLogin(String phone, String password) {
        // Builds a fresh login screen directly rather than through the route, ticks the policy box
        // and switches to password mode.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.cb_psw_policy).performClick();
        login.findViewById(R.id.tv_login_topassword).performClick();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_psw)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        Intent[] next = new Intent[1];
        // Stops at whichever comes first: a started activity means success and must be
        // MainActivity, otherwise the dialog holds the server's message.
        waitUntil("the login answer", 5000, () -> (next[0] = nextStartedActivity()) != null
                || dialogText(R.id.tv_dialog_single_content) != null);
        if (next[0] != null) {
            assertTrue(isClass(next[0], MainActivity.class));
            return null;
        }
        String msg = dialogText(R.id.tv_dialog_single_content);
        ShadowDialog.getLatestDialog().dismiss();
        return msg;
    }

    @Test
    public void resetAForgottenPassword() {
        PasswordV2Activity send = openStep(ParentRouterHelper::toPasswordSendCode, 1);
        assertEquals("身份验证", title(send));
        assertEquals("获取验证码", text(send, R.id.tv_confirm_psw));
        type(send, R.id.et1_psw, "13800000001");
        send.findViewById(R.id.tv_confirm_psw).performClick();

        Intent toVerify = startedActivity();
        // The send step passes the typed phone on to step 2 as an extra.
        assertEquals("13800000001", toVerify.getStringExtra("phone"));
        assertEquals(2, toVerify.getExtras().getInt("step"));
        PasswordV2Activity verify = Robolectric.buildActivity(PasswordV2Activity.class, toVerify).setup().get();
        assertEquals("输入验证码", title(verify));
        // The resend link starts disabled because the verify page begins its countdown when it
        // opens.
        assertFalse(verify.findViewById(R.id.tv_psw_code).isEnabled());
        type(verify, R.id.et2_psw, StandIn.smsCode("13800000001"));
        verify.findViewById(R.id.tv_confirm_psw).performClick();

        Intent toReset = startedActivity();
        assertEquals(4, toReset.getExtras().getInt("step"));
        // Verifying the code leaves a 32-character token in the "SYSTEM" store, and the reset
        // request must carry it as its authorization.
        String resetToken = SPUtils.getInstance("SYSTEM").getString("token");
        assertEquals(32, resetToken.length());
        PasswordV2Activity reset = Robolectric.buildActivity(PasswordV2Activity.class, toReset).setup().get();
        assertEquals("重置密码", title(reset));
        type(reset, R.id.et1_psw, "newpass99");
        type(reset, R.id.et2_psw, "newpass99");
        reset.findViewById(R.id.tv_confirm_psw).performClick();

        waitUntil("the reset", 5000, reset::isFinishing);
        assertEquals("密码重置成功", toastText());
        // A successful reset finishes all three pages, not only the last.
        assertTrue(send.isFinishing());
        assertTrue(verify.isFinishing());
        JsonObject post = null;
        for (JsonElement r : StandIn.requests()) {
            if (SET_PASSWORD.equals(r.getAsJsonObject().get("path").getAsString())) post = r.getAsJsonObject();
        }
        assertEquals(resetToken, post.get("authorization").getAsString());
        // The body never holds the new password as typed.
        assertFalse(post.get("body").getAsString().contains("newpass99"));

        // After the reset, the old password abc12345 is refused and the new one opens the main
        // screen.
        assertEquals("账号或密码错误", passwordLogin("13800000001", "abc12345"));
        assertNull(passwordLogin("13800000001", "newpass99"));
    }

    @Test
    public void sendCodeStepChecksThePhone() {
        PasswordV2Activity send = openStep(ParentRouterHelper::toPasswordSendCode, 1);
        send.findViewById(R.id.tv_confirm_psw).performClick();
        assertEquals("请输入手机号！", toastText());
        type(send, R.id.et1_psw, "23800000001");
        send.findViewById(R.id.tv_confirm_psw).performClick();
        assertEquals("请输入正确的手机号！", toastText());
        // A number starting with 2 fails the format check, and no code request for it was made.
        assertFalse(StandIn.requested("GET", "/hlzjz/api/v1/account/verification/code/23800000001/1"));

        type(send, R.id.et1_psw, "13900000009");
        send.findViewById(R.id.tv_confirm_psw).performClick();
        // The button is disabled while the request is in flight and enabled again when the answer
        // arrives, which the wait uses as its signal; an unregistered number is refused by the
        // server, and no page opens.
        assertFalse(send.findViewById(R.id.tv_confirm_psw).isEnabled());
        waitUntil("the server's answer", 5000, () -> send.findViewById(R.id.tv_confirm_psw).isEnabled());
        assertEquals("该手机号未注册", toastText());
        assertTrue(send.findViewById(R.id.et1_psw).isEnabled());
        assertNull(nextStartedActivity());
    }

    @Test
    public void verifyStepChecksTheCodeAndResends() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            PasswordV2Activity verify = openStep(() -> ParentRouterHelper.toPasswordVerityCode("13800000001"), 2);
            TextView resend = verify.findViewById(R.id.tv_psw_code);
            // triggerActions runs the first tick so the label reads 60s.
            waitUntil("the countdown", 5000, () -> {
                clock.triggerActions();
                return "60s 后重发".equals(resend.getText().toString());
            });
            assertEquals("验证码不能为空！", confirmAndReadDialog(verify));

            // A five-digit code passes the local check; the server answers that it has expired,
            // and no page starts.
            type(verify, R.id.et2_psw, "12345");
            verify.findViewById(R.id.tv_confirm_psw).performClick();
            waitUntil("the server's answer", 5000, () -> "验证码已失效，请重新获取".equals(toastText()));
            assertNull(nextStartedActivity());

            // 59 seconds after the first tick the countdown has ended, the same as on the login
            // screen.
            clock.advanceTimeBy(59, TimeUnit.SECONDS);
            idle();
            assertEquals("重新发送", resend.getText().toString());
            assertTrue(resend.isEnabled());
            // a failed resend only says why (it once cast this page to the send page and crashed)
            StandIn.fault("GET", "/hlzjz/api/v1/account/verification/code/13800000001/1", 500, "", 1);
            resend.performClick();
            waitUntil("the failure", 5000, () -> toastText() != null && toastText().startsWith("服务器内部错误(错误码:500)"));
            assertFalse(verify.isFinishing());

            // The next resend reaches the normal handler, which issues a new code and restarts the
            // countdown.
            resend.performClick();
            waitUntil("a new code", 5000, () -> StandIn.smsCode("13800000001") != null);
            waitUntil("the countdown again", 5000, () -> {
                clock.triggerActions();
                return "60s 后重发".equals(resend.getText().toString());
            });
            type(verify, R.id.et2_psw, StandIn.smsCode("13800000001"));
            verify.findViewById(R.id.tv_confirm_psw).performClick();
            // The fresh code moves the flow on to step 4.
            assertEquals(4, startedActivity().getExtras().getInt("step"));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void resetStepChecksThePasswords() {
        PasswordV2Activity reset = openStep(ParentRouterHelper::toPasswordReset, 4);
        TextView rule = reset.findViewById(R.id.tv_psw_detail);
        // Local checks run in this order: empty new password, empty confirmation, mismatch, then
        // the password rule.
        assertEquals("请输入新密码！", confirmAndReadDialog(reset));
        type(reset, R.id.et1_psw, "abcdefg");
        assertEquals("请输入确认密码！", confirmAndReadDialog(reset));
        type(reset, R.id.et2_psw, "abcdefh");
        assertEquals("新密码二次输入不一致！", confirmAndReadDialog(reset));
        type(reset, R.id.et2_psw, "abcdefg");
        assertEquals("密码不符合规范！", confirmAndReadDialog(reset));
        // A refusal by the rule turns its hint red, and editing the first field sets it back to
        // black.
        assertEquals(Color.RED, rule.getCurrentTextColor());
        type(reset, R.id.et1_psw, "abc12");
        assertEquals(Color.BLACK, rule.getCurrentTextColor());
        type(reset, R.id.et2_psw, "abc12");
        // "abc12" mixes letters and digits yet is still refused, just as the letters-only
        // "abcdefg" was.
        assertEquals("密码不符合规范！", confirmAndReadDialog(reset));
        // None of these attempts sent a reset request.
        assertFalse(StandIn.requested("POST", SET_PASSWORD));
    }
}
