/*
 * Drives the change-phone screen under Robolectric, reached from the account-safety screen after
 * signing in as a given number. One test sends a code to a new number, confirms it, and checks
 * three things: the stored user is cleared, the main screen opens and only the new number logs in.
 * The other test checks input that is refused on the device and by the server. Both rely on
 * PersonTestCase helpers for sign-in, opening screens, toasts, dialogs and password login, and on
 * StandIn for the SMS code the server issued.
 */
package com.uni.huluzai_parent.info.parent.phone;

import android.widget.EditText;
import android.widget.TextView;

import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.account.AccountSafeActivity;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.main.MainActivity;
import com.uni.huluzai_parent.person.PersonTestCase;
import com.uni.huluzai_parent.utils.UserHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChangePhoneActivityTest extends PersonTestCase {

    /**
     * Signs in first so the account-safety screen has a user, then clicks its change-phone entry
     * and returns the activity that click started.
     */
    private ChangePhoneActivity fromAccountSafety(String phone) {
        signIn(phone);
        AccountSafeActivity safety = open("/parent/account/AccountSafeActivity", AccountSafeActivity.class);
        safety.findViewById(R.id.change_phone_text).performClick();
        return bringUp(ChangePhoneActivity.class);
    }

    private static void type(ChangePhoneActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void codeToTheNewPhoneMovesTheLoginToIt() {
        ChangePhoneActivity screen = fromAccountSafety("13800000071");
        TextView send = screen.findViewById(R.id.tv_phone_send);
        assertEquals("您当前的手机号是：13800000071", ((TextView) screen.findViewById(R.id.tv_change_phone_num)).getText().toString());

        type(screen, R.id.et_phone_phone, "13900000071");
        send.performClick();
        // The countdown text appears only after the code request was accepted, so this wait also
        // covers the network call.
        waitUntil("the countdown", 5000, () -> send.getText().toString().endsWith("s 后重新发送"));
        assertFalse(send.isEnabled());
        String code = StandIn.smsCode("13900000071");
        type(screen, R.id.et_phone_code, code);
        screen.findViewById(R.id.tv_vt_right).performClick();

        waitUntil("the success dialog", 5000, () -> "更换成功".equals(dialogText(R.id.tv_dialog_single_content)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_confirm).performClick();
        // An empty phone after confirming shows the stored user was cleared, so a phone change
        // ends the session.
        assertEquals("", UserHelper.getInstance().getPhone());
        started(MainActivity.class);

        // passwordLogin yields a LoginBean on success and the server's message otherwise; the new
        // number keeps the old account's four children.
        LoginBean login = (LoginBean) passwordLogin("13900000071", "wu123456");
        assertEquals("13900000071", login.getPhoneNumber());
        assertEquals(4, login.getChildList().size());
        assertEquals("账号或密码错误", passwordLogin("13800000071", "wu123456"));
    }

    @Test
    public void badNumbersAndCodesAreRefusedAndSendStaysUsable() {
        ChangePhoneActivity screen = fromAccountSafety("13800000071");
        TextView send = screen.findViewById(R.id.tv_phone_send);

        send.performClick();
        assertEquals("请输入手机号！", toastText());
        assertTrue(send.isEnabled());
        type(screen, R.id.et_phone_phone, "1380000");
        send.performClick();
        assertEquals("请输入正确的手机号！", toastText());
        assertTrue(send.isEnabled());
        type(screen, R.id.et_phone_phone, "13800000001");
        send.performClick();
        // A well-formed number already bound to another account passes the local checks and is
        // refused by the server, and the send button must come back enabled.
        waitUntil("the server's refusal", 5000, () -> "该手机号已注册".equals(toastText()));
        assertTrue(send.isEnabled());
        // Twelve digits are cut to the first eleven by the field, so "139000000719" reads back as
        // "13900000071".
        type(screen, R.id.et_phone_phone, "139000000719");
        assertEquals("13900000071", ((EditText) screen.findViewById(R.id.et_phone_phone)).getText().toString());

        screen.findViewById(R.id.tv_vt_right).performClick();
        assertEquals("验证码不能为空！", toastText());
        type(screen, R.id.et_phone_code, "12");
        screen.findViewById(R.id.tv_vt_right).performClick();
        waitUntil("the server's refusal", 5000, () -> "验证码已失效，请重新获取".equals(toastText()));
        // A refused code leaves the new number unbound, so a login with it does not return a
        // LoginBean.
        assertFalse(passwordLogin("13900000071", "wu123456") instanceof LoginBean);
    }
}
