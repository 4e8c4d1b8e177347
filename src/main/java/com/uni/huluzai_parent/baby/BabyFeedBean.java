/*
 * Plain data holder for one page of feed data: paging counters plus a list of entries, each
 * grouping image batches and videos under a date string. Every class is a getter/setter bean with
 * no validation, and values come back as stored, except for two VideosBean getters that substitute
 * defaults. Lists are held by reference and stay null until set, so readers must check each level
 * before iterating. Image batches carry two lists, pictureVos and showPicture, whose element types
 * are identical in shape but separate.
 */
package com.uni.huluzai_parent.baby;

import android.text.TextUtils;

import java.util.List;

public class BabyFeedBean {

    /**
     * Primitive paging fields default to 0 when never set, and nothing here ties pageNum or count
     * to totalPage.
     */
    private int count;
    private List<ListBean> list;
    private int pageNum;
    private int pageSize;
    private int totalPage;

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored reference, which is null if it was never set; callers share and can
     * mutate it.
     */
    public List<ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One entry pairing a dateString with its image batches and videos; either list may be null
     * independently.
     */
    public static class ListBean {

        private String dateString;
        private List<ImageBatchesBean> imageBatches;
        private List<VideosBean> videos;

        public String getDateString() {
            return dateString;
        }

        public List<ImageBatchesBean> getImageBatches() {
            return imageBatches;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public void setDateString(String dateString) {
            this.dateString = dateString;
        }

        public void setImageBatches(List<ImageBatchesBean> imageBatches) {
            this.imageBatches = imageBatches;
        }

        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }

        /**
         * Flat video record whose int codes and status strings are stored without interpretation.
         */
        public static class VideosBean {

            private String bucketName;
            private int categoryCode;
            private String categoryName;
            private int collectStatus;
            private int countNum;
            /**
             * Kept as text; this class never parses it.
             */
            private String createTime;
            private String dateString;
            private String keyName;
            private int lockStatus;
            private int regionId;
            private String saveStatus;
            /**
             * Boxed so that an absent value stays null instead of defaulting to false in the
             * field.
             */
            private Boolean showCate;
            private String tagName;
            private String unlockUser;
            private int videoDuration;
            private int videoId;
            private String videoImg;
            private String videoTitle;
            private String videoUrl;

            public String getBucketName() {
                return bucketName;
            }

            public int getCategoryCode() {
                return categoryCode;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public int getCollectStatus() {
                return collectStatus;
            }

            public int getCountNum() {
                return countNum;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDateString() {
                return dateString;
            }

            public String getKeyName() {
                return keyName;
            }

            public int getLockStatus() {
                return lockStatus;
            }

            public int getRegionId() {
                return regionId;
            }

            public String getSaveStatus() {
                return saveStatus;
            }

            /**
             * The ternary unboxes showCate only on the non-null branch, so a null field yields
             * false rather than throwing.
             */
            public Boolean getShowCate() {
                return showCate == null? false:showCate;
            }

            /**
             * Falls back to the video title when tagName is null or "". For example, tagName ""
             * with videoTitle "Walk" returns "Walk". The fallback can itself be null.
             */
            public String getTagName() {
                return TextUtils.isEmpty(tagName)?getVideoTitle():tagName;
            }

            public String getUnlockUser() {
                return unlockUser;
            }

            public int getVideoDuration() {
                return videoDuration;
            }

            public int getVideoId() {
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

            public void setBucketName(String bucketName) {
                this.bucketName = bucketName;
            }

            public void setCategoryCode(int categoryCode) {
                this.categoryCode = categoryCode;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public void setCollectStatus(int collectStatus) {
                this.collectStatus = collectStatus;
            }

            public void setCountNum(int countNum) {
                this.countNum = countNum;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDateString(String dateString) {
                this.dateString = dateString;
            }

            public void setKeyName(String keyName) {
                this.keyName = keyName;
            }

            public void setLockStatus(int lockStatus) {
                this.lockStatus = lockStatus;
            }

            public void setRegionId(int regionId) {
                this.regionId = regionId;
            }

            public void setSaveStatus(String saveStatus) {
                this.saveStatus = saveStatus;
            }

            /**
             * Null is accepted and later read back as false through getShowCate.
             */
            public void setShowCate(Boolean showCate) {
                this.showCate = showCate;
            }

            /**
             * Storing "" cannot give an empty tag, because the getter then returns the video title
             * instead.
             */
            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public void setUnlockUser(String unlockUser) {
                this.unlockUser = unlockUser;
            }

            public void setVideoDuration(int videoDuration) {
                this.videoDuration = videoDuration;
            }

            public void setVideoId(int videoId) {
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
        }

        /**
         * A batch of images under its own dateString and releaseTime, holding two picture lists of
         * the same shape in different types.
         */
        public static class ImageBatchesBean {

            private String dateString;
            private List<PictureVosBean> pictureVos;
            /**
             * Stored as given text, like showType below, with no parsing or format check.
             */
            private String releaseTime;
            private List<ShowPictureBean> showPicture;
            private String showType;

            public String getDateString() {
                return dateString;
            }

            public List<PictureVosBean> getPictureVos() {
                return pictureVos;
            }

            public String getReleaseTime() {
                return releaseTime;
            }

            public List<ShowPictureBean> getShowPicture() {
                return showPicture;
            }

            public String getShowType() {
                return showType;
            }

            /**
             * Nothing keeps this dateString consistent with the enclosing ListBean's dateString.
             */
            public void setDateString(String dateString) {
                this.dateString = dateString;
            }

            public void setPictureVos(List<PictureVosBean> pictureVos) {
                this.pictureVos = pictureVos;
            }

            public void setReleaseTime(String releaseTime) {
                this.releaseTime = releaseTime;
            }

            public void setShowPicture(List<ShowPictureBean> showPicture) {
                this.showPicture = showPicture;
            }

            public void setShowType(String showType) {
                this.showType = showType;
            }

            /**
             * Has the same four fields as ShowPictureBean. Because the two types are distinct,
             * moving data between the lists requires copying each field.
             */
            public static class PictureVosBean {

                private String imageCategory;
                private int imageModel;
                private String imageUrl;
                private String thumbnailUrl;

                public String getImageCategory() {
                    return imageCategory;
                }

                /**
                 * Returned as stored; this class attaches no meaning to particular values.
                 */
                public int getImageModel() {
                    return imageModel;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getThumbnailUrl() {
                    return thumbnailUrl;
                }

                public void setImageCategory(String imageCategory) {
                    this.imageCategory = imageCategory;
                }

                public void setImageModel(int imageModel) {
                    this.imageModel = imageModel;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public void setThumbnailUrl(String thumbnailUrl) {
                    this.thumbnailUrl = thumbnailUrl;
                }
            }

            /**
             * Mirror of PictureVosBean used for the showPicture list; both stay independent, so a
             * change to one class does not reach the other.
             */
            public static class ShowPictureBean {

                private String imageCategory;
                private int imageModel;
                private String imageUrl;
                private String thumbnailUrl;

                public String getImageCategory() {
                    return imageCategory;
                }

                public int getImageModel() {
                    return imageModel;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getThumbnailUrl() {
                    return thumbnailUrl;
                }

                public void setImageCategory(String imageCategory) {
                    this.imageCategory = imageCategory;
                }

                public void setImageModel(int imageModel) {
                    this.imageModel = imageModel;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                /**
                 * Like every setter here, it stores the value without checks, so a null or empty
                 * URL is passed through unchanged.
                 */
                public void setThumbnailUrl(String thumbnailUrl) {
                    this.thumbnailUrl = thumbnailUrl;
                }
            }
        }
    }
}
