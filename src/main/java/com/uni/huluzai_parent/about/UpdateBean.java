package com.uni.huluzai_parent.about;

/**
 * Version check answer. updateType: null or 0 no prompt, 1 optional, 2 forced.
 */
public class UpdateBean {
    private Integer updateType;
    private String version;
    private String versionInfo;
    private String url;

    public Integer getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
