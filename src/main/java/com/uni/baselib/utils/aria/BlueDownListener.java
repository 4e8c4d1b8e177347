package com.uni.baselib.utils.aria;

/**
 * 描述：封装下载进度回调
 */
public interface BlueDownListener {
    /**
     * 一个下载任务被创建时回调
     *
     * @param taskId 任务Id
     */
    void onDownloadStart(long taskId);

    /**
     * 下载监听器
     *
     * @param progress 百分比进度
     */
    void onDownloadRunning(long progress);

    /**
     * 下载成功的回调
     */
    void onDownloadComplete(String path);

    /**
     * 下载失败
     */
    void onDownloadFailed();

    /**
     * 下载取消
     */
    void onDownloadCancel();
}
