/*
 * Plain data holder for one album entry in the album list response. GrowthListPresenter turns the
 * JSON list into these objects through GsonUtils and hands the whole list to the view. Each field
 * has a getter and setter with no checks.
 */
package com.uni.huluzai_parent.growthalbum.v2.bean;

public class GrowthListBean {
    private String firstPageUrl;
    /**
     * id and lockStatus are primitive ints, so a value missing from the JSON reads as 0, not null.
     */
    private int id;
    private int lockStatus;
    private String name;
    private String publishTime;
    private String url;




    public String getFirstPageUrl() {
        return firstPageUrl;
    }

    public int getId() {
        return id;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public String getName() {
        return name;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getUrl() {
        return url;
    }

    public void setFirstPageUrl(String firstPageUrl) {
        this.firstPageUrl = firstPageUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
