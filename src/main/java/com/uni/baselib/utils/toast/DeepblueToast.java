/*
 * Toast subclass whose constructor inflates R.layout.toast_layout, attaches it as the toast view
 * and writes the given text into tv_custom_toast, so show() adds nothing to Toast.show().
 */
package com.uni.baselib.utils.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.uni.baselib.R;

public class DeepblueToast extends Toast {
    public DeepblueToast(Context context, String text) {
        super(context);
        View toast_custom = LayoutInflater.from(context).inflate(R.layout.toast_layout,
                null);

        setView(toast_custom);

        TextView tv_toast_custom = (TextView) toast_custom
                .findViewById(R.id.tv_custom_toast);
        tv_toast_custom.setText(text);
    }

    @Override
    public void show() {
        super.show();
    }
}
