/*
 * Checks the server for a newer app version and guides the user through it. getUpdateData sends
 * the request with an UpdateObserver, which mutes optional updates the user already declined and
 * passes the result to getUpdateSuccess. That method shows a prompt and, on confirm, a progress
 * dialog that runs the download. Declining saves the version in the SYSTEM preferences. Register
 * callbacks with setOnEventListeners before requesting, since the observer reads them when the
 * request ends.
 */
package com.uni.baselib.biz;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uni.baselib.R;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.listener.BaseEventListener;
import com.uni.baselib.okhttp.NetClient;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.utils.update.UpdateUtils;
import com.uni.baselib.view.dialog.DialogUpdate;
import com.uni.baselib.view.dialog.DialogUpdateSeekBar;

import io.reactivex.disposables.Disposable;

/**
 * 更新提示逻辑辅助类
 */

public class UpdateHelper {

    /**
     * Dialogs are built on this context, and accepting a download casts it to Activity, so it must
     * be an Activity by then.
     */
    public Context context;
    public UpdateUtils updateUtils;

    /**
     * Any value other than 1 selects the teacher apk name and icons.
     */
    public int appType;   //1:家长 2: 老师

    public BaseEventListener[] eventListeners;  //0:请求结束 1:请求失败

    public UpdateHelper(Context context, int appType, String url) {
        this.context = context;
        this.appType = appType;
        this.updateUtils = new UpdateUtils();
    }

    /**
     * Parents GET the given url; otherwise the url argument is ignored and an empty POST goes to
     * the fixed endpoint. Both paths parse the reply as UpdateBean.
     */
    public void getUpdateData(boolean isParent, String url) {
        if (isParent) {
            NetClient.getInstance().get(url, null, new UpdateObserver(), UpdateBean.class);
        } else {
            NetClient.getInstance().post("https://center.example/sampleapp/app/v1/api/version/update", "", new UpdateObserver(), UpdateBean.class);

        }

    }


    /**
     * Type null or 0 shows nothing, 2 gives a single-button dialog, and any other value gives a
     * two-button one whose No choice is remembered. The dialog is not cancelable, so only its
     * buttons close it.
     */
    public void getUpdateSuccess(UpdateBean data) {

        if (data.getUpdateType() == null || data.getUpdateType() == 0) {
            return;
        }

        DialogUpdate dialogUpdate = new DialogUpdate(context, "检测新版本: v" + data.getVersion());
        dialogUpdate.setContent(data.getVersionInfo());
        dialogUpdate.setCancelable(false);
        if (data.getUpdateType() == 2) {
            dialogUpdate.setUseSingle(true);
        }
        dialogUpdate.setOnClickListener(new DialogUpdate.OnClickListener() {
            @Override
            public void onYes() {
                UpdateUtils.DownloadUpdateSetting setting = new UpdateUtils.DownloadUpdateSetting();
                setting.setApkName(appType == 1 ? "sampleapp.apk" : "sampleapp-teacher.apk");
                setting.setApkUrl(data.getUrl());
                setting.setContent(data.getVersionInfo());
                setting.setNotifycationIcon(appType == 1 ? R.mipmap.app_logo_parent : R.mipmap.app_logo_teacher);
                dialogUpdate.dismiss();
                DialogUpdateSeekBar dialogUpdateSeekBar = new DialogUpdateSeekBar(context);
                dialogUpdateSeekBar.setAppIcon(appType == 1 ? R.mipmap.app_logo_parent : R.mipmap.app_logo_teacher);
                // The dialog supplies its text view at index 0 and its progress bar at index 1;
                // the download starts only when this callback fires.
                dialogUpdateSeekBar.setObjectListener(objects -> {
                    ProgressBar progressBar = (ProgressBar) objects[1];
                    TextView tvProgress = (TextView) objects[0];
                    updateUtils.doUpdateByDownloadType().doDownloadUpdateWithProgress((Activity) context, setting, values -> {
                        // values[0] is the total and values[1] the amount done.
                        progressBar.setMax(values[0]);
                        progressBar.setProgress(values[1]);
                        // The percentage is truncated: 512 of 2048 gives 25%, and 2047 of 2048
                        // shows 99%.
                        tvProgress.setText(((int) (((float) values[1] / values[0]) * 100)) + "%");
                    });
                });

                dialogUpdateSeekBar.show();
            }

            @Override
            public void onNo() {
                dialogUpdate.dismiss();
                // 点击否,之后不再提示
                setVersion(data.getVersion());
            }
        });
        dialogUpdate.show();
    }

    private void showSeekbarDialog(UpdateUtils updateUtils) {

    }

    public class UpdateObserver extends BaseObserver<UpdateBean> {

        /**
         * Only type 1 is muted: if its version equals the saved declined one, the type becomes 0,
         * so no dialog appears; type 2 always shows.
         */
        @Override
        public void _onNext(UpdateBean value) {
            if (value.getUpdateType() != null && value.getUpdateType() == 1) {
                if (value.getVersion().equals(getVersion())) { //用户已对该版本点击过否 则不提示更新
                    value.setUpdateType(0);
                }
            }
            getUpdateSuccess(value);
        }

        @Override
        public void _onError(String errorMsg) {
            // Failure goes to the second listener, skipped if fewer than two were given or that
            // slot is null.
            if (eventListeners != null && eventListeners.length > 1 && eventListeners[1] != null) {
                eventListeners[1].onEvent();
            }
        }

        @Override
        public void _onFinish() {
            if (eventListeners != null && eventListeners.length > 0 && eventListeners[0] != null) {
                eventListeners[0].onEvent();
            }
        }

        @Override
        public void _onStart(Disposable d) {

        }
    }

    public String getVersion() {
        return SPUtils.getInstance("SYSTEM").getString("version");
    }

    // 用户点击了不再提示时,更新数据,保存版本号
    public void setVersion(String version) {
        SPUtils.getInstance("SYSTEM").put("version", version);
    }


    /**
     * Replaces earlier listeners; position matters, so pass null first to register only a failure
     * callback. Returns this for chaining.
     */
    public UpdateHelper setOnEventListeners(BaseEventListener... eventListeners) {
        this.eventListeners = eventListeners;
        return this;
    }
}
