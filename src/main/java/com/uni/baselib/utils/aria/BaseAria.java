/*
 * Contract for a download helper: two start variants that differ in how the saved file is named,
 * plus stop, cancel and unregistering from download events.
 */
package com.uni.baselib.utils.aria;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

public interface BaseAria {
    /**
     * 开启下载
     */
    void start(String url, String path, String name, String extension, FragmentActivity activity);

    void start(String url, String path, AppCompatActivity activity);

    /**
     * 暂停下载
     */
    void stop();

    /**
     * 取消下载
     */
    void cancel();

    /**
     * 解绑
     */
    void unRegister();
}
