/*
 * Holds the product catalogue returned to the payment screens: two lists of priced plans and one
 * single-price add-on. The fragments in this package read the highlight list or the monitor list
 * to fill the plan picker. They read the add-on when a price is computed per member and per month.
 * Values arrive through the setters and are read back unchanged; only the two text getters of the
 * item class derive anything.
 */
package com.uni.huluzai_parent.vip.payment.bean;

import com.uni.huluzai_parent.vip.payment.PriceUtils;

import java.util.List;

public class ProductListBean {

    /**
     * Plans shown by the highlight renewal screen; null until the setter is called.
     */
    private List<ProductItemBean> highlightProductList;

    /**
     * Plans that the monitor renewal screen filters by the number of selected members.
     */
    private List<ProductItemBean> monitorProductList;

    /**
     * Single add-on whose Android price the upgrade and seat-purchase screens multiply by member
     * count and remaining months.
     */
    private RefuelingBagBean refuelingBag;

    public List<ProductItemBean> getHighlightProductList() {
        return highlightProductList;
    }

    public List<ProductItemBean> getMonitorProductList() {
        return monitorProductList;
    }

    public RefuelingBagBean getRefuelingBag() {
        return refuelingBag;
    }

    public void setHighlightProductList(List<ProductItemBean> highlightProductList) {
        this.highlightProductList = highlightProductList;
    }

    public void setMonitorProductList(List<ProductItemBean> monitorProductList) {
        this.monitorProductList = monitorProductList;
    }

    public void setRefuelingBag(RefuelingBagBean refuelingBag) {
        this.refuelingBag = refuelingBag;
    }

    /**
     * One purchasable plan; the renewal screens show perNum as the account count and monthNum as
     * the duration, and prices are kept as strings per platform.
     */
    public static class ProductItemBean {
        private int id;
        private int prodType;
        private int perNum;
        private int monthNum;
        private String priceAndroid;
        private String priceIos;
        private String prodName;
        private String discountPriceAndroid;
        private String discountPriceIos;

        public String getDiscountPriceAndroid() {
            return discountPriceAndroid;
        }

        public String getDiscountPriceIos() {
            return discountPriceIos;
        }

        public int getId() {
            return id;
        }

        public int getMonthNum() {
            return monthNum;
        }

        /**
         * Builds the per-month label from the discounted Android price, not from priceAndroid, so
         * the two labels can show different amounts for the same plan.
         */
        public String getPerMonthText() {
            return "折合¥" + PriceUtils.format(discountPriceAndroid) + "/月";
        }

        public int getPerNum() {
            return perNum;
        }

        public String getPriceAndroid() {
            return priceAndroid;
        }

        public String getPriceIos() {
            return priceIos;
        }

        /**
         * Formats the Android list price; appending an empty string makes the result a String
         * whatever format returns, and the renewal screens put this value into both price labels.
         */
        public String getPriceText() {
            return PriceUtils.format(priceAndroid) + "";
        }

        public String getProdName() {
            return prodName;
        }

        public int getProdType() {
            return prodType;
        }

        public void setDiscountPriceAndroid(String discountPriceAndroid) {
            this.discountPriceAndroid = discountPriceAndroid;
        }

        public void setDiscountPriceIos(String discountPriceIos) {
            this.discountPriceIos = discountPriceIos;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMonthNum(int monthNum) {
            this.monthNum = monthNum;
        }

        public void setPerNum(int perNum) {
            this.perNum = perNum;
        }

        public void setPriceAndroid(String priceAndroid) {
            this.priceAndroid = priceAndroid;
        }

        public void setPriceIos(String priceIos) {
            this.priceIos = priceIos;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public void setProdType(int prodType) {
            this.prodType = prodType;
        }
    }

    /**
     * Add-on with one unit price per platform held as a double; the screens turn price times
     * months times members into a string before formatting it.
     */
    public static class RefuelingBagBean {

        private int id;
        private int prodType;
        private int month;
        private double priceAndroid;
        private double priceIos;

        public int getId() {
            return id;
        }

        public int getMonth() {
            return month;
        }

        public double getPriceAndroid() {
            return priceAndroid;
        }

        public double getPriceIos() {
            return priceIos;
        }

        public int getProdType() {
            return prodType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setPriceAndroid(double priceAndroid) {
            this.priceAndroid = priceAndroid;
        }

        public void setPriceIos(double priceIos) {
            this.priceIos = priceIos;
        }

        public void setProdType(int prodType) {
            this.prodType = prodType;
        }
    }
}
