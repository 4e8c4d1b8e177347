/*
 * Serializable data holder for the single-album response that GrowthSingleModel fetches and
 * GrowthSinglePresenter reads. The presenter branches on currentPeriod and hasHistory, so those
 * two getters, like lockStatus, turn a null field into 0. id and the string fields are returned as
 * stored and may be null.
 */
package com.uni.huluzai_parent.growthalbum.v2.bean;

import java.io.Serializable;

public class GrowthSingleBean implements Serializable {
  /**
   * Serialized instances stay readable only while this fixed id is unchanged.
   */
  private static final long serialVersionUID = -5665856434752067989L;
  private Integer currentPeriod;
  private String firstPageUrl;

  private Integer hasHistory;
  private Integer id;
  private Integer lockStatus;
  private String name;
  private String sampleUrl;
  private String url;

  public Integer getCurrentPeriod() {
    return currentPeriod ==null?0:currentPeriod;
  }

  public String getFirstPageUrl() {
    return firstPageUrl;
  }

  public Integer getHasHistory() {
    return hasHistory ==null?0:hasHistory;
  }

  /**
   * Unlike the other Integer getters, this one can return null, and unboxing a null into an int
   * throws.
   */
  public Integer getId() {
    return id;
  }

  public Integer getLockStatus() {
    return lockStatus ==null?0:lockStatus;
  }

  public String getName() {
    return name;
  }

  public String getSampleUrl() {
    return sampleUrl;
  }

  public String getUrl() {
    return url;
  }

  public void setCurrentPeriod(Integer currentPeriod) {
    this.currentPeriod = currentPeriod;
  }

  public void setFirstPageUrl(String firstPageUrl) {
    this.firstPageUrl = firstPageUrl;
  }

  public void setHasHistory(Integer hasHistory) {
    this.hasHistory = hasHistory;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setLockStatus(Integer lockStatus) {
    this.lockStatus = lockStatus;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSampleUrl(String sampleUrl) {
    this.sampleUrl = sampleUrl;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
