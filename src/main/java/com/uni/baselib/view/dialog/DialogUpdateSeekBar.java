/*
 * Shows a non-cancelable update dialog with the app's icon and label, and hands its progress views
 * to a caller-supplied listener. The constructor inflates the layout, clears the window background
 * and binds the views. setAppIcon and setObjectListener must be called before show(). show() loads
 * the icon and passes the percent text view and progress bar to onObject, so the caller can drive
 * the progress display from outside.
 */
package com.uni.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.uni.baselib.BaseLibSdk;
import com.uni.baselib.R;
import com.uni.baselib.base.listener.BaseObjectListener;

public class DialogUpdateSeekBar extends Dialog{

    private TextView tvDialogUpdateTitle,tvDialogUpdatePercent,tvDialogUpdateName;
    private ImageView ivDialogUpdateIcon;

    private ProgressBar sbDialogUpdate;
    private Context context;

    //监听器
    public BaseObjectListener objectListener;
    //图片
    public int appIcon;

    public DialogUpdateSeekBar(@NonNull Context context) {
        super(context);
        this.context=context;
        setContentView(R.layout.dialog_update_seekbar);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    private void initView() {
        ivDialogUpdateIcon = findViewById(R.id.iv_dialog_update_icon);
        tvDialogUpdateName = findViewById(R.id.tv_dialog_update_name);
        tvDialogUpdateTitle = findViewById(R.id.tv_dialog_update_title);

        tvDialogUpdatePercent = findViewById(R.id.tv_dialog_update_percent);
        sbDialogUpdate = findViewById(R.id.sb_dialog_update);
        tvDialogUpdateName.setText(getApplicationName());

        // Back presses and outside touches cannot close the dialog, so the caller has to dismiss
        // it.
        setCancelable(false);
    }

    /**
     * Reads the label from the package manager for the package of BaseLibSdk.app, not for the
     * dialog's own context.
     */
    public String getApplicationName() {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = BaseLibSdk.app.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(BaseLibSdk.app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    public void setObjectListener(BaseObjectListener objectListener) {
        this.objectListener = objectListener;
    }

    @Override
    public void show() {
        super.show();
        // Glide loads the resource asynchronously with a rounded-corner radius of 10 pixels, while
        // the next line sets the same resource on the image view at once.
        Glide.with(context).load(appIcon).transform(new RoundedCorners(10)).into(ivDialogUpdateIcon);
        ivDialogUpdateIcon.setImageResource(appIcon);
        // A listener must have been set, because this call is unconditional; the caller receives
        // the percent text view first and the progress bar second.
        objectListener.onObject(tvDialogUpdatePercent,sbDialogUpdate);
    }
}
