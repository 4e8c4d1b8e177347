/*
 * Holds one page of the favourites list as parsed from the server response: paging counters plus a
 * list of video entries in ListBean. The activity keeps only the list, appending later pages to
 * the first page's list. The adapter reads each entry's image, creation time, duration and display
 * title. The activity reads videoId and categoryCode for uncollecting and for navigation.
 */
package com.uni.huluzai_parent.collect;

import android.text.TextUtils;

import java.util.List;

/**
 * 用户收藏视频 视频类
 */
public class CollectBean {

    /**
     * The paging counters are stored as returned, but the list screen does not read them; its
     * paging is driven by its own request pager.
     */
    private Integer count;
    private Integer pageNum;
    private Integer pageSize;
    private Integer totalPage;
    private List<ListBean> list;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One collected video. The adapter renders a row from it, and the activity takes its ids for
     * uncollecting and opening the video.
     */
    public static class ListBean {

        private String category;
        /**
         * Unlike the other numeric fields this is a primitive int, so it always holds a value. The
         * activity appends it to an empty string when opening the video.
         */
        private int categoryCode;
        private String collectStatus;
        private String collectTime;
        /**
         * The adapter keeps only the part before the first 'T' and parses it as a year-month-day
         * date. An empty value is replaced by placeholder text first.
         */
        private String createTime;
        private String tagName;
        private Object updateTime;
        private Integer videoDuration;
        private Integer videoId;
        /**
         * Before loading the image, the adapter appends an authorization query parameter carrying
         * the user's token to this value.
         */
        private String videoImg;
        private String videoTitle;
        private String videoUrl;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(int categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getCollectStatus() {
            return collectStatus;
        }

        public void setCollectStatus(String collectStatus) {
            this.collectStatus = collectStatus;
        }

        public String getCollectTime() {
            return collectTime;
        }

        public void setCollectTime(String collectTime) {
            this.collectTime = collectTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTagName() {
            // This is the row title. An empty or null tag name falls back to the video title, so
            // entries without a tag still show a caption.
            if (TextUtils.isEmpty(tagName)) return getVideoTitle();
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Integer getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(Integer videoDuration) {
            this.videoDuration = videoDuration;
        }

        public Integer getVideoId() {
            return videoId;
        }

        public void setVideoId(Integer videoId) {
            this.videoId = videoId;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public void setVideoImg(String videoImg) {
            this.videoImg = videoImg;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
