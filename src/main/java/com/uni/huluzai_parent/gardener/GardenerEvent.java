/*
 * Pairs a video id, kept as text, with an int count; a plain holder whose num is 0 until set.
 */
package com.uni.huluzai_parent.gardener;

public class GardenerEvent {
    private String videoId;
    private int num;

    public int getNum() {
        return num;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
