/*
 * A consent dialog for the privacy policy and user agreement that the user cannot dismiss with
 * back or an outside tap. The caller sets the two document URLs, the update flag and the
 * agree/disagree listeners before calling show(). show() then builds the message text and attaches
 * the buttons. Each of the two highlighted titles in the message opens the web-view route with its
 * URL. Agree runs the caller's listener and then dismisses the dialog; disagree runs only the
 * caller's listener.
 */
package com.uni.huluzai_parent.splash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.utils.span.SpanUtils;
import com.uni.huluzai_parent.R;

public class DialogPolicyParent extends Dialog {
    private TextView  tvDialogPolicyTitle, tvDialogPolicyContent, tvDialogPolicyDisagree, tvDialogPolicyAgree;
    private LinearLayout llDialog;
    public View.OnClickListener onAgreeClick, onDisAgreeClick;
    public boolean isUpdate;
    public String yszcURL, yhxyURL;

    public DialogPolicyParent(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_policy_parent);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        setCancelable(false);
    }

    /**
     * action
     */
    public void setClick(View.OnClickListener... listeners) {
        // Expects at least two listeners: the first handles agree and the second disagree. Passing
        // fewer throws ArrayIndexOutOfBoundsException. The listeners only take effect if set
        // before show(), because setDate reads them there.
        onAgreeClick = listeners[0];
        onDisAgreeClick = listeners[1];
    }

    /**
     * The first argument is the privacy-policy URL and the second is the user-agreement URL; the
     * fields are assigned in the opposite order. Returns this so the call can be chained.
     */
    public DialogPolicyParent setURL(String yszc, String yhxy) {
        yhxyURL = yhxy;
        yszcURL = yszc;
        return this;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * 1. view
     */
    private void initView() {
        tvDialogPolicyTitle = findViewById(R.id.tv_dialog_policy_title);
        tvDialogPolicyContent = findViewById(R.id.tv_dialog_policy_content);
        tvDialogPolicyDisagree = findViewById(R.id.tv_dialog_policy_disagree);
        tvDialogPolicyAgree = findViewById(R.id.tv_dialog_policy_agree);
        llDialog = findViewById(R.id.ll_dialog_policy_parent);
    }

    private void setDate() {
        String[] spans;
        // The first-run and update texts differ only in wording and title. Both keep the same
        // five-part layout, so the span offsets below work for either.
        if (!isUpdate) {
            spans = new String[]{
                    "感谢您信任和使用小蓝鲸，在使用本产品前请认真阅读",
                    "《个人信息保护政策》",
                    "和",
                    "《用户服务协议》",
                    "的全部内容，以了解用户的权利义务和个人信息处理规则。点击“同意”即表示您已阅读并同意全部条款。"};
        } else {
            spans = new String[]{
                    "感谢您信任和使用小蓝鲸，我们根据最新监管要求对",
                    "《个人信息保护政策》",
                    "或",
                    "《用户服务协议》",
                    "做出部分更新，在使用本产品前请重新阅读全部内容，以了解用户的权利义务和个人信息处理规则。点击‘同意’即表示您已阅读并同意全部条款。"};
        }
        tvDialogPolicyTitle.setText(isUpdate ? "个人信息保护政策更新" : "个人信息保护政策");
        SpanUtils.create()
                .addForeColorSection(spans[0], Color.parseColor("#FF000000"))
                .addForeColorSection(spans[1], Color.parseColor("#FFFF911D"))
                .setClickSpan(spans[0].length(), spans[0].length() + 10, new ClickPolicySpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ARouter.getInstance().build("/base/activity/webview/WebViewActivity")
                                .withString("title", "个人信息保护政策")
                                .withString("url", yszcURL)
                                .navigation();
                    }
                })
                .addForeColorSection(spans[2], Color.parseColor("#FF000000"))
                .addForeColorSection(spans[3], Color.parseColor("#FFFF911D"))
                .setClickSpan(spans[0].length() + spans[1].length() + spans[2].length(), spans[0].length() + spans[1].length() + spans[2].length() + spans[3].length(), new ClickPolicySpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ARouter.getInstance().build("/base/activity/webview/WebViewActivity")
                                .withString("title", "用户服务协议")
                                .withString("url", yhxyURL)
                                .navigation();
                    }
                })
                .addForeColorSection(spans[4], Color.parseColor("#FF000000"))
                .showIn(tvDialogPolicyContent);
        // Null listeners leave the button with no handler, so tapping it does nothing and the
        // non-cancelable dialog stays open.
        if (onDisAgreeClick != null)
            tvDialogPolicyDisagree.setOnClickListener(onDisAgreeClick);
        if (onAgreeClick != null)
            tvDialogPolicyAgree.setOnClickListener(v -> performAgree(v));
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because the first show() triggers onCreate, which inflates the
        // layout and finds the views; calling setDate earlier would hit null views.
        setDate();
    }

    /**
     * 2. others
     */
    private void performAgree(View v) {
        onAgreeClick.onClick(v);
        dismiss();
    }

    /**
     * Base for the two links: clicking does nothing unless overridden, and the link is drawn in a
     * fixed blue with no underline instead of the theme's link style.
     */
    public class ClickPolicySpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xff65a6fd);
            ds.setUnderlineText(false);
        }
    }
}
