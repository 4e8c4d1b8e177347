/*
 * Tests for the parent profile screen and the nickname and password screens it opens. Each test
 * signs in, opens ParentInfoActivity by ROUTE, and checks the outcome in up to three places: what
 * the screen, toast or dialog shows, what is stored locally in the "Person" preferences or
 * UserHelper, and what a fresh sign-in or password login returns. One test makes the avatar upload
 * fail through StandIn.fault and checks that no save request follows. Password rules are tried in
 * turn, each failing case showing its own dialog before any PUT is sent.
 */
package com.uni.huluzai_parent.info.parent;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.info.parent.change.NickNameAcitivity;
import com.uni.huluzai_parent.info.parent.change.ResetPwdActivity;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.person.PersonTestCase;
import com.uni.huluzai_parent.utils.UserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ParentInfoActivityTest extends PersonTestCase {

    private static final String ROUTE = "/parent/info/parent/ParentInfoActivity";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fills all three fields, then presses the toolbar's right text; the original field is filled
     * even when its row is hidden.
     */
    private static void confirm(ResetPwdActivity screen, String origin, String pwd, String again) {
        ((EditText) screen.findViewById(R.id.et_pwd_origin)).setText(origin);
        ((EditText) screen.findViewById(R.id.et_pwd_new)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_pwd_confirm)).setText(again);
        screen.findViewById(R.id.tv_vt_right).performClick();
    }

    @Test
    public void changeAvatarUploadsSavesAndShowsIt() throws Exception {
        signIn("13800000071");
        ParentInfoActivity screen = open(ROUTE, ParentInfoActivity.class);
        assertEquals("吴先生", text(screen.getWindow().getDecorView(), R.id.tv_pinfo_nickname_content));
        assertEquals("13800000071", text(screen.getWindow().getDecorView(), R.id.tv_pinfo_phone_content));
        pickAndCrop(screen, R.id.iv_pinfo_header, 0xFF3366);

        // The stored headImg changes only after the upload and the save both succeed.
        waitUntil("the new avatar", 10000, () -> SPUtils.getInstance("Person").getString("headImg").contains("/upload/headimg/"));
        String url = SPUtils.getInstance("Person").getString("headImg");
        assertTrue(url.startsWith("https://center.app.example/upload/headimg/"));
        // A fresh sign-in must return the same URL, so it was saved on the server as well as
        // locally.
        assertEquals(url, signIn("13800000071").getHeadImg());
        waitUntil("the avatar to load", 10000, () -> StandIn.requested("GET", url.substring(url.indexOf("/upload/"))));
    }

    @Test
    public void avatarUploadFailureIsShownAndNothingSaved() throws Exception {
        signIn("13800000071");
        // The upload is answered with HTTP 200 but an error code and message in the body, so the
        // failure must be read from the body.
        StandIn.fault("POST", "/parent/api/v1/account/headimg/upload", 200, "{\"code\":40031,\"msg\":\"图片不能超过2M\",\"data\":null}", 1);
        ParentInfoActivity screen = open(ROUTE, ParentInfoActivity.class);
        pickAndCrop(screen, R.id.iv_pinfo_header, 0x3366FF);
        waitUntil("the failure toast", 10000, () -> "图片不能超过2M".equals(toastText()));
        // No PUT means a failed upload stops before the avatar is saved.
        assertFalse(StandIn.requested("PUT", "/parent/api/v1/account/headimg"));
        // The head image from sign-in is still stored.
        assertEquals("https://center.example/files/person/parent.png", SPUtils.getInstance("Person").getString("headImg"));
    }

    @Test
    public void changeNicknameRefusesEmptyThenSavesIt() {
        signIn("13800000071");
        // The controller is kept so the profile can be paused and resumed after the nickname
        // screen finishes.
        ActivityController<ParentInfoActivity> profile =
                Robolectric.buildActivity(ParentInfoActivity.class, navigate(ROUTE)).setup();
        profile.get().findViewById(R.id.tv_pinfo_nickname_content).performClick();
        NickNameAcitivity nick = bringUp(NickNameAcitivity.class);
        EditText et = nick.findViewById(R.id.et_nick);
        View save = nick.findViewById(R.id.tbv_nick).findViewById(R.id.tv_vt_right);
        assertEquals("吴先生", et.getText().toString());

        // The delete icon empties the field and hides itself.
        nick.findViewById(R.id.iv_nick_delete).performClick();
        assertEquals(View.GONE, nick.findViewById(R.id.iv_nick_delete).getVisibility());
        save.performClick();
        assertEquals("新昵称不能为空", toastText());
        // Seventeen characters are set and fifteen remain, so the field caps input at 15.
        et.setText("一二三四五六七八九十一二三四五六七");
        assertEquals(15, et.getText().length());
        // Neither the empty save nor the over-long text sent a nickname PUT.
        assertFalse(StandIn.requested("PUT", "/parent/api/v1/account/nickname"));

        et.setText("小吴爸爸");
        save.performClick();
        waitUntil("the nickname to save", 5000, nick::isFinishing);
        assertEquals("昵称修改完成", toastText());
        assertEquals("小吴爸爸", UserHelper.getInstance().getNick());
        // Resuming the profile shows the nickname set on the other screen.
        profile.pause().resume();
        assertEquals("小吴爸爸", text(profile.get().getWindow().getDecorView(), R.id.tv_pinfo_nickname_content));
        assertEquals("小吴爸爸", signIn("13800000071").getUserNickName());
    }

    @Test
    public void setAFirstPasswordThenItLogsIn() {
        // This account has no password yet, so the label and title offer to set one and the
        // original-password row is hidden.
        signIn("13800000073");
        ParentInfoActivity profile = open(ROUTE, ParentInfoActivity.class);
        assertEquals("设置密码", text(profile.getWindow().getDecorView(), R.id.tv_pinfo_pwd));
        profile.findViewById(R.id.tv_pinfo_pwd).performClick();
        ResetPwdActivity screen = bringUp(ResetPwdActivity.class);
        assertEquals("设置密码", text(screen.getWindow().getDecorView(), R.id.tv_vt_title));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_pwd_origin).getVisibility());

        // An empty original password is accepted when setting a first one.
        confirm(screen, "", "zheng2024", "zheng2024");
        waitUntil("the password to be set", 5000, screen::isFinishing);
        assertEquals("密码设置成功", toastText());
        // The need-to-set-password flag is cleared once the server accepts.
        assertFalse(UserHelper.getInstance().getNeedSetPsw());
        assertTrue(passwordLogin("13800000073", "zheng2024") instanceof LoginBean);
    }

    @Test
    public void changePasswordChecksThenTheNewOneLogsIn() {
        signIn("13800000071");
        ParentInfoActivity profile = open(ROUTE, ParentInfoActivity.class);
        assertEquals("修改密码", text(profile.getWindow().getDecorView(), R.id.tv_pinfo_pwd));
        profile.findViewById(R.id.tv_pinfo_pwd).performClick();
        ResetPwdActivity screen = bringUp(ResetPwdActivity.class);
        assertEquals("修改密码", text(screen.getWindow().getDecorView(), R.id.tv_vt_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_pwd_origin).getVisibility());

        // Local checks run in this order: original, new, confirmation, match, format; a format
        // failure also turns the rule text red (#FFFF0000).
        confirm(screen, "", "newpass1", "newpass1");
        assertEquals("请输入原始密码！", dialogText(R.id.tv_dialog_single_content));
        confirm(screen, "wu123456", "", "");
        assertEquals("请输入新密码！", dialogText(R.id.tv_dialog_single_content));
        confirm(screen, "wu123456", "newpass1", "");
        assertEquals("请输入确认密码！", dialogText(R.id.tv_dialog_single_content));
        confirm(screen, "wu123456", "newpass1", "newpass2");
        assertEquals("新密码二次输入不一致！", dialogText(R.id.tv_dialog_single_content));
        confirm(screen, "wu123456", "short", "short");
        assertEquals("密码不符合规范！", dialogText(R.id.tv_dialog_single_content));
        assertEquals(Color.parseColor("#FFFF0000"), ((TextView) screen.findViewById(R.id.tv_psw_content)).getCurrentTextColor());
        // None of the locally refused attempts reached the server.
        assertFalse(StandIn.requested("PUT", "/parent/api/v2/account/password"));

        // A wrong original password passes the local checks; the server refuses it, the dialog
        // shows, and the screen stays open.
        confirm(screen, "wrong999", "newpass1", "newpass1");
        waitUntil("the server's refusal", 5000, () -> "原始密码输入错误！".equals(dialogText(R.id.tv_dialog_single_content)));
        assertFalse(screen.isFinishing());

        confirm(screen, "wu123456", "newpass1", "newpass1");
        waitUntil("the password to change", 5000, screen::isFinishing);
        assertEquals("密码修改成功", toastText());
        assertTrue(passwordLogin("13800000071", "newpass1") instanceof LoginBean);
        // A failed login returns the message string rather than a LoginBean, so the old password
        // yields the error text.
        assertEquals("账号或密码错误", passwordLogin("13800000071", "wu123456"));
    }
}
