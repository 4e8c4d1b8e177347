/*
 * Holds one day's date and its category-1 videos as a single feed row. dealFeedData builds it for
 * segment-pay children who have at least 3 such videos.
 */
package com.uni.huluzai_parent.baby;

import java.util.List;

public class BabySegmentBean {

    private String dateString;
    private List<BabyFeedBean.ListBean.VideosBean> videos;

    public String getDateString() {
        return dateString;
    }

    public List<BabyFeedBean.ListBean.VideosBean> getVideos() {
        return videos;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setVideos(List<BabyFeedBean.ListBean.VideosBean> videos) {
        this.videos = videos;
    }

}
