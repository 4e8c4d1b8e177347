/*
 * Describes one relative on the see-baby member list, with the selection and checkability state
 * that the payment fragments change before handing the list to the adapter. A monitorFlag of 1
 * marks a member who already has monitor access: the seat-purchase screen disables such members
 * and the monitor renewal screen preselects them.
 */
package com.uni.huluzai_parent.vip.payment.bean;

public class RelativeListBean {

    private int memberId;
    private String relaName;
    private boolean isSelected;
    private int highlightFlag;
    private int monitorFlag;
    private String monitorExpireTime;
    /**
     * Defaults to true, so a member stays checkable unless a screen calls setEnableCheck(false).
     */
    private boolean enableCheck = true;

    public int getHighlightFlag() {
        return highlightFlag;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getMonitorExpireTime() {
        return monitorExpireTime;
    }

    public int getMonitorFlag() {
        return monitorFlag;
    }

    public String getRelaName() {
        return relaName;
    }

    public boolean isEnableCheck() {
        return enableCheck;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setEnableCheck(boolean enableCheck) {
        this.enableCheck = enableCheck;
    }

    public void setHighlightFlag(int highlightFlag) {
        this.highlightFlag = highlightFlag;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setMonitorExpireTime(String monitorExpireTime) {
        this.monitorExpireTime = monitorExpireTime;
    }

    public void setMonitorFlag(int monitorFlag) {
        this.monitorFlag = monitorFlag;
    }

    public void setRelaName(String relaName) {
        this.relaName = relaName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
