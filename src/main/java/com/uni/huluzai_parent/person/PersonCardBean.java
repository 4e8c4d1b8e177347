/*
 * Card coupon counts plus a minimum remaining term, held in boxed fields so that missing values
 * stay null. Most getters turn null into zero.
 */
package com.uni.huluzai_parent.person;

/**
 * 卡劵数量信息
 */
public class PersonCardBean {

    private Integer monitorCount;
    private Integer classVideoCount;
    private Integer growthCount;
    private Integer aiCount;
    private Integer highlightCount;
    /**
     * Long rather than Integer; its getter returns 0L when the value is unset.
     */
    private Long minRemainingTerm;

    public Integer getAiCount() {
        return aiCount == null ? 0 : aiCount;
    }

    /**
     * Unlike the other getters, this one can return null, so a caller that unboxes it must check
     * first.
     */
    public Integer getClassVideoCount() {
        return classVideoCount;
    }

    public Integer getGrowthCount() {
        return growthCount == null ? 0 : growthCount;
    }

    public Integer getHighlightCount() {
        return highlightCount == null ? 0 : highlightCount;
    }

    public Long getMinRemainingTerm() {
        return (minRemainingTerm == null) ? 0L : minRemainingTerm;
    }

    public Integer getMonitorCount() {
        return monitorCount == null ? 0 : monitorCount;
    }

    public void setAiCount(Integer aiCount) {
        this.aiCount = aiCount;
    }

    public void setClassVideoCount(Integer classVideoCount) {
        this.classVideoCount = classVideoCount;
    }

    public void setGrowthCount(Integer growthCount) {
        this.growthCount = growthCount;
    }

    public void setHighlightCount(Integer highlightCount) {
        this.highlightCount = highlightCount;
    }

    public void setMinRemainingTerm(Long minRemainingTerm) {
        this.minRemainingTerm = minRemainingTerm;
    }

    public void setMonitorCount(Integer monitorCount) {
        this.monitorCount = monitorCount;
    }
}
