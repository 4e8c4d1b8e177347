/*
 * Holds a banner response as a list of entries, each with a module code, an H5 link and an image
 * link. BannerModel requests it, and GardenerFragment receives the entries in onBannerGetSuccess
 * to put a header above its grid.
 */
package com.uni.huluzai_parent.gardener;

import java.util.List;

public class BannerBean {
    private List<BannerList> bannerList;

    public List<BannerList> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerList> bannerList) {
        this.bannerList = bannerList;
    }

    public static class BannerList {
        /**
         * GardenerFragment compares the first entry's code with "growthalbum" to decide whether a
         * header tap requests a sign.
         */
        private String appModCode;
        private String h5Url;
        private String imageUrl;

        public String getAppModCode() {
            return appModCode;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setAppModCode(String appModCode) {
            this.appModCode = appModCode;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
