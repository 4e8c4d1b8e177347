// Stand-in for the unserved azhon appupdate library: options of one update download.
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnDownloadListener;

/**
 * Fluent settings read by DownloadManager. The install page opens after the download unless
 * setJumpInstallPage(false). Forced upgrade and the dialog colours/image belong to the update
 * dialog, which this stand-in does not show; they are only kept.
 */
public class UpdateConfiguration {

    private boolean forcedUpgrade;
    private boolean jumpInstallPage = true;
    private int dialogButtonColor = -1;
    private int dialogButtonTextColor = -1;
    private int dialogImage = -1;
    private OnDownloadListener onDownloadListener;

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public boolean isJumpInstallPage() {
        return jumpInstallPage;
    }

    public UpdateConfiguration setDialogButtonColor(int color) {
        dialogButtonColor = color;
        return this;
    }

    public UpdateConfiguration setDialogButtonTextColor(int color) {
        dialogButtonTextColor = color;
        return this;
    }

    public UpdateConfiguration setDialogImage(int drawableRes) {
        dialogImage = drawableRes;
        return this;
    }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener listener) {
        onDownloadListener = listener;
        return this;
    }

    public OnDownloadListener getOnDownloadListener() {
        return onDownloadListener;
    }
}
