// Stand-in for the unserved azhon appupdate library: downloads an APK and opens its install page.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shared instance. download() fetches apkUrl on a background thread into the download path, else
 * the app's external cache directory (internal cache when there is none), as apkName, reporting
 * to the configuration's listener on the main thread. One download runs at a time; further calls
 * while it runs are ignored.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private String apkName;
    private String downloadPath;
    private String apkDescription;
    private int smallIcon = -1;
    private UpdateConfiguration configuration;
    private volatile boolean downloading;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        } else {
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    /** Notification icon; kept, as this stand-in posts no notification. */
    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    /** Text of the update dialog; kept, as this stand-in shows no dialog. */
    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void download() {
        UpdateConfiguration config = configuration != null ? configuration : new UpdateConfiguration();
        OnDownloadListener listener = config.getOnDownloadListener();
        if (TextUtils.isEmpty(apkUrl)) {
            fail(listener, new IllegalArgumentException("apkUrl can not be empty!"));
            return;
        }
        if (TextUtils.isEmpty(apkName) || !apkName.endsWith(".apk")) {
            fail(listener, new IllegalArgumentException("apkName must end with .apk!"));
            return;
        }
        if (downloading) {
            return;
        }
        downloading = true;
        File dir = downloadPath != null ? new File(downloadPath)
                : context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File target = new File(dir, apkName);
        String url = apkUrl;
        Context appContext = context;
        // The download runs on a plain background thread that no component owns, whereas the
        // library hands the transfer to its own download service.
        Thread thread = new Thread(() -> run(appContext, url, target, config, listener), "appupdate-download");
        thread.start();
    }

    private void run(Context appContext, String url, File target, UpdateConfiguration config, OnDownloadListener listener) {
        post(() -> {
            if (listener != null) {
                listener.start();
            }
        });
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("can not create " + dir);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long length = connection.getContentLengthLong();
            int max = length > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) length;
            long received = 0;
            int lastPercent = -1;
            long lastReport = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    received += read;
                    int progress = received > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) received;
                    boolean report;
                    if (length > 0) {
                        int percent = (int) (received * 100 / length);
                        report = percent != lastPercent;
                        lastPercent = percent;
                    } else {
                        report = received - lastReport >= 64 * 1024;
                    }
                    if (report) {
                        lastReport = received;
                        post(() -> {
                            if (listener != null) {
                                listener.downloading(max, progress);
                            }
                        });
                    }
                }
            }
            if (length > 0 && received != length) {
                throw new IOException("download incomplete: " + received + " of " + length + " bytes");
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("can not replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("can not write " + target);
            }
            post(() -> {
                downloading = false;
                if (listener != null) {
                    listener.done(target);
                }
                if (config.isJumpInstallPage()) {
                    install(appContext, target, listener);
                }
            });
        } catch (Exception e) {
            part.delete();
            post(() -> {
                downloading = false;
                if (listener != null) {
                    listener.error(e);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Opens the package installer; a FileProvider "<package>.fileProvider" is used when declared. */
    private static void install(Context context, File apk, OnDownloadListener listener) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
        } catch (RuntimeException noProvider) {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.error(e);
            }
        }
    }

    private void fail(OnDownloadListener listener, Exception e) {
        if (listener != null) {
            post(() -> listener.error(e));
        }
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
