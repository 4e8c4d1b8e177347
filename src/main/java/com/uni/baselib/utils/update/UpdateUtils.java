/*
 * Offers three ways to update the app: open the package's page in a market app, open a link with
 * ACTION_VIEW, or download an APK through the appupdate DownloadManager. Callers choose a path
 * with the doUpdateBy…Type methods, which return inner helpers. The helpers mostly reach the
 * private worker methods through static delegate methods that take the outer instance.
 * DownloadUpdateSetting carries the URL, name, icon, destination and description that both
 * download methods read, and compareAppVersion orders dotted version strings.
 */
package com.uni.baselib.utils.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.uni.baselib.R;
import com.uni.baselib.base.listener.BaseIntListener;
import com.uni.baselib.utils.toast.ToastFactory;

import java.io.File;

public class UpdateUtils {
    public UpdateUtils() {
    }

    public MarketUpdate doUpdateByMarketType() {
        return new MarketUpdate();
    }

    public UrlUpdate doUpdateByUrlType() {
        return new UrlUpdate();
    }

    public DownloadUpdate doUpdateByDownloadType() {
        return new DownloadUpdate();
    }

    /**
     * The static delegates take the UpdateUtils instance explicitly; the inner classes pass
     * UpdateUtils.this.
     */
    public static void delegateOpenApplicationMarket(UpdateUtils instance, Context context, String pkg) throws Exception {
        instance.openApplicationMarket(context, pkg);
    }

    public static void delegateOpenLink(UpdateUtils instance, Context context, String link) {
        instance.openLinkBySystem(context, link);
    }

    public static void delegateDownloadAPK(UpdateUtils instance, Context context, DownloadUpdateSetting setting) {
        instance.downloadAPK(context, setting);
    }

    public static void delegateDownloadAPKWithProgress(UpdateUtils instance, Activity activity,
                                                DownloadUpdateSetting setting, BaseIntListener listener) {
        instance.downloadAPKWithProgress(activity, setting, listener);
    }

    public class MarketUpdate {
        /**
         * 如果可以用市场，就用市场进行跳转 else 用下载进行更新
         *
         * @param appPkg
         */
        public void openApplicationMarketWithDownload(Context context, String appPkg, DownloadUpdateSetting setting) {
            try {
                delegateOpenApplicationMarket(UpdateUtils.this, context, appPkg);
            } catch (Exception e) {
                e.printStackTrace();
                delegateDownloadAPK(UpdateUtils.this, context, setting);
            }
        }

        /**
         * 如果应用市场跳转失败，也可以选择外链跳转
         *
         * @param appPkg
         * @param link
         */
        public void openApplicationMarketWithUrl(Context context, String appPkg, String link) {
            try {
                // Calls the private method directly rather than through the delegate; if it fails,
                // the link opens with ACTION_VIEW instead, and an exception from that second
                // launch is not caught here.
                openApplicationMarket(context, appPkg);
            } catch (Exception e) {
                e.printStackTrace();
                delegateOpenLink(UpdateUtils.this, context, link);
            }
        }
    }

    public class UrlUpdate {
        public void doUrlUpdate(Context context, String link) {
            delegateOpenLink(UpdateUtils.this, context, link);
        }
    }

    public class DownloadUpdate {
        public void doDownloadUpdate(Context context, DownloadUpdateSetting setting) {
            delegateDownloadAPK(UpdateUtils.this, context, setting);
        }
        public void doDownloadUpdateWithProgress(Activity activity, DownloadUpdateSetting setting, BaseIntListener listener) {
            delegateDownloadAPKWithProgress(UpdateUtils.this, activity, setting, listener);
        }
    }

    /**
     * destPath is applied only when set, so otherwise the manager keeps its own default; name, URL
     * and icon are passed as they are, as null or 0 when never set, and no configuration is
     * attached.
     */
    private void downloadAPK(Context context, DownloadUpdateSetting setting) {
        DownloadManager manager = DownloadManager.getInstance(context);
        if (setting.destPath != null) {
            manager.setDownloadPath(setting.destPath);
        }
        manager.setApkName(DownloadUpdateSetting.getApkName(setting));
        manager.setApkUrl(DownloadUpdateSetting.getApkUrl(setting));
        manager.setSmallIcon(DownloadUpdateSetting.getNotifycationIcon(setting));
        manager.download();
    }

