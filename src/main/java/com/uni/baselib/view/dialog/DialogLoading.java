/*
 * Wraps a plain Dialog that shows the dialog_loading layout centered at wrap-content size. The
 * dialog is built once in the constructor. It stays null when the activity is null or finishing,
 * or when building it throws. show and dismiss check both for null and for the current showing
 * state, so repeated calls do nothing.
 */
package com.uni.baselib.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.uni.baselib.R;

public class DialogLoading {
    public Activity activity;
    public Dialog dialog;

    public DialogLoading(Activity activity) {
        this.activity = activity;
        dialog = setDialog();
    }

    private Dialog setDialog() {
        if (activity != null && !activity.isFinishing()) { // 检查Activity状态
            Dialog dialog = null;
            try {
                dialog = new Dialog(activity, R.style.NoBackGroundDialog);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setContentView(activity.getLayoutInflater().inflate(R.layout.dialog_loading, null));
            } catch (Exception e) {
                e.printStackTrace();
                dialog = null;
            }
            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Can return null, for the same reasons the constructor may leave dialog unset.
     */
    public Dialog getLoadingDialog() {
        return dialog;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
