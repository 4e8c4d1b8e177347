/*
 * Holds the form widgets that each password-step page works with: two password fields with clear
 * icons, a code label, a confirm button, a title and a divider line. setBaseView inflates a layout
 * into the given container, finds these widgets by id and wires the two clear icons, so every
 * widget field stays null until it has run. Subclasses supply onInitView, setPresenter and
 * onDestroy; the first two return the page, which lets the activity chain them in one expression.
 */
package com.uni.huluzai_parent.login.password.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.uni.baselib.base.BaseActivity;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.view.dialog.DialogSingle;
import com.uni.huluzai_parent.R;

public abstract class PasswordBasePage {
    public View view;

    public View viewLine;
    public TextView tvResetTitle;

    // 密码输入
    public RelativeLayout rl1Psw;
    public EditText et1Psw;
    public ImageView iv1Psw;

    // 密码二次输入
    public RelativeLayout rl2Psw;
    public EditText et2Psw;
    public ImageView iv2Psw;

    // 确认按钮与验证码视图
    public TextView tvPswCode;
    public TextView tvConfirmPsw;

    /**
     * A new dialog is created from the given context on each setBaseView call.
     */
    public DialogSingle dialogSingle;

    public abstract PasswordBasePage onInitView(BaseActivity activity, FrameLayout fl);

    public abstract PasswordBasePage setPresenter(BasePresenter basePresenter);

    public abstract void onDestroy();

    public View getView() {
        return view;
    }

    /**
     * The layout must contain every id that initView looks up, because setOnClick calls methods on
     * iv1Psw and iv2Psw straight away.
     */
    public void setBaseView(@LayoutRes int layoutResId, FrameLayout fl, Context context) {
        dialogSingle = new DialogSingle(context);
        // With attachToRoot true, inflate adds the layout to fl and returns fl itself, so view
        // holds the container rather than the layout's root, and the lookups below reach the
        // children through it.
        view = LayoutInflater.from(context).inflate(layoutResId, fl, true);
        initView(view);
        // This must run after initView, since the listeners are attached to the icons that
        // initView assigns.
        setOnClick();
    }


    // <editor-fold defaultstate="collapsed" desc="初始化">
    private void initView(View view) {
        rl1Psw = view.findViewById(R.id.rl1_psw);
        et1Psw = view.findViewById(R.id.et1_psw);
        iv1Psw = view.findViewById(R.id.iv1_psw);
        rl2Psw = view.findViewById(R.id.rl2_psw);
        et2Psw = view.findViewById(R.id.et2_psw);
        iv2Psw = view.findViewById(R.id.iv2_psw);
        viewLine = view.findViewById(R.id.view_psw);
        tvPswCode = view.findViewById(R.id.tv_psw_code);
        tvConfirmPsw = view.findViewById(R.id.tv_confirm_psw);
        tvResetTitle = view.findViewById(R.id.tv_psw_detail);
    }


    private void setOnClick() {
        // Each clear icon empties only its own field and leaves the other input as it is.
        iv1Psw.setOnClickListener(v -> clearFirstInput(v));
        iv2Psw.setOnClickListener(v -> clearSecondInput(v));
    }

    private void clearFirstInput(View view) {
        et1Psw.setText("");
    }

    private void clearSecondInput(View view) {
        et2Psw.setText("");
    }
    // </editor-fold>
}