    private void downloadAPKWithProgress(Activity activity, DownloadUpdateSetting setting, BaseIntListener listener) {
        UpdateConfiguration configuration = new UpdateConfiguration();
        // Sets up a forced upgrade that jumps to the install page. The listener forwards each
        // progress report to listener.onInt(max, progress) and shows a toast on cancel or error,
        // while start and done do nothing.
        configuration.setForcedUpgrade(true)
                .setJumpInstallPage(true)
                .setDialogButtonColor(0xFF6C6C6C)
                .setDialogButtonTextColor(Color.WHITE)
                .setOnDownloadListener(new OnDownloadListener() {
            @Override
            public void start() {

            }

            @Override
            public void downloading(int max, int progress) {
                listener.onInt(max, progress);
            }

            @Override
            public void done(File apk) {

            }

            @Override
            public void cancel() {
                ToastFactory.getInstance().useDeepToast().show(activity, "取消安装");
            }

            @Override
            public void error(Exception e) {
                // If the exception has no message, CustomToast.show receives empty text and shows
                // nothing.
                ToastFactory.getInstance().useDeepToast().show(activity, e.getMessage());
            }
        }).setDialogImage(R.mipmap.ic_launcher);

        DownloadManager manager = DownloadManager.getInstance(activity);
        if (setting.destPath != null) {
            manager.setDownloadPath(setting.destPath);
        }
        manager.setApkName(DownloadUpdateSetting.getApkName(setting));
        manager.setApkUrl(DownloadUpdateSetting.getApkUrl(setting));
        manager.setSmallIcon(DownloadUpdateSetting.getNotifycationIcon(setting));
        // Unlike downloadAPK, this also sets the description from content and attaches the
        // configuration above, so its dialog settings and listener take effect.
        manager.setApkDescription(setting.getContent());
        manager.setConfiguration(configuration);
        manager.download();
    }

    /**
     * 市场更新
     *
     * @param appPkg =appInfo.getPackageName() 市场包名
     * @throws Exception 抛出跳转异常
     */
    private void openApplicationMarket(Context context, String appPkg) throws Exception {
        String str = "market://details?id=" + appPkg;
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setData(Uri.parse(str));
        context.startActivity(localIntent);
    }

    /**
     * 平台更新
     */
    private void openLinkBySystem(Context context, String link) {
        // Opens any URI with ACTION_VIEW; a failed launch propagates to the caller.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        context.startActivity(i);
    }

    // 0 代表相等，正数代表version1大于version2，负数代表version1小于version2
    public int compareAppVersion(String version1, String version2) {
        if (version1 == null || version2 == null) {
            throw new RuntimeException("版本号不能为空");
        }
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        // diff is assigned inside the condition, so when the loop stops it holds whichever
        // comparison failed, or 0 if every shared segment matched.
        while (idx < minLength
                && (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {
            ++idx;
        }
        // 如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        diff = (diff != 0) ? diff : (versionArr1.length - versionArr2.length);
        return diff;
    }

    /**
     * The setters return this for chaining, except setContent, which returns void and must be
     * called on its own; the outer class reads values through the static getters and reads
     * destPath directly.
     */
    public static class DownloadUpdateSetting {
        @NonNull
        private String apkUrl;
        /**
         * Stays 0 unless setNotifycationIcon is called, and that 0 is passed to setSmallIcon as
         * is.
         */
        private int notifycationIcon;
        private String apkName;
        private String destPath;
        private String content;

        public DownloadUpdateSetting() {
        }

        public static String getApkUrl(DownloadUpdateSetting setting) {
            return setting.apkUrl;
        }

        public static int getNotifycationIcon(DownloadUpdateSetting setting) {
            return setting.notifycationIcon;
        }

        public static String getApkName(DownloadUpdateSetting setting) {
            return setting.apkName;
        }

        public DownloadUpdateSetting setApkUrl(@NonNull String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public DownloadUpdateSetting setNotifycationIcon(@DrawableRes int notifycationIcon) {
            this.notifycationIcon = notifycationIcon;
            return this;
        }

        public DownloadUpdateSetting setApkName(@NonNull String apkName) {
            this.apkName = apkName;
            return this;
        }

        public DownloadUpdateSetting setDestPath(@NonNull String destPath) {
            this.destPath = destPath;
            return this;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
