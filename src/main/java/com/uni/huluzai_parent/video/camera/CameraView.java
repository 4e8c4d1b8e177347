/*
 * Wraps an ijk video player for a camera stream in a RelativeLayout. Around the player it adds a
 * poster image, a loading spinner, an info overlay for the "not yet time" and "under maintenance"
 * states, and a top bar showing the clock and battery level. setVideoPath prepares a stream, and
 * once the player reports ready the video starts and the fullscreen button becomes active.
 * Fullscreen detaches this view from its parent and adds it to the window's decor view in
 * landscape; doNormal reverses this using the parent, child index and layout params saved by
 * getFullParams. The battery level is cached in static fields shared by all instances and
 * refreshed at most every 30 seconds.
 */
package com.uni.huluzai_parent.video.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.uni.baselib.base.listener.BaseBooleanListener;
import com.uni.baselib.useless.media.UsIjkVideoView;
import com.uni.huluzai_parent.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CameraView extends RelativeLayout {

    /**
     * Last battery percentage read. The value 70 is shown until the first broadcast arrives, and
     * because the field is static every instance shares it.
     */
    public static int LAST_GET_BATTERYLEVEL_PERCENT = 70;
    /**
     * Time in milliseconds of the last battery query. It starts at 0, so the first
     * setSystemTimeAndBattery call always registers the receiver.
     */
    public static long LAST_GET_BATTERYLEVEL_TIME;

    //全屏幕使用
    private ViewGroup parentVg;
    /**
     * These fields hold the state saved on entering fullscreen, and they stay null until
     * doAllScreen has run once.
     */
    private ViewGroup decorView;
    private RelativeLayout.LayoutParams lastLp;
    private Activity activity;
    private Window window;


    /**
     * Position of this view among parentVg's children, so that doNormal puts it back in the same
     * slot rather than at the end.
     */
    private int index;
    private String videoPath;

    public boolean sSwitch;
    public boolean isFull;
    public Context context;
    public int orientationNum;

    public UsIjkVideoView ijkVideoCamera;
    public RelativeLayout layoutTop;
    public ImageView back;
    public TextView title;
    public LinearLayout batteryTimeLayout;
    public ImageView batteryLevel;
    public TextView videoCurrentTime;
    public ProgressBar loadingCamera;
    public ImageView fullscreenCamera;
    public LinearLayout infoLl;
    public ImageView infoIv;
    public TextView infoTv;
    public ImageView poster;

    /**
     * Leaves fullscreen: removes this view from the decor view, restores the saved layout params
     * and slot in the original parent, clears the fullscreen flag and forces portrait. Callers in
     * this class only reach it when isFull is true, since it relies on the fields filled by
     * getFullParams.
     */
    public void doNormal() {
        decorView.removeView(this);
        setLayoutParams(lastLp);
        parentVg.addView(this, index);
        JZUtils.getWindow(context).clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFull = false;
        // After leaving fullscreen, ImmersionBar resets the navigation bar to white.
        ImmersionBar.with(JZUtils.scanForActivity(context))
                .navigationBarColor(R.color.white)
                .init();
        setFull();
    }

    /**
     * getFullParams must run before the view is removed, because it reads the current parent,
     * index and layout params, which are lost afterwards.
     */
    private void doAllScreen(int o) {
        getFullParams();
        //全屏幕
        //添加到decorView里
        parentVg.removeView(this);
        // The decor view receives MATCH_PARENT frame params for the child, while the view's own
        // params are replaced with RelativeLayout MATCH_PARENT ones; the original params were
        // saved into lastLp just before.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        decorView.addView(this, params);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(o);
        JZUtils.hideSystemUI(context);
        isFull = true;
        setFull();
    }

    /**
     * The top bar with title, clock and battery is visible only in fullscreen, but time and
     * battery are refreshed in both cases.
     */
    public void setFull() {
        if (isFull) {
            layoutTop.setVisibility(View.VISIBLE);
            setSystemTimeAndBattery();
        } else {
            layoutTop.setVisibility(View.GONE);
            setSystemTimeAndBattery();
        }
    }

    /**
     * Shows the poster and spinner and disables the fullscreen button until the player is
     * prepared. With resetProgress false, only the stored path and these visibilities change; the
     * player keeps doing whatever it was doing.
     */
    public void setVideoPath(String videoPath, boolean resetProgress) {
        this.videoPath = videoPath;
        infoLl.setVisibility(GONE);
        poster.setVisibility(VISIBLE);
        loadingCamera.setVisibility(VISIBLE);
        fullscreenCamera.setOnClickListener(null);
        if (resetProgress) {
            if (ijkVideoCamera.isPlaying()) {
                ijkVideoCamera.pause();
            }
            ijkVideoCamera.setVideoPath(videoPath);
            // The prepared listener is set after the path; onPlayerPrepared then starts playback.
            ijkVideoCamera.setOnPreparedListener(iMediaPlayer -> onPlayerPrepared(iMediaPlayer));
        }
    }

    private void getFullParams() {
        activity = JZUtils.scanForActivity(context);
        window = JZUtils.getWindow(context);
        decorView = (ViewGroup) window.getDecorView();
        parentVg = (ViewGroup) this.getParent();
        index = parentVg.indexOfChild(this);
        lastLp = (RelativeLayout.LayoutParams)
                getLayoutParams();

    }

    /**
     * Runs once the stream is ready: hides the spinner and poster, starts playback, notifies
     * onPrepare, and only then attaches the fullscreen click handler.
     */
    private void onPlayerPrepared(IMediaPlayer iMediaPlayer) {
        loadingCamera.setVisibility(GONE);
        ijkVideoCamera.start();
        poster.setVisibility(View.GONE);
        if (onVideoViewListener != null) {
            onVideoViewListener.onPrepare();
        }
        fullscreenCamera.setOnClickListener(view -> {
            onFullscreenClick(view);
        });
    }

    public interface OnVideoViewListener {

        void onPlay();

        void onPause();

        void onPrepare();

        void onComplete();

        void onError();

    }

    /**
     * 监听全屏
     */
    private BaseBooleanListener booleanListener;

    /**
     * 监听播放，暂停，错误，完成事件
     */
    private OnVideoViewListener onVideoViewListener;

    public void setFullScreen(BaseBooleanListener booleanListener) {
        this.booleanListener = booleanListener;
    }

    public void setOnVideoViewListener(OnVideoViewListener onVideoViewListener) {
        this.onVideoViewListener = onVideoViewListener;
    }

    /**
     * Every error notifies the listener. The overlay then switches to the maintenance message with
     * the error icon, unless it already shows the not-yet-time message from onPlayerComplete,
     * which is left in place. Both paths return true, reporting the error as handled.
     */
    private boolean onPlayerError(IMediaPlayer mp, int what, int extra) {
        if (onVideoViewListener != null) {
            onVideoViewListener.onError();
        }
        if (!infoTv.getText().equals("未到播放时间，请稍后再来哦")) {
            poster.setVisibility(VISIBLE);
            loadingCamera.setVisibility(GONE);
            infoLl.setVisibility(VISIBLE);
            infoTv.setText("功能维护中");
            infoIv.setImageResource(R.mipmap.camera_info_error);
            return true;
        }
        return true;
    }

    /**
     * Treats the end of the stream as being outside viewing time: shows the poster with the
     * not-yet-time message, leaves fullscreen if active, then notifies onComplete.
     */
    private void onPlayerComplete(IMediaPlayer iMediaPlayer) {
        poster.setVisibility(VISIBLE);
        loadingCamera.setVisibility(GONE);
        infoLl.setVisibility(VISIBLE);
        infoTv.setText("未到播放时间，请稍后再来哦");
        infoIv.setImageResource(R.mipmap.camera_not_time);
        if (isFull) {
            doNormal();
        }
        if (onVideoViewListener != null) {
            onVideoViewListener.onComplete();
        }

    }


    /**
     * The back button toggles exactly like the fullscreen button, so in normal mode it enters
     * landscape fullscreen instead of leaving.
     */
    private void onBackClick(View v) {
        if (isFull) {
            doNormal();
        } else {
            doAllScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void onFullscreenClick(View view) {
        if (isFull) {
            doNormal();
        } else {
            doAllScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    public void doPause() {
        ijkVideoCamera.pause();
    }

    public void doRestart() {
        ijkVideoCamera.resume();
    }

    /**
     * Stops background playback before releasing the player.
     */
    public void doRelease() {
        ijkVideoCamera.stopBackgroundPlay();
        ijkVideoCamera.release(true);
    }

    public void doTimer() {

    }


    /**
     * Takes one reading from the battery broadcast and then unregisters itself, so each
     * registration yields a single reading. The percentage uses integer division: level 45 of
     * scale 50 gives 45*100/50 = 90.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                // Scale defaults to 100 when the extra is missing, so a missing scale reads the
                // level directly as a percentage.
                int scale = intent.getIntExtra("scale", 100);
                LAST_GET_BATTERYLEVEL_PERCENT = (level * 100 / scale);
                setBatteryLevel();
                try {
                    // unregisterReceiver throws if the receiver is not registered; the exception
                    // is only printed.
                    context.unregisterReceiver(batteryReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Sets the clock text to the current time in HH:mm form, then either registers for a fresh
     * battery reading or reuses the cached one.
     */
    public void setSystemTimeAndBattery() {
        // 获取系统时间
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        videoCurrentTime.setText(format.format(date));
        // 获取电池信息，每隔半分钟获取一次
        if (System.currentTimeMillis() - LAST_GET_BATTERYLEVEL_TIME > 30 * 1000) {
            LAST_GET_BATTERYLEVEL_TIME = System.currentTimeMillis();
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else {
            setBatteryLevel();
        }
    }

    /**
     * Maps the percentage to one of six icons: below 15 gives level_10, 15–39 gives 30, 40–59
     * gives 50, 60–79 gives 70, 80–94 gives 90, and 95–100 gives 100. A value above 100 leaves the
     * icon unchanged.
     */
    public void setBatteryLevel() {
        int percent = LAST_GET_BATTERYLEVEL_PERCENT;
        if (percent < 15) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_10);
        } else if (percent >= 15 && percent < 40) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_30);
        } else if (percent >= 40 && percent < 60) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_50);
        } else if (percent >= 60 && percent < 80) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_70);
        } else if (percent >= 80 && percent < 95) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_90);
        } else if (percent >= 95 && percent <= 100) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_100);
        }
    }


    /**
     * Inflates include_camera_vd into this layout and wires player error, player completion and
     * the back button; the fullscreen button is wired later, in onPlayerPrepared.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.include_camera_vd, this);
        ijkVideoCamera = view.findViewById(R.id.ijk_video_camera);
        layoutTop = view.findViewById(R.id.layout_top);
        back = view.findViewById(R.id.back);
        title = view.findViewById(R.id.title);
        batteryTimeLayout = view.findViewById(R.id.battery_time_layout);
        batteryLevel = view.findViewById(R.id.battery_level);
        videoCurrentTime = view.findViewById(R.id.video_current_time);
        loadingCamera = view.findViewById(R.id.loading_camera);
        loadingCamera.setVisibility(GONE);
        fullscreenCamera = view.findViewById(R.id.fullscreen_camera);
        poster = view.findViewById(R.id.poster_camera);
        infoIv = view.findViewById(R.id.info_camera_iv);
        infoLl = view.findViewById(R.id.info_camera_ll);
        infoTv = view.findViewById(R.id.info_camera_tv);

        ijkVideoCamera.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));

        ijkVideoCamera.setOnCompletionListener(iMediaPlayer -> onPlayerComplete(iMediaPlayer));

        back.setOnClickListener(view1 -> onBackClick(view1));
    }

    /**
     * context is stored before initView because inflation and the battery receiver registration
     * both use it.
     */
    public CameraView(Context context) {
        super(context);
        this.context = context;
        initView();
        setSystemTimeAndBattery();
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        setSystemTimeAndBattery();
    }
}
