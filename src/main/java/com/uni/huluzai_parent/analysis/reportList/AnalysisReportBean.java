/*
 * Holds one report row as Gson parses it from the report list JSON; the adapter reads it to choose
 * the row's label, red point and tap action.
 */
package com.uni.huluzai_parent.analysis.reportList;

public class AnalysisReportBean {

    /**
     * Gson matches these field names to the JSON keys, so renaming a field leaves that value
     * unfilled.
     */
    private String reportName;
    private String reportUrl;
    private String reportId;
    /**
     * 1 means read, which hides the row's red point; any other value shows it.
     */
    private int readStatus;
    // 1 表示未解锁
    private int lockStatus;

    public int getLockStatus() {
        return lockStatus;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

}
