/*
 * Holds the sign-status response that GrowUpModel asks NetClient to produce and that
 * GrowUpActivity reads to drive the screen. It only has getters and setters with no checks, so an
 * absent value stays at Java's default of 0 or null.
 */
package com.uni.huluzai_parent.growthalbum.v1;

public class GrowUpBean {
    private String childName;
    /**
     * 0 keeps the sign-in screen; any other value makes the activity forward to the growth video
     * and close.
     */
    private int display;
    private String exampleVideo;
    private String exampleVideoImg;
    private int growthVideoId;
    private String growthVideoImg;
    private int growthVideoSaveStatus;
    private String growthVideoUrl;
    /**
     * 0 is treated as "no recommended video", and the sign button then only shows a toast.
     */
    private int recommendVideoId;
    /**
     * Days signed so far; compared with each day number 1–7 and with totalSign.
     */
    private int signNum;
    /**
     * 0 means today's sign is still open, which enables the sign button when fewer than 7 days are
     * signed.
     */
    private int signStatus;
    /**
     * Lock label text shown when completed or not yet started.
     */
    private String signUnOpenDoc;
    /**
     * Lock label text shown while signing is in progress.
     */
    private String unSignDoc;
    /**
     * Text handed to the popup when the completed title link is tapped.
     */
    private String signUnOpenFrameDoc;
    /**
     * Days needed to unlock; the shown remainder is totalSign minus signNum.
     */
    private int totalSign;

    public String getChildName() {
        return childName;
    }

    public int getDisplay() {
        return display;
    }

    public String getExampleVideo() {
        return exampleVideo;
    }

    public String getExampleVideoImg() {
        return exampleVideoImg;
    }

    public int getGrowthVideoId() {
        return growthVideoId;
    }

    public String getGrowthVideoImg() {
        return growthVideoImg;
    }

    public int getGrowthVideoSaveStatus() {
        return growthVideoSaveStatus;
    }

    public String getGrowthVideoUrl() {
        return growthVideoUrl;
    }

    public int getRecommendVideoId() {
        return recommendVideoId;
    }

    public int getSignNum() {
        return signNum;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public String getSignUnOpenDoc() {
        return signUnOpenDoc;
    }

    public String getSignUnOpenFrameDoc() {
        return signUnOpenFrameDoc;
    }

    public int getTotalSign() {
        return totalSign;
    }

    public String getUnSignDoc() {
        return unSignDoc;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setExampleVideo(String exampleVideo) {
        this.exampleVideo = exampleVideo;
    }

    public void setExampleVideoImg(String exampleVideoImg) {
        this.exampleVideoImg = exampleVideoImg;
    }

    public void setGrowthVideoId(int growthVideoId) {
        this.growthVideoId = growthVideoId;
    }

    public void setGrowthVideoImg(String growthVideoImg) {
        this.growthVideoImg = growthVideoImg;
    }

    public void setGrowthVideoSaveStatus(int growthVideoSaveStatus) {
        this.growthVideoSaveStatus = growthVideoSaveStatus;
    }

    public void setGrowthVideoUrl(String growthVideoUrl) {
        this.growthVideoUrl = growthVideoUrl;
    }

    public void setRecommendVideoId(int recommendVideoId) {
        this.recommendVideoId = recommendVideoId;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public void setSignUnOpenDoc(String signUnOpenDoc) {
        this.signUnOpenDoc = signUnOpenDoc;
    }

    public void setSignUnOpenFrameDoc(String signUnOpenFrameDoc) {
        this.signUnOpenFrameDoc = signUnOpenFrameDoc;
    }

    public void setTotalSign(int totalSign) {
        this.totalSign = totalSign;
    }

    public void setUnSignDoc(String unSignDoc) {
        this.unSignDoc = unSignDoc;
    }
}
