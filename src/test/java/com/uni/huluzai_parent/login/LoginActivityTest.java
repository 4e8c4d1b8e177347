/*
 * Exercises the login screen end to end under Robolectric. The screen is opened through its
 * ARouter route, and each test first waits for the update check it fires, then types into fields,
 * clicks, and reads toasts, single-button dialogs and started intents. Successful logins are
 * checked through the "Person" and "SYSTEM" SPUtils stores and the request bodies StandIn
 * recorded. Failures are checked through the dialog text and the lack of a started activity. Code
 * login, password login, the resend countdown, the mapping of HTTP answers, the forgot-password
 * route and the policy links each get their own test.
 */
package com.uni.huluzai_parent.login;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.uni.baselib.activity.webview.ParentWebViewActivity;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.view.custom.ToolBarView;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.login.password.v2.PasswordV2Activity;
import com.uni.huluzai_parent.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestCase {

    /**
     * These paths are matched against StandIn.requests() to find the body each login sent.
     */
    static final String CODE_LOGIN = "/parent/api/v1/login/verify/code";
    static final String PASSWORD_LOGIN = "/hlzjz/api/v2/login/passwd";

    /** Opens the login screen by its route, as the splash screen does. */
    LoginActivity open() {
        // The route call only queues an intent; the activity is then built from that intent so it
        // receives the same extras a routed start would carry.
        ARouter.getInstance().build("/parent/login/LoginActivity").navigation();
        Intent intent = startedActivity();
        assertTrue(isClass(intent, LoginActivity.class));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Waiting for the update request and then idling lets the check finish before a test
        // clicks anything.
        waitUntil("the update check", 5000, () -> StandIn.requested("GET", "/api/v1/account/version/update"));
        idle();
        return login;
    }

    Intent startedActivity() {
        // A one-element array lets the lambda keep the intent it polled, since a lambda captures
        // only effectively final locals; polling consumes the intent, so it is returned here
        // rather than fetched again.
        Intent[] next = new Intent[1];
        waitUntil("a started activity", 5000, () -> (next[0] = nextStartedActivity()) != null);
        return next[0];
    }

    static String text(LoginActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String sendCode(LoginActivity login, String phone) {
        type(login, R.id.et_login_phone, phone);
        login.findViewById(R.id.tv_login_send_code).performClick();
        // The countdown label shows only after the code request succeeded, so the code can then be
        // read from StandIn.
        waitUntil("the countdown", 5000, () -> text(login, R.id.tv_login_send_code).endsWith("s 后重发"));
        return StandIn.smsCode(phone);
    }

    /** Clicks login and returns the message of the dialog that answers it. */
    static String loginMessage(LoginActivity login) {
        // A click may answer with a dialog either from a local check or from the server, so the
        // wait covers both.
        login.findViewById(R.id.btn_login_login).performClick();
        waitUntil("a dialog", 5000, () -> dialogText(R.id.tv_dialog_single_content) != null);
        String msg = dialogText(R.id.tv_dialog_single_content);
        // Clicking confirm closes the dialog before the caller's next step.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_confirm).performClick();
        return msg;
    }

    @Test
    public void logInWithAnSmsCode() {
        LoginActivity login = open();
        // The policy box must be ticked first; without it a login click only shows a toast, as the
        // next test checks.
        login.findViewById(R.id.cb_psw_policy).performClick();
        String code = sendCode(login, "13800000001");
        // Issued codes are six characters long.
        assertEquals(6, code.length());
        assertFalse(login.findViewById(R.id.tv_login_send_code).isEnabled());
        type(login, R.id.et_login_code, code);
        login.findViewById(R.id.btn_login_login).performClick();

        Intent main = startedActivity();
        assertTrue(isClass(main, MainActivity.class));
        // The login screen finishes itself once it has started the main screen.
        assertTrue(login.isFinishing());
        SPUtils person = SPUtils.getInstance("Person");
        assertTrue(person.getBoolean("use"));
        assertEquals("10001", person.getString("userId"));
        assertEquals("王小明爸爸", person.getString("userNickName"));
        assertEquals("13800000001", person.getString("phoneNumber"));
        assertEquals(101, person.getInt("childId"));
        assertTrue(person.getBoolean("hasChildren"));
        assertTrue(person.getString("childList").contains("王小红"));
        assertFalse(person.getBoolean("needSetPsw"));
        // the token the server issued (16 random bytes in hex)
        String token = SPUtils.getInstance("SYSTEM").getString("token");
        assertEquals(32, token.length());
        JsonElement sent = null;
        // The last matching request wins, so with a single code login this is the body the button
        // sent: phone and code as JSON.
        for (JsonElement r : StandIn.requests()) {
            if (CODE_LOGIN.equals(r.getAsJsonObject().get("path").getAsString())) sent = r;
        }
        assertEquals("{\"phone\":\"13800000001\",\"code\":\"" + code + "\"}", sent.getAsJsonObject().get("body").getAsString());
    }

    @Test
    public void codeLoginChecksItsInputBeforeAsking() {
        LoginActivity login = open();
        // Without the policy tick only a toast appears, so that check runs before any field check;
        // after the tick, the order is empty phone, bad phone format, empty code.
        login.findViewById(R.id.btn_login_login).performClick();
        assertEquals("请先同意用户服务协议及个人信息保护政策", toastText());
        login.findViewById(R.id.cb_psw_policy).performClick();
        assertEquals("请输入手机号！", loginMessage(login));
        type(login, R.id.et_login_phone, "12345678901");
        assertEquals("请输入正确的手机号！", loginMessage(login));
        type(login, R.id.et_login_phone, "13800000001");
        assertEquals("验证码不能为空！", loginMessage(login));
        // No code login reached the server, so all three refusals happened on the device.
        assertFalse(StandIn.requested("POST", CODE_LOGIN));

        // a bad phone is refused before a code is asked for, and the button comes back
        type(login, R.id.et_login_phone, "1380000");
        login.findViewById(R.id.tv_login_send_code).performClick();
        assertEquals("请输入正确的手机号！", dialogText(R.id.tv_dialog_single_content));
        assertTrue(login.findViewById(R.id.tv_login_send_code).isEnabled());
        // No send-code request for the short number appears in the log, so the bad phone never
        // left the device.
        assertFalse(StandIn.requested("GET", "/hlzjz/api/v1/account/verification/code/1380000/0"));

        // the phone field keeps 11 digits at most
        type(login, R.id.et_login_phone, "138000000019");
        assertEquals("13800000001", text(login, R.id.et_login_phone));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        LoginActivity login = open();
        login.findViewById(R.id.cb_psw_policy).performClick();
        String code = sendCode(login, "13800000002");
        // Picks a code that is sure to differ from the real one: if the sent code was "000000" it
        // types "111111", otherwise "000000".
        type(login, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", loginMessage(login));
        // The mode switch stays enabled after a failed login, leaving the screen usable.
        assertTrue(login.findViewById(R.id.tv_login_topassword).isEnabled());
        // "use" stays false and nothing starts, so a refused code stores no user.
        assertFalse(SPUtils.getInstance("Person").getBoolean("use"));
        assertNull(nextStartedActivity());
    }

    @Test
    public void httpAnswersReachTheScreenAsNetClientMapsThem() {
        LoginActivity login = open();
        login.findViewById(R.id.cb_psw_policy).performClick();
        type(login, R.id.et_login_code, sendCode(login, "13800000001"));
        // Each row holds an HTTP status, the body StandIn returns and the dialog text expected
        // once the app's network client maps them. Error statuses get fixed texts, a 200 with
        // non-JSON or with code 0 gets a fixed text, and a 200 with another code shows the
        // server's msg.
        Object[][] cases = {
                {500, "{}", "服务器内部错误(错误码:500)，请联系管理员 (´･ω･`)?"},
                {400, "{}", "错误的网络请求，请联系管理员 (๑•̀ㅂ•́)و✧"},
                {404, "{}", "404 当前请求的数据不存在，请联系管理员 (●'◡'●)"},
                {403, "{}", "当前访问被禁止，请联系管理员 (っ °Д °;)っ"},
                {413, "{}", "文件过大，请联系管理员"},
                {200, "<html>bad gateway</html>", "外层数据码格式返回错误"},
                {200, "{\"code\":0,\"msg\":\"success\"}", "啊哦，未获取到数据哦，请联系管理员反馈哦~"},
                {200, "{\"code\":40009,\"msg\":\"操作过于频繁，请稍后再试\"}", "操作过于频繁，请稍后再试"},
                // a logout code with no stored token still ends the request with the server's message
                {200, "{\"code\":401,\"msg\":\"登录已失效\"}", "登录已失效"}};
        for (Object[] c : cases) {
            // The last argument 1 makes each fault answer a single request; the click after the
            // loop, which reaches the normal handler and logs in, shows the faults were used up.
            StandIn.fault("POST", CODE_LOGIN, (Integer) c[0], (String) c[1], 1);
            assertEquals("HTTP " + c[0] + " " + c[1], c[2], loginMessage(login));
            // The login button comes back enabled after every failure, so the next row can click
            // it again.
            assertTrue(login.findViewById(R.id.btn_login_login).isEnabled());
        }
        assertFalse(SPUtils.getInstance("Person").getBoolean("use"));
        assertNull(nextStartedActivity());

        // the same request answered by the server itself: its data reaches the app
        login.findViewById(R.id.btn_login_login).performClick();
        assertTrue(isClass(startedActivity(), MainActivity.class));
        assertEquals("10001", SPUtils.getInstance("Person").getString("userId"));
    }

    @Test
    public void resendCountsDownFromSixtySeconds() {
        TestScheduler clock = new TestScheduler();
        // Routing the computation scheduler to a TestScheduler makes the countdown move only when
        // the test advances it; triggerActions runs the tick due at time zero.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            LoginActivity login = open();
            TextView send = login.findViewById(R.id.tv_login_send_code);
            type(login, R.id.et_login_phone, "13800000001");
            send.performClick();
            waitUntil("the first tick", 5000, () -> {
                clock.triggerActions();
                return "60s 后重发".equals(send.getText().toString());
            });
            assertFalse(send.isEnabled());
            // a login with a wrong code leaves the button to the countdown
            login.findViewById(R.id.cb_psw_policy).performClick();
            type(login, R.id.et_login_code, "000000".equals(StandIn.smsCode("13800000001")) ? "111111" : "000000");
            // The wrong-code dialog does not reset the send button, which stays under the
            // countdown.
            loginMessage(login);
            assertFalse(send.isEnabled());
            // 58 seconds after the first tick the label reads 2s; one more second, 59 in all, ends
            // the countdown, re-enables the button and shows the resend text.
            clock.advanceTimeBy(58, TimeUnit.SECONDS);
            idle();
            assertEquals("2s 后重发", send.getText().toString());
            assertFalse(send.isEnabled());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            assertEquals("重新发送", send.getText().toString());
            assertTrue(send.isEnabled());

            send.performClick();
            waitUntil("the countdown again", 5000, () -> {
                clock.triggerActions();
                return "60s 后重发".equals(send.getText().toString());
            });
            // Two send-code requests in all: the first send and the resend.
            assertEquals(2, StandIn.count("GET", "/hlzjz/api/v1/account/verification/code/13800000001/0"));
        } finally {
            // Resetting in finally gives later tests the normal schedulers even when an assertion
            // here fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void logInWithAPassword() {
        LoginActivity login = open();
        login.findViewById(R.id.cb_psw_policy).performClick();
        // Switching to password mode changes the label, shows the password field and forget link,
        // and hides the code row.
        login.findViewById(R.id.tv_login_topassword).performClick();
        assertEquals("验证码登录", text(login, R.id.tv_login_topassword));
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_login_psw).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login_forget).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rl_login_code).getVisibility());
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_psw, "abc12345");
        login.findViewById(R.id.btn_login_login).performClick();

        assertTrue(isClass(startedActivity(), MainActivity.class));
        assertEquals("13800000001", SPUtils.getInstance("Person").getString("phoneNumber"));
        String children = SPUtils.getInstance("Person").getString("childList");
        assertTrue(children.contains("王小明") && children.contains("王小红"));
        // the password went RSA-encrypted
        for (JsonElement r : StandIn.requests()) {
            if (PASSWORD_LOGIN.equals(r.getAsJsonObject().get("path").getAsString())) {
                String body = r.getAsJsonObject().get("body").getAsString();
                assertTrue(body.startsWith("{\"phone\":\"13800000001\",\"password\":\""));
                assertFalse(body.contains("abc12345"));
            }
        }
    }

    @Test
    public void passwordLoginRefusesEmptyAndWrongPasswords() {
        LoginActivity login = open();
        login.findViewById(R.id.cb_psw_policy).performClick();
        login.findViewById(R.id.tv_login_topassword).performClick();
        type(login, R.id.et_login_phone, "13800000001");
        // The empty-password check runs before any request, as the next line confirms; a wrong
        // password then reaches the server, and its message is shown.
        assertEquals("请输入密码！", loginMessage(login));
        assertFalse(StandIn.requested("POST", PASSWORD_LOGIN));
        type(login, R.id.et_login_psw, "abc99999");
        assertEquals("账号或密码错误", loginMessage(login));
        assertTrue(login.findViewById(R.id.tv_login_topassword).isEnabled());
        assertNull(nextStartedActivity());

        // switching back clears the fields and shows the code row again
        login.findViewById(R.id.tv_login_topassword).performClick();
        assertEquals("密码登录", text(login, R.id.tv_login_topassword));
        assertEquals("", text(login, R.id.et_login_psw));
        assertEquals(View.GONE, login.findViewById(R.id.et_login_psw).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.tv_login_forget).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login_code).getVisibility());
    }

    @Test
    public void forgotPasswordOpensTheSendCodeStep() {
        LoginActivity login = open();
        // The forget link is reachable without ticking the policy box.
        login.findViewById(R.id.tv_login_topassword).performClick();
        login.findViewById(R.id.tv_login_forget).performClick();
        Intent intent = startedActivity();
        assertTrue(isClass(intent, PasswordV2Activity.class));
        // Step 1 is the send-code page of PasswordV2Activity.
        assertEquals(1, intent.getExtras().getInt("step"));
    }

    @Test
    public void policyLinksOpenTheAgreements() {
        LoginActivity login = open();
        TextView policy = login.findViewById(R.id.tv_login_policy);
        Spanned text = (Spanned) policy.getText();
        String[][] expected = {
                {"《用户服务协议》", "用户服务协议", "https://center.parentapp.example/policy/agreement.html"},
                {"《个人信息保护政策》", "个人信息保护政策", "https://center.parentapp.example/policy/privacy.html"}};
        // Exactly two clickable spans are expected, matched by index to the rows above: visible
        // text, page title and url.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            ClickableSpan link = links[i];
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            // Clicking a span starts ParentWebViewActivity with title and url extras; building
            // that page checks that the title reaches its toolbar.
            link.onClick(policy);
            Intent web = startedActivity();
            assertTrue(isClass(web, ParentWebViewActivity.class));
            assertEquals(expected[i][1], web.getStringExtra("title"));
            assertEquals(expected[i][2], web.getStringExtra("url"));
            ParentWebViewActivity page = Robolectric.buildActivity(ParentWebViewActivity.class, web).setup().get();
            assertEquals(expected[i][1], ((ToolBarView) page.findViewById(com.uni.baselib.R.id.tbv_web)).titleTv.getText().toString());
        }
    }
}
