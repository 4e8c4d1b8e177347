// Stand-in for the unserved azhon appupdate library: download progress callbacks.
package com.azhon.appupdate.listener;

import java.io.File;

/**
 * Called on the main thread. downloading reports bytes: max is the content length (-1 when the
 * server does not send one) and progress the bytes received so far.
 */
public interface OnDownloadListener {

    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);
}
