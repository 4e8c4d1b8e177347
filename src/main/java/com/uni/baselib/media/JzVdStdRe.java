package com.uni.baselib.media;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Standard Jzvd player used by the video pages. It keeps JzvdStd's layout and controls
 * (getLayoutId, onCompletion, setScreenFullscreen and setScreenNormal are inherited); subclasses
 * hook completion and the full-screen switches.
 */
public class JzVdStdRe extends JzvdStd {

    public JzVdStdRe(Context context) {
        super(context);
    }

    public JzVdStdRe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
