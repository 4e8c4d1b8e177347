/*
 * Tests the account-safety screen's sign-out and account-removal flows against the server driven
 * through StandIn. Each removal test signs in, opens the safety screen by route and follows its
 * cancel link to the phone check. There the code is sent, read back from the server and entered.
 * The agreement screen then shows a chain of warning dialogs before the remove request is sent.
 * accountDialog finds the warning fragment that is showing now, and content reads its message
 * text.
 */
package com.uni.huluzai_parent.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.account.unreigister.UnregisterAgreementActivity;
import com.uni.huluzai_parent.account.unreigister.UnregisterPhoneActivity;
import com.uni.huluzai_parent.account.widget.AccountDialog;
import com.uni.huluzai_parent.login.LoginActivity;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.person.PersonTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountSafeActivityTest extends PersonTestCase {

    private static final String ROUTE = "/parent/account/AccountSafeActivity";

    /** The account dialog now showing on this screen, or null. */
    private static AccountDialog accountDialog(UnregisterAgreementActivity screen) {
        // Walks all fragments and keeps the last AccountDialog whose dialog is showing, so a
        // warning that was dismissed but not yet removed is not returned. It returns null when
        // none is showing.
        AccountDialog shown = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountDialog && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                shown = (AccountDialog) f;
            }
        }
        return shown;
    }

    private static String content(AccountDialog dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.account_content_text)).getText().toString();
    }

    private UnregisterPhoneActivity unregisterFromAccountSafety(String phone) {
        signIn(phone);
        AccountSafeActivity safety = open(ROUTE, AccountSafeActivity.class);
        safety.findViewById(R.id.cancel_account_text).performClick();
        // The click only asks for the launch; bringUp returns the UnregisterPhoneActivity that was
        // started.
        return bringUp(UnregisterPhoneActivity.class);
    }

    @Test
    public void logoutEndsTheSessionAndShowsLogin() {
        // The token from sign-in is kept so it can be compared with the authorization the server
        // saw on the exit call.
        String token = signIn("13800000071").getToken();
        Robolectric.buildActivity(MainActivity.class).setup();
        AccountSafeActivity safety = open(ROUTE, AccountSafeActivity.class);
        safety.findViewById(R.id.logout_btn).performClick();
        assertEquals("确认退出登录？", dialogText(R.id.tv_dialog_multi_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_multi_confirm).performClick();

        started(LoginActivity.class);
        assertTrue(safety.isFinishing());
        // After sign-out, the stored token and user id read back as empty strings.
        assertEquals("", SPUtils.getInstance("SYSTEM").getString("token"));
        assertEquals("", SPUtils.getInstance("Person").getString("userId"));
        String exitToken = null;
        // Scans every request recorded since the reset. If the exit path appears more than once,
        // the authorization of the last one is kept.
        for (com.google.gson.JsonElement e : StandIn.requests()) {
            com.google.gson.JsonObject r = e.getAsJsonObject();
            if ("/hlzjz/api/v1/login/exit".equals(r.get("path").getAsString())) exitToken = r.get("authorization").getAsString();
        }
        assertEquals(token, exitToken);
    }

    @Test
    public void unregisterRemovesTheAccount() {
        UnregisterPhoneActivity phone = unregisterFromAccountSafety("13800000071");
        assertEquals("您正在申请注销的星芽账号：13800000071",
                ((TextView) phone.findViewById(R.id.tv_unregister_phone_check_content)).getText().toString());
        phone.findViewById(R.id.tv_phone_send).performClick();
        // The code is sent over the network after the click returns, so the server is polled until
        // it has one for this phone.
        waitUntil("the code", 5000, () -> StandIn.smsCode("13800000071") != null);
        ((EditText) phone.findViewById(R.id.et_phone_code)).setText(StandIn.smsCode("13800000071"));
        phone.findViewById(R.id.tv_vt_right).performClick();

        UnregisterAgreementActivity agreement = bringUp(UnregisterAgreementActivity.class);
        assertTrue(phone.isFinishing());
        waitUntil("the agreement", 5000, () -> agreement.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        // No toast means the agreement step passed without an error message.
        assertNull(toastText());
        // The agreement page itself was fetched from the server, as the recorded GET shows.
        assertTrue(StandIn.requested("GET", "/policy/da_agreement.html"));

        agreement.findViewById(R.id.unregister_btn).performClick();
        waitUntil("the first warning", 5000, () -> accountDialog(agreement) != null);
        assertTrue(content(accountDialog(agreement)).startsWith("您的账号是2个孩子的主账号"));
        // Each left button moves on to the next warning in a fixed order: main-account children,
        // then family membership, then the warning that the step cannot be undone. idle lets the
        // next dialog replace the previous one before it is read.
        accountDialog(agreement).getDialog().findViewById(R.id.account_left_btn).performClick();
        idle();
        assertTrue(content(accountDialog(agreement)).startsWith("您的账号加入了2个孩子的亲友藤"));
        accountDialog(agreement).getDialog().findViewById(R.id.account_left_btn).performClick();
        idle();
        assertTrue(content(accountDialog(agreement)).startsWith("注销账号是不可撤销操作"));
        accountDialog(agreement).getDialog().findViewById(R.id.account_left_btn).performClick();

        // The third left button sends the removal. The success dialog appears only once the server
        // has answered.
        waitUntil("the removal", 5000, () -> "注销成功".equals(dialogText(R.id.tv_dialog_single_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_confirm).performClick();
        assertTrue(agreement.isFinishing());
        assertEquals("", SPUtils.getInstance("SYSTEM").getString("token"));
        assertEquals("", SPUtils.getInstance("Person").getString("phoneNumber"));

        // Signing in again finds no account: no password, and a code login starts an empty new one.
        assertEquals("账号或密码错误", passwordLogin("13800000071", "wu123456"));
        // codeLogin signs in with an SMS code. A different user id and an empty child list show
        // that a new, empty account was made.
        com.uni.huluzai_parent.login.LoginBean fresh = codeLogin("13800000071");
        assertFalse("10071".equals(fresh.getUserId()));
        assertTrue(fresh.getChildList().isEmpty());
    }

    @Test
    public void unregisterCodeChecksAndCancel() {
        UnregisterPhoneActivity phone = unregisterFromAccountSafety("13800000071");
        // An empty code is refused with a toast, with no request sent.
        phone.findViewById(R.id.tv_vt_right).performClick();
        assertEquals("验证码不能为空！", toastText());
        phone.findViewById(R.id.tv_phone_send).performClick();
        // The send button stays disabled while the countdown runs, which shows the code was sent.
        waitUntil("the countdown", 5000, () -> !phone.findViewById(R.id.tv_phone_send).isEnabled());
        ((EditText) phone.findViewById(R.id.et_phone_code)).setText("1234567");
        // The field keeps at most six characters, so the seventh digit typed is cut off.
        assertEquals("123456", ((EditText) phone.findViewById(R.id.et_phone_code)).getText().toString());
        // Picks a six-digit code that is sure to differ from the one sent: if the real code
        // happens to be 123456, then 654321 is used instead.
        String wrong = "123456".equals(StandIn.smsCode("13800000071")) ? "654321" : "123456";
        ((EditText) phone.findViewById(R.id.et_phone_code)).setText(wrong);
        phone.findViewById(R.id.tv_vt_right).performClick();
        waitUntil("the server's refusal", 5000, () -> "验证码错误".equals(toastText()));
        assertFalse(phone.isFinishing());

        ((EditText) phone.findViewById(R.id.et_phone_code)).setText(StandIn.smsCode("13800000071"));
        phone.findViewById(R.id.tv_vt_right).performClick();
        // The agreement screen is built through a controller from the started intent, so that it
        // can be recreated later.
        ActivityController<UnregisterAgreementActivity> screen =
                Robolectric.buildActivity(UnregisterAgreementActivity.class, started(UnregisterAgreementActivity.class)).setup();
        UnregisterAgreementActivity agreement = screen.get();
        // a failed child list still warns, with the children stored at sign-in
        StandIn.fault("GET", "/app/api/v1/account/children", 500, null, 1);
        agreement.findViewById(R.id.unregister_btn).performClick();
        waitUntil("the first warning", 5000, () -> accountDialog(agreement) != null);
        assertTrue(toastText().startsWith("服务器内部错误"));
        assertTrue(content(accountDialog(agreement)).startsWith("您的账号是2个孩子的主账号"));
        // The right button closes the warning without going on. Afterwards no dialog is left and
        // no remove request was made.
        accountDialog(agreement).getDialog().findViewById(R.id.account_right_btn).performClick();
        idle();
        assertNull(accountDialog(agreement));
        assertFalse(StandIn.requested("POST", "/hlzjz/api/v1/account/remove"));

        // a warning closed with the back key, then asked for again, counts the children once
        agreement.findViewById(R.id.unregister_btn).performClick();
        waitUntil("the first warning", 5000, () -> accountDialog(agreement) != null);
        // cancel closes the dialog the way the back key would.
        accountDialog(agreement).getDialog().cancel();
        idle();
        agreement.findViewById(R.id.unregister_btn).performClick();
        waitUntil("the first warning", 5000, () -> accountDialog(agreement) != null);
        assertTrue(content(accountDialog(agreement)).startsWith("您的账号是2个孩子的主账号"));
        // turning the screen keeps the warning that shows
        assertTrue(content(accountDialog(screen.recreate().get())).startsWith("您的账号是2个孩子的主账号"));
        // Signing in again succeeds with the same phone, which shows that none of the cancelled
        // flows removed the account.
        assertEquals("13800000071", signIn("13800000071").getPhoneNumber());
    }
}
