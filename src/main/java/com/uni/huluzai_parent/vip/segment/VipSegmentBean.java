/*
 * Holds the parsed reply of the segment product request: three product lists, one per pager page,
 * each entry describing one plan. Getters return fields as stored, except choose, highlightSegment
 * and monitorDuration, which replace a missing value with false or 0.
 */
package com.uni.huluzai_parent.vip.segment;

import java.util.List;

public class VipSegmentBean {

    /**
     * Feeds page 1 in the three-tab layout and the only page in the single layout; svip feeds page
     * 0 and monitor feeds page 2. Any list is null if the reply lacks it, and VipSegmentFragment
     * passes it on as is.
     */
    private List<ProductListBean> highlightProductList;
    private List<ProductListBean> monitorProductList;
    private List<ProductListBean> svipProductList;

    public List<ProductListBean> getHighlightProductList() {
        return highlightProductList;
    }

    public List<ProductListBean> getMonitorProductList() {
        return monitorProductList;
    }

    public List<ProductListBean> getSvipProductList() {
        return svipProductList;
    }

    public void setHighlightProductList(List<ProductListBean> highlightProductList) {
        this.highlightProductList = highlightProductList;
    }

    public void setMonitorProductList(List<ProductListBean> monitorProductList) {
        this.monitorProductList = monitorProductList;
    }

    public void setSvipProductList(List<ProductListBean> svipProductList) {
        this.svipProductList = svipProductList;
    }

    /**
     * One plan entry. Every field is boxed, so a value absent from the reply stays null rather
     * than 0.
     */
    public static class ProductListBean {

        private Boolean choose;
        private String description;
        private Integer highlightSegment;
        private Integer id;
        private Integer monitorDuration;
        private Integer monthNum;
        private Integer orgPriceAndroid;
        private Integer priceAndroid;
        private Integer priceIos;
        private Integer priceSchemeId;
        private String prodName;
        private Integer prodType;
        private Integer validityPeriod;

        /**
         * Returns false instead of null, so callers can unbox it directly.
         */
        public Boolean getChoose() {
            return choose == null ? false : choose;
        }

        public String getDescription() {
            return description;
        }

        /**
         * A missing value reads as 0, as it does in getMonitorDuration below.
         */
        public Integer getHighlightSegment() {
            return highlightSegment == null ? 0 : highlightSegment;
        }

        /**
         * Unlike the three defaulted getters, this and the other plain getters can return null;
         * unboxing one into an int on a plan that lacks that field throws NullPointerException.
         */
        public Integer getId() {
            return id;
        }

        public Integer getMonitorDuration() {
            return monitorDuration == null ? 0 : monitorDuration;
        }

        public Integer getMonthNum() {
            return monthNum;
        }

        public Integer getOrgPriceAndroid() {
            return orgPriceAndroid;
        }

        public Integer getPriceAndroid() {
            return priceAndroid;
        }

        public Integer getPriceIos() {
            return priceIos;
        }

        public Integer getPriceSchemeId() {
            return priceSchemeId;
        }

        public String getProdName() {
            return prodName;
        }

        public Integer getProdType() {
            return prodType;
        }

        public Integer getValidityPeriod() {
            return validityPeriod;
        }

        /**
         * Setters store null as given; only the getters above apply defaults.
         */
        public void setChoose(Boolean choose) {
            this.choose = choose;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHighlightSegment(Integer highlightSegment) {
            this.highlightSegment = highlightSegment;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setMonitorDuration(Integer monitorDuration) {
            this.monitorDuration = monitorDuration;
        }

        public void setMonthNum(Integer monthNum) {
            this.monthNum = monthNum;
        }

        public void setOrgPriceAndroid(Integer orgPriceAndroid) {
            this.orgPriceAndroid = orgPriceAndroid;
        }

        public void setPriceAndroid(Integer priceAndroid) {
            this.priceAndroid = priceAndroid;
        }

        public void setPriceIos(Integer priceIos) {
            this.priceIos = priceIos;
        }

        public void setPriceSchemeId(Integer priceSchemeId) {
            this.priceSchemeId = priceSchemeId;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public void setProdType(Integer prodType) {
            this.prodType = prodType;
        }

        public void setValidityPeriod(Integer validityPeriod) {
            this.validityPeriod = validityPeriod;
        }
    }
}
