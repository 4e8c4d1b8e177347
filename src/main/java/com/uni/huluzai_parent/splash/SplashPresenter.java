/*
 * Times the splash screen and checks whether the privacy policy has changed. delayMainTime starts
 * a 2-second delay whose disposable is kept under "timer"; when it fires with a view attached, it
 * calls toCheckPremission. doGetUpdate starts that timer and the version request together. Only
 * when the remote version exceeds the stored one does it cancel the timer and ask the view for the
 * update dialog. Request errors are ignored, so the timer still navigates. saveSystemInfo writes
 * the comma-joined client description used by later requests.
 */
package com.uni.huluzai_parent.splash;

import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.BasePresenter;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.SystemUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.baselib.utils.timer.TimerUtils;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SplashPresenter extends BasePresenter<ISplashContact.ISplashView> implements ISplashContact.ISplashPresenter {
    /**
     * 固定停留时间后自动跳转
     */
    @Override
    public void delayMainTime() {
        TimerUtils.doDelay(2, TimeUnit.SECONDS)
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void _onStart(Disposable d) {
                        // Registered so that doGetUpdate can look it up by this key and cancel the
                        // pending navigation.
                        getDs().put("timer", d);
                    }

                    @Override
                    public void _onNext(Long aLong) {
                        if (isViewAttached()) getView().toCheckPremission();
                    }

                    @Override
                    public void _onError(String msg) {

                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }

    /**
     * 获取隐私协议
     */
    @Override
    public void doGetUpdate() {
        // Started before the request so that a slow or failed version check never blocks the
        // splash screen beyond 2 seconds.
        delayMainTime();
        NetConnect.request(PolicyModel.class)
                .execute(new BaseObserver<Map<String, Double>>() {
                    @Override
                    public void _onStart(Disposable d) {
                        getDs().put("policy", d);
                    }

                    @Override
                    public void _onNext(Map<String, Double> map) {
                        if (!isViewAttached()) return;
                        DecimalFormat df = new DecimalFormat("0");
                        // The version arrives as a Double; formatting with the pattern "0" drops
                        // the fraction before parsing, so 3.0 becomes "3" and then 3.
                        int remoteVersion = Integer.parseInt(df.format(map.get("privacyVersion")));
                        int localVersion = SPUtils.getInstance("SYSTEM").getInt("privacyVersion");
                        // An equal or lower remote version changes nothing, and the already
                        // running timer continues to login or main.
                        if (localVersion < remoteVersion) {
                            ((Disposable)getDs().get("timer")).dispose();
                            getView().onUpdateSuccess(true, remoteVersion);
                        }
                    }

                    @Override
                    public void _onError(String msg) {

                    }

                    @Override
                    public void _onFinish() {

                    }
                });
    }

    /**
     * 保存后续请求要传的系统信息
     * android,2.2.0,parent,UUID,系统版本
     */
    @Override
    public void saveSystemInfo() {
        // Falls back to "unknow" if no UUID is stored; doLogic writes one before calling this, so
        // the fallback only applies to other callers.
        String uuid = SPUtils.getInstance("SYSTEM").getString("uuid", "unknow");
        String sb = "android" +
                "," +
                "2.2.0" +
                "," +
                "parent" +
                "," +
                uuid +
                "," +
                SystemUtils.getSystemVersion();
        // Overwritten on every call, so the value always reflects the current UUID and system
        // version.
        SPUtils.getInstance("SYSTEM").put("App-Type", sb);
    }
}
