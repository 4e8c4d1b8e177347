/*
 * Extends the base video player so a caller can register one playback-completion listener and one
 * screen-mode listener. Each overridden hook runs the parent behaviour first and only then
 * notifies its listener, if one is set.
 */
package com.uni.baselib.media.base;

import android.content.Context;
import android.util.AttributeSet;

import com.uni.baselib.utils.LoggerUtils;

public class BaseCoverVideoPlayer extends BaseJzVideo {
    public BaseCoverVideoPlayer(Context context) {
        super(context);
    }

    public BaseCoverVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Public and single-valued: each setter replaces any earlier listener, and null turns
     * notification off.
     */
    public Completion completionListener;
    public FullScreen fullScreenListener;

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    /**
     * 播放完成回调
     */
    public void setCompletion(Completion listener) {
        this.completionListener = listener;
    }

    public void setFullScreen(FullScreen listener) {
        this.fullScreenListener = listener;
    }

    public interface Completion {
        void onCompletion();
    }

    public interface FullScreen {
        void onFullScreen();
    }

    /**
     * The parent's completion handling finishes before logging and the listener call, so the
     * listener sees the player's finished state.
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        LoggerUtils.d("播放完成回调");
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreen();
        }
    }

    /**
     * Entering and leaving fullscreen fire the same callback with no argument, so a listener must
     * check the screen mode itself to tell the two apart.
     */
    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreen();
        }
    }
}
