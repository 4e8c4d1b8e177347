/*
 * Holds the upload reply; ParentPresenter reads only relatePath and passes it on as the new head
 * image.
 */
package com.uni.huluzai_parent.info.parent;

public class ParentInfoUploadBean {
  private String relatePath;
  private String saveAbsPath;
  /**
   * Typed as Object, so its shape is left to the parser, and nothing shown here reads it.
   */
  private Object result;

  public String getRelatePath() {
    return relatePath;
  }

  public Object getResult() {
    return result;
  }

  public String getSaveAbsPath() {
    return saveAbsPath;
  }

  public void setRelatePath(String relatePath) {
    this.relatePath = relatePath;
  }

  public void setResult(Object result) {
    this.result = result;
  }

  public void setSaveAbsPath(String saveAbsPath) {
    this.saveAbsPath = saveAbsPath;
  }
}
