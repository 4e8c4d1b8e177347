/*
 * Models one page of the video list response: four paging counters plus the page's video entries.
 * GardenerFragment keeps the first page's instance, appends later pages' entries into its list,
 * and indexes that list by adapter position when a video is tapped. Entries carry the video id,
 * title, image, URL, duration, counts and status strings. Several entry fields are typed as
 * Object; these accessors return such values as they were stored, with no conversion.
 */
package com.uni.huluzai_parent.gardener;

import java.util.List;

public class GardenerBean {

    /**
     * The count and paging counters are boxed Integers, so each is null when never set and must be
     * checked before unboxing.
     */
    private Integer count;
    private Integer pageNum;
    private Integer pageSize;
    private Integer totalPage;
    /**
     * Entries of this page; GardenerFragment appends later pages into the list it keeps, so
     * whatever list is stored here must accept addAll.
     */
    private List<ListBean> list;

    public Integer getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One video entry. Seven of its eight numeric fields are boxed and can be null; only
     * getCountNum and getVideoDuration turn null into 0, so only those two can be unboxed without
     * a null check.
     */
    public static class ListBean {

        /**
         * Declared as Object, like the other fields with no fixed type here; the getters pass the
         * stored value back untouched.
         */
        private Object bucketName;
        private Object cameraId;
        private String category;
        private String collectStatus;
        private Object collectTime;
        private Integer countNum;
        private String createTime;
        private Object downFlag;
        private Integer effectDays;
        private String expDateStr;
        private Object isdel;
        private Object keyName;
        private Object month;
        /**
         * Primitive int, unlike the other numbers here, so it reads 0 when unset instead of null.
         */
        private int page;
        private Integer relationId;
        private String saveStatus;
        private Object updateTime;
        private Object uploadType;
        private Integer videoDuration;
        private Integer videoFileSize;
        /**
         * GardenerFragment.playVideo turns this id into a string by concatenation before routing
         * to the player.
         */
        private Integer videoId;
        private String videoImg;
        private String videoTitle;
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

        public Object getCollectTime() {
            return collectTime;
        }

        public Integer getCountNum() {
            // Null maps to 0 so callers can unbox directly; an entry with no countNum returns 0,
            // one with 7 returns 7.
            return countNum == null ? 0 : countNum;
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

        public String getExpDateStr() {
            return expDateStr;
        }

        public Object getIsdel() {
            return isdel;
        }

        public Object getKeyName() {
            return keyName;
        }

        public Object getMonth() {
            return month;
        }

        public int getPage() {
            return page;
        }

        public Integer getRelationId() {
            return relationId;
        }

        public String getSaveStatus() {
            return saveStatus;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public Object getUploadType() {
            return uploadType;
        }

        public Integer getVideoDuration() {
            // Same null-to-0 rule as getCountNum; the setter still stores null, so the field and
            // the getter can differ.
            return videoDuration == null ? 0 : videoDuration;
        }

        public Integer getVideoFileSize() {
            // Unlike duration and count, this returns null when unset.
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

        public void setCollectTime(Object collectTime) {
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

        public void setExpDateStr(String expDateStr) {
            this.expDateStr = expDateStr;
        }

        public void setIsdel(Object isdel) {
            this.isdel = isdel;
        }

        public void setKeyName(Object keyName) {
            this.keyName = keyName;
        }

        public void setMonth(Object month) {
            this.month = month;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setRelationId(Integer relationId) {
            this.relationId = relationId;
        }

        public void setSaveStatus(String saveStatus) {
            this.saveStatus = saveStatus;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public void setUploadType(Object uploadType) {
            this.uploadType = uploadType;
        }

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
}
