/*
 * Downloads a file through Aria after asking for write-storage permission, and reports progress
 * and outcome to a BlueDownListener. A start method requests the permission; once it is granted,
 * this object registers with Aria, checks the URL, builds the save path and creates a task whose
 * id is kept for stop and cancel. Aria then delivers events to the annotated onTask methods, which
 * turn them into listener calls. On cancel, failure or completion the object unregisters itself,
 * so each new download registers again.
 */
package com.uni.baselib.utils.aria;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.util.ALog;
import com.uni.baselib.BaseLibSdk;
import com.uni.baselib.utils.LoggerUtils;
import com.uni.baselib.utils.file.UriUtil;
import com.uni.baselib.utils.premission.PremessionHelper;

import java.util.List;

/**
 * 描述：使用Aria下载客户端
 */
public class BlueAriaLightUtils implements BaseAria{
    /**
     * Id of the most recently created task. It stays 0 until a create succeeds, and stop and
     * cancel act on it.
     */
    public long taskId;
    public BlueDownListener listener;

    /**
     * 下载地址Url
     */
    public String url;
    /**
     * When BaseLibSdk.app is null the listener is left null, and both start paths later return
     * before any callback.
     */
    public BlueAriaLightUtils(BlueDownListener listener) {
        if (BaseLibSdk.app == null) {
            return;
        }
        this.listener = listener;
    }

    /**
     * 没有指定其他文件名称  自动查询并保持原来的文件名称都
     *
     * @param url  下载地址
     * @param path 下载的路径
     */
    @Override
    public void start(final String url, final String path, AppCompatActivity activity) {

        PremessionHelper.doGetPremession(new PremessionHelper.HelperCallBack() {
            @Override
            public void onGranted() {
                //下载
                doStartWithoutExt(url, path);
            }

            @Override
            public void onReason() {

            }

            // A refusal is reported as a failure; the null check covers a listener left null by
            // the constructor.
            @Override
            public void onRefuse(List<String> list) {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }
        }, activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void start(final String url, final String path, final String fileName, final String extension, final FragmentActivity activity) {
        //下载
        PremessionHelper.doGetPremession(new PremessionHelper.HelperCallBack() {
            @Override
            public void onGranted() {
                doStart(url, path, fileName, extension);
            }

            @Override
            public void onReason() {

            }

            @Override
            public void onRefuse(List<String> list) {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }
        }, activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void doStart(String url, String path, String fileName, String extension) {
        if (BaseLibSdk.app == null) {
            return;
        }
        try {
            // Registering first lets Aria route this task's events to the annotated callbacks
            // below.
            Aria.download(this).register();
            this.url = url;
            //检查destination
            if (!UriUtil.verifyUrl(url)){
                listener.onDownloadFailed();
                return;
            }
            LoggerUtils.d("下载路径:   " + path + "\n" + "下载地址:   "+url + "\n" + "文件名称:   " + fileName);
            // The save path is plain concatenation, so path must end with a separator: "/dl/", "a"
            // and "apk" give "/dl/a.apk".
            taskId = Aria.download(this)
                    //下载地址
                    .load(url)
                    //指定文件保存路径
                    .setFilePath(path + fileName + "." + extension).resetState()
                    .create();
            listener.onDownloadStart(taskId);
        } catch (Exception e) {
            // Any exception from Aria or the listener ends as a single failure callback.
            listener.onDownloadFailed();

        }
    }

    private void doStartWithoutExt(final String url, final String path) {
        if (BaseLibSdk.app == null) {
            return;
        }
        try {
            Aria.download(this).register();
            this.url = url;
            //获取文件名称并且检查下载地址是否有效
            StringBuilder sb = new StringBuilder(url);
            String savePath = path;
            if (UriUtil.verifyUrl(url)) {
                //从上一个斜线进行切割
                String lastName = sb.substring(sb.lastIndexOf("/"));

                // lastName keeps the slash, so url ".../files/a.zip" yields "/a.zip" and path
                // should not end with one. A url with no '/' makes substring(-1) throw, and the
                // catch reports that as a failure.
                savePath = path + lastName;
            } else {
                //下载失败回调
                listener.onDownloadFailed();
                return;

            }
            LoggerUtils.d("下载路径:   " + savePath + "\n" + "下载地址:   "+url );
            //召唤服务器
            taskId = Aria.download(this)
//                        下载地址
                    .load(url)
//                         指定文件保存路径
                    .setFilePath(savePath)
                    .resetState()
                    .create();
            listener.onDownloadStart(taskId);
        } catch (Exception e) {
            listener.onDownloadFailed();

        }

    }





    @Download.onTaskStart
    public void onTaskStart(DownloadTask task) {

    }

    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task) {
        // getPercent is an int percentage, widened to the listener's long.
        listener.onDownloadRunning(task.getPercent());

    }

    @Override
    public void cancel() {
        Aria.download(this).load(taskId).cancel();
    }

    @Override
    public void stop() {
        Aria.download(this).load(taskId).stop();
    }

    @Download.onTaskCancel
    public void onTaskCancel(DownloadTask task) {
        // Notifies first, then stops receiving events for this object.
        listener.onDownloadCancel();
        unRegister();
    }

    @Override
    public void unRegister() {
        Aria.download(this).unRegister();
    }

    @Download.onTaskFail
    public void onTaskFail(DownloadTask task, Exception e) {
        ALog.getExceptionString(e);
        listener.onDownloadFailed();
        // After a failure the task is cancelled and this object unregistered, so another attempt
        // needs a new start call, which registers again.
        task.cancel();
        unRegister();
    }

    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        // The listener gets Aria's final file path before the task is cancelled and the object
        // unregistered.
        listener.onDownloadComplete(task.getFilePath());
        task.cancel();
        unRegister();
    }

    @Download.onTaskResume
    public void onTaskResume(DownloadTask task) {

    }

    @Download.onTaskStop
    public void onTaskStop(DownloadTask task) {

    }


    public long getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }
}
