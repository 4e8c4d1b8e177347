package com.uni.baselib.media.base;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Base Jzvd player of the v2 video page. It keeps JzvdStd's layout and controls (getLayoutId,
 * onCompletion, setScreenFullscreen and setScreenNormal are inherited); subclasses hook
 * completion and the full-screen switches.
 */
public class BaseJzVideo extends JzvdStd {

    public BaseJzVideo(Context context) {
        super(context);
    }

    public BaseJzVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
