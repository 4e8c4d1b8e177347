/*
 * Shows a non-cancelable consent dialog for a privacy policy and a user agreement. onCreate
 * inflates the layout on the first show. setDate then builds the message from five text sections
 * and turns the two document names into links that open a web view route with the stored URLs. It
 * also styles and wires the agree and disagree buttons. setURL, setUpdate and setClick must be
 * called before show, because setDate reads them each time the dialog is shown.
 */
package com.uni.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.R;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.baselib.utils.span.SpanUtils;

public class DialogPolicy extends Dialog {
    private TextView tvDialogPolicyTitle;
    private TextView tvDialogPolicyContent;
    private TextView tvDialogPolicyDisagree;
    private TextView tvDialogPolicyAgree;
    public Context context;
    /**
     * The agreement link opens yhxyURL and the policy link opens yszcURL; note that setURL takes
     * them in the opposite order from these fields.
     */
    public String yhxyURL;
    public  String yszcURL;
    public DialogPolicy(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Selects between the first-time wording and the updated-terms wording and title in setDate.
     */
    public boolean isUpdate;
    private void initView() {
        tvDialogPolicyTitle = findViewById(R.id.tv_dialog_policy_title);
        tvDialogPolicyContent = findViewById(R.id.tv_dialog_policy_content);
        tvDialogPolicyDisagree = findViewById(R.id.tv_dialog_policy_disagree);
        tvDialogPolicyAgree = findViewById(R.id.tv_dialog_policy_agree);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化布局文件
        setContentView(R.layout.dialog_policy);
        initView();
        // 设置弹窗不能被点击外面和安卓返回键取消
        setCancelable(false);
    }

    /**
     * Sections 1 and 3 are the document names. Their click ranges are derived from the lengths of
     * the sections before them, so the links stay aligned only while the array keeps this
     * five-part order.
     */
    private void setDate() {
        String []dateArr;
        if (!isUpdate) {
            dateArr = new String[] {
                    "感谢您信任和使用葫芦仔，在使用本产品前请认真阅读",
                    "《个人信息保护政策》",
                    "和",
                    "《用户服务协议》",
                    "的全部内容，以了解用户的权利义务和个人信息处理规则。点击“同意”即表示您已阅读并同意全部条款。"
            };
        } else {
            dateArr = new String[]{
                    "感谢您信任和使用葫芦仔，我们根据最新监管要求对",
                    "《个人信息保护政策》",
                    "或",
                    "《用户服务协议》",
                    "做出部分更新，在使用本产品前请重新阅读全部内容，以了解用户的权利义务和个人信息处理规则。点击‘同意’即表示您已阅读并同意全部条款。"
            };
        }
        tvDialogPolicyTitle.setText(isUpdate ? "个人信息保护政策更新" : "个人信息保护政策");
        SpanUtils.create().addForeColorSection(dateArr[0], Color.parseColor("#FF000000"))
                .addForeColorSection(dateArr[1], Color.parseColor("#FFFF911D"))
                .setClickSpan(dateArr[0].length(), dateArr[0].length() + 10, new ClickPolicySpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ARouter.getInstance().build("/base/activity/webview/WebViewActivity")
                                .withString("title","个人信息保护政策")
                                .withString("url",yszcURL)
                                .navigation();
                    }
                })
                .addForeColorSection(dateArr[2], Color.parseColor("#FF000000"))
                .addForeColorSection(dateArr[3], Color.parseColor("#FFFF911D"))
                .setClickSpan(dateArr[0].length() + dateArr[1].length() + dateArr[2].length(),
                        dateArr[0].length() + dateArr[1].length() + dateArr[2].length() + dateArr[3].length()
                        , new ClickPolicySpan() {

                            @Override
                            public void onClick(@NonNull View widget) {
                                ARouter.getInstance().build("/base/activity/webview/WebViewActivity")
                                        .withString("title","用户服务协议")
                                        .withString("url",yhxyURL)
                                        .navigation();
                            }
                        })
                .addForeColorSection(dateArr[4], Color.parseColor("#FF000000"))
                .showIn(tvDialogPolicyContent);
        tvDialogPolicyDisagree.setBackground(new PackageDrawable().setConer(5)
                .setStroke(true)
                .setStrokeWidth(1)
                .setStrockBackGroundColor(Color.parseColor("#FFFFFF"))
                .setColor(Color.parseColor("#FF666666"))
                .lock(context).Package());
        tvDialogPolicyAgree.setBackground(new PackageDrawable().setConer(5)
                .setColor(Color.parseColor("#FFFF911D"))
                .lock(context).Package())    ;
        // The disagree listener is attached as given and does not dismiss, leaving that to the
        // caller; agree always dismisses after its listener runs.
        if (onDisAgreeClick != null) {
            tvDialogPolicyDisagree.setOnClickListener(onDisAgreeClick);
        }
        if (onAgreeClick != null) {
            tvDialogPolicyAgree.setOnClickListener(this::handleAgreeClick);
        }
    }

    /**
     * This handler is only attached when onAgreeClick is non-null, so the direct call never sees a
     * null listener.
     */
    private void handleAgreeClick(View v) {
        onAgreeClick.onClick(v);
        dismiss();
    }

    public View.OnClickListener onDisAgreeClick;
    public View.OnClickListener onAgreeClick;
    /**
     * Expects at least two listeners, agree first and disagree second; with fewer arguments the
     * index access throws ArrayIndexOutOfBoundsException.
     */
    public void setClick(View.OnClickListener ... onClickListener) {
        this.onAgreeClick = onClickListener[0];
        this.onDisAgreeClick = onClickListener[1];
    }


    /**
     * Link style shared by both document names: draws the text in a fixed orange tone with no
     * underline, while the anonymous subclasses in setDate supply the navigation.
     */
    public class ClickPolicySpan extends ClickableSpan {


        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xffedaf6d);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {

        }
    }


    @Override
    public void show() {
        // super.show comes first because the first call runs onCreate, which creates the views
        // that setDate writes to.
        super.show();
        setDate();
    }

    public DialogPolicy setURL(String yszcURL, String yhxyURL) {
        this.yhxyURL = yhxyURL;
        this.yszcURL = yszcURL;
        return this;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
