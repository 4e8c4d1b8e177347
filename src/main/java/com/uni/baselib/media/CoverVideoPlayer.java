/*
 * Video player view that lets the parent player handle playback completion or a screen mode change
 * first, then forwards the event to optional listeners set through setCompletion and
 * setFullScreen.
 */
package com.uni.baselib.media;

import android.content.Context;
import android.util.AttributeSet;

import com.uni.baselib.utils.LoggerUtils;

public class CoverVideoPlayer extends JzVdStdRe {

    public CoverVideoPlayer(Context context) {
        super(context);
    }

    public CoverVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        LoggerUtils.d("播放完成回调");
        if (completionListener != null){
            completionListener.onCompletion();
        }
    }

    public interface Completion{
        void onCompletion();
    }

    /**
     * Stays null until set, in which case completion only logs.
     */
    public Completion completionListener;

    public void setCompletion(Completion completionListener) {
        this.completionListener = completionListener;
    }

    public FullScreen fullScreenListener;

    public void setFullScreen(FullScreen listener) {
        this.fullScreenListener = listener;
    }

    /**
     * Both entering and leaving full screen call onFullScreen, so the listener must check the
     * player's state itself to tell them apart.
     */
    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        if (fullScreenListener != null){
            fullScreenListener.onFullScreen();
        }
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        if (fullScreenListener != null){
            fullScreenListener.onFullScreen();
        }
    }

    public interface FullScreen{
        void onFullScreen();
    }
}
