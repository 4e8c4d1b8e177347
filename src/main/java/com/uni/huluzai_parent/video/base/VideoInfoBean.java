/*
 * Holds one video's details as parsed from the info replies, with a getter and a setter for each
 * field. Boxed Integer, String and Object fields stay null when a value is absent, so callers
 * check before use, as the detail screen does for videoDuration. Only getTagName substitutes a
 * default.
 */
package com.uni.huluzai_parent.video.base;

import android.text.TextUtils;

public class VideoInfoBean {

    /**
     * Fields typed Object take whatever value they are given; the detail screen reads none of
     * them.
     */
    private Object bucketName;
    private Object cameraId;
    private String category;
    /**
     * The detail screen compares this with "1" to set its favourite state, so it must be non-null
     * by then.
     */
    private String collectStatus;
    private String collectTime;
    private Integer countNum;
    /**
     * The detail screen splits this with the pattern yyyy-MM-dd hh:mm:ss and shows its year, month
     * and day.
     */
    private String createTime;
    private Object downFlag;
    private Integer effectDays;
    private Object expDateStr;
    private Object isdel;
    private Object keyName;
    private Integer lockStatus;
    private Object month;
    private Integer relationId;
    private String saveStatus;
    private String tagName;
    private String unlockUser;
    private Object updateTime;
    private Object uploadType;
    /**
     * Passed to DateUtils.changeSecond2Time2 for the duration label; the detail screen replaces
     * null with 0 first.
     */
    private Integer videoDuration;
    private Integer videoFileSize;
    /**
     * An Integer, while the screen's own videoId is a String; the share address uses this one.
     */
    private Integer videoId;
    /**
     * Cover address; the detail screen appends the token query before loading it.
     */
    private String videoImg;
    private String videoTitle;
    /**
     * Used for both playback and download, each with the token query appended.
     */
    private String videoUrl;
    private Integer waterType;
    private Object year;

    public Object getBucketName() {
        return bucketName;
    }

    public Object getCameraId() {
        return cameraId;
    }

    public String getCategory() {
        return category;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public Integer getCountNum() {
        return countNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Object getDownFlag() {
        return downFlag;
    }

    public Integer getEffectDays() {
        return effectDays;
    }

    public Object getExpDateStr() {
        return expDateStr;
    }

    public Object getIsdel() {
        return isdel;
    }

    public Object getKeyName() {
        return keyName;
    }

    public Integer getLockStatus() {
        return lockStatus;
    }

    public Object getMonth() {
        return month;
    }

    public Integer getRelationId() {
        return relationId;
    }

    public String getSaveStatus() {
        return saveStatus;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so this getter never returns null.
     */
    public String getTagName() {
        return TextUtils.isEmpty(tagName) ? "" : tagName;
    }

    public String getUnlockUser() {
        return unlockUser;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public Object getUploadType() {
        return uploadType;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public Integer getVideoFileSize() {
        return videoFileSize;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Integer getWaterType() {
        return waterType;
    }

    public Object getYear() {
        return year;
    }

    public void setBucketName(Object bucketName) {
        this.bucketName = bucketName;
    }

    public void setCameraId(Object cameraId) {
        this.cameraId = cameraId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public void setCountNum(Integer countNum) {
        this.countNum = countNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDownFlag(Object downFlag) {
        this.downFlag = downFlag;
    }

    public void setEffectDays(Integer effectDays) {
        this.effectDays = effectDays;
    }

    public void setExpDateStr(Object expDateStr) {
        this.expDateStr = expDateStr;
    }

    public void setIsdel(Object isdel) {
        this.isdel = isdel;
    }

    public void setKeyName(Object keyName) {
        this.keyName = keyName;
    }

    public void setLockStatus(Integer lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setMonth(Object month) {
        this.month = month;
    }

    public void setRelationId(Integer relationId) {
        this.relationId = relationId;
    }

    public void setSaveStatus(String saveStatus) {
        this.saveStatus = saveStatus;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setUnlockUser(String unlockUser) {
        this.unlockUser = unlockUser;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadType(Object uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * The detail screen calls this setter only to turn a null duration into 0.
     */
    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoFileSize(Integer videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWaterType(Integer waterType) {
        this.waterType = waterType;
    }

    public void setYear(Object year) {
        this.year = year;
    }
}
