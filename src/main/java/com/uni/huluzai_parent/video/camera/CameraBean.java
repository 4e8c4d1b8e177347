/*
 * Holds a child's camera info: a status, an open period, a message and a list of named streams
 * whose URLs carry the user's token. CameraActivity branches on the status and plays entries from
 * the list.
 */
package com.uni.huluzai_parent.video.camera;

import android.text.TextUtils;

import com.uni.huluzai_parent.utils.UserHelper;

import java.util.List;

public class CameraBean {

    private String beginTime;
    private String endTime;
    private String expireTime;
    private String message;
    private boolean monitorOpen;
    private String monitorOpenPeriod;
    private int status;
    private List<CamerasBean> cameras;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isMonitorOpen() {
        return monitorOpen;
    }

    public void setMonitorOpen(boolean monitorOpen) {
        this.monitorOpen = monitorOpen;
    }

    /**
     * Never returns null: null or empty becomes an empty string, so callers can concatenate it and
     * test it with TextUtils.isEmpty.
     */
    public String getMonitorOpenPeriod() {
        if (TextUtils.isEmpty(monitorOpenPeriod)) {
            return "";
        } else {

            return monitorOpenPeriod;
        }
    }

    public void setMonitorOpenPeriod(String monitorOpenPeriod) {
        this.monitorOpenPeriod = monitorOpenPeriod;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CamerasBean> getCameras() {
        return cameras;
    }

    public void setCameras(List<CamerasBean> cameras) {
        this.cameras = cameras;
    }

    public static class CamerasBean {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Appends the current token as an authorization query parameter on each call, so the
         * player gets whatever token UserHelper holds at that moment, not one fixed when the bean
         * was filled.
         */
        public String getUrl() {
            return url + "?authorization=" + UserHelper.getInstance().getToken();
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
