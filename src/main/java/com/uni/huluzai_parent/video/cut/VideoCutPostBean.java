/*
 * Request body for a video cut, serialized to JSON by VideoCutModel. VideoCutActivity sets the
 * child, user and video ids when the screen starts, and the times and title when the user
 * confirms.
 */
package com.uni.huluzai_parent.video.cut;

public class VideoCutPostBean {

    private String childId;
    /**
     * Cut times are hh:mm:ss strings built from the activity's two-digit fields, for example
     * 00:01:30.
     */
    private String cutEndTime;
    private String cutStartTime;
    private String newVideoTitle;
    private String userId;
    private String videoId;

    public String getChildId() {
        return childId;
    }

    public String getCutEndTime() {
        return cutEndTime;
    }

    public String getCutStartTime() {
        return cutStartTime;
    }

    public String getNewVideoTitle() {
        return newVideoTitle;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setCutEndTime(String cutEndTime) {
        this.cutEndTime = cutEndTime;
    }

    public void setCutStartTime(String cutStartTime) {
        this.cutStartTime = cutStartTime;
    }

    public void setNewVideoTitle(String newVideoTitle) {
        this.newVideoTitle = newVideoTitle;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
