/*
 * Event object carrying one showRed flag, reachable directly or through its accessors.
 */
package com.uni.huluzai_parent.main;

public class MainRedPointEvent {
    public boolean isShowRed() {
        return showRed;
    }

    public void setShowRed(boolean showRed) {
        this.showRed = showRed;
    }

    public boolean showRed;
}
