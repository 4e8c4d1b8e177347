/*
 * Collects the app's toast helpers behind a lazily built singleton whose constructor sets up
 * Toasty and passes BaseLibSdk.app to ToastUtils.init on the first getInstance call. Each use or
 * user method returns a fresh inner helper that shows messages through Toasty, ToastUtils, the
 * platform Toast, or a Toast built from an inflated layout. NativeToast and DebugToast take their
 * context from BaseLibSdk.app, while CustomToast and TopToast take one per call. showToastAsync
 * pairs a Toasty message with a 1100 ms timer that then runs a callback.
 */
package com.uni.baselib.utils.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.uni.baselib.BaseLibSdk;
import com.uni.baselib.R;
import com.uni.baselib.utils.timer.TimerUtils;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.TimeUnit;

public class ToastFactory {

    /**
     * Created on the first getInstance call and reused afterwards, so the Toasty and ToastUtils
     * setup in the constructor runs once.
     */
    private static ToastFactory instance = null;
    private static Toast mToast;

    //Toasty长短显示
    public final static int dShort = 0;
    public final static int dLong = 1;

    private ToastFactory() {
        initDebugToast();
    }

    public static ToastFactory getInstance() {
        if (instance == null)
            instance = new ToastFactory();
        return instance;
    }

    /**
     * The Toasty settings made here are global and stay in force until clearDebugToastConfig calls
     * Toasty.Config.reset.
     */
    private void initDebugToast() {
        Toasty.Config.getInstance()
                .allowQueue(true)
                .tintIcon(true);
        ToastUtils.init(BaseLibSdk.app);
    }

    // =========================================================================================================
    // 使用在项目里的Toast
    // =========================================================================================================

    public class NativeToast {
        /**
         * Null until a caller assigns it; while it is null showLongToast returns silently, and
         * once set that one Toast is reused for every message.
         */
        public Toast toast;

        public void showShortToast(String text) {
            // Null or empty text shows nothing.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Toast.makeText(BaseLibSdk.app, text, Toast.LENGTH_SHORT).show();
        }

        public void showLongToast(String text) {
            if (null == toast) {
                return;
            }
            toast.setText(text);
            toast.show();
        }
    }

    @SuppressLint("CheckResult")
    public void showToastAsync(String msg, ToastFinish finish) {
        ToastFactory.getInstance().userDebugToast().showNormal(msg, dShort);
        TimerUtils.doDelay(1100, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> finish.onToastFinish());
    }

    public interface ToastFinish {
        void onToastFinish();
    }

    /**
     * Each call creates a new DebugToast; it holds only the application context, so instances are
     * interchangeable.
     */
    public DebugToast userDebugToast() {
        return new DebugToast();
    }

    public class DebugToast {
        public Context appContext = BaseLibSdk.app;

        public void showSuccess(String msg, int duration) {
            // Always shown with Toast.LENGTH_SHORT whatever duration is passed, with a fixed
            // prefix before the message.
            Toasty.success(appContext, "BRAVO~ " + msg, Toast.LENGTH_SHORT, true).show();
        }

        public void showInfo(String msg, int duration) {
            // The duration is passed straight to Toasty, so dShort or dLong picks the short or
            // long length.
            Toasty.info(appContext, "INFO: " + msg, duration, true).show();
        }

        public void showWarn(String msg, int duration) {
            Toasty.warning(appContext, "WARIN: " + msg, duration, true).show();
        }

        public void showError(String msg, int duration) {
            // Null or empty messages are skipped; the text is split over two lines and shown short
            // regardless of duration.
            if (TextUtils.isEmpty(msg)) return;
            Toasty.error(appContext, "!!ERROR!! \n" + "msg:  " + msg, Toast.LENGTH_SHORT, true).show();
        }

        public void showNormal(String msg, int duration) {
            if (TextUtils.isEmpty(msg)) return;
            // Shown with Toasty's own default length; the duration argument is not read.
            Toasty.normal(appContext, msg).show();
        }

        public void clearDebugToastConfig() {
            Toasty.Config.reset();
        }
    }

    public NativeToast userNativeToast() {
        return new NativeToast();
    }

    //深蓝的Toast
    public CustomToast useDeepToast() {
        return new CustomToast();
    }

    //顶上的Toast
    public TopToast useTopToast() {
        return new TopToast();
    }

    //居中Toast
    public CenterToast userCenterToast() {
        return new CenterToast();
    }

    /**
     * ToastUtils is used only through static calls, so setView and setGravity here also change
     * later ToastUtils.show calls made elsewhere; the setters return this so they can be chained
     * before show.
     */
    public class CenterToast {
        public CenterToast setView(int res) {
            ToastUtils.setView(res);
            return this;
        }

        public CenterToast setGravity(int gravity, int x, int y) {
            //居中屏幕 或 setGravity( Gravity.CENTER,0,0）
            ToastUtils.setGravity(gravity, x, y);
            return this;
        }

        public void show(String msg) {
            ToastUtils.show(msg);
        }
        public Toast getToast() {
            return ToastUtils.getToast();
        }
    }

    public class CustomToast {
        /**
         * Builds a new Toast on each call from R.layout.layout_toast, so earlier toasts are
         * neither reused nor cancelled.
         */
        public void show(Context context, String msg) {
            if (TextUtils.isEmpty(msg)) return;
            Toast toast = new Toast(context);
            View toast_custom = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
            TextView tv_toast_custom = (TextView) toast_custom.findViewById(R.id.tv_custom_toast);
            tv_toast_custom.setText(msg);
            toast.setView(toast_custom);
            toast.setDuration(Toast.LENGTH_SHORT);
            //不设置 Gravity.BOTTOM 默认就是这个, 后面两个参数是x、y轴上的偏移量
            toast.setGravity(Gravity.BOTTOM, 0, 300);
            toast.show();
        }
    }

    public class TopToast {
        /**
         * Same steps as CustomToast, but with R.layout.toast_top and anchored at the top edge with
         * no offset.
         */
        public void show(Context context, String msg) {
            if (TextUtils.isEmpty(msg)) return;
            Toast toast = new Toast(context);
            View toast_top = LayoutInflater.from(context).inflate(R.layout.toast_top, null);
            TextView tv_toast_top = (TextView) toast_top.findViewById(R.id.tv_toast_top);
            tv_toast_top.setText(msg);
            toast.setView(toast_top);
            toast.setDuration(Toast.LENGTH_SHORT);
            //后面两个参数是x、y轴上的偏移量
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }
}
