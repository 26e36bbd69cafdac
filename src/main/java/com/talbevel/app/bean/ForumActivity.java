package com.talbevel.app.bean;

import java.io.Serializable;

public class ForumActivity implements Serializable {

    private String status;
    private String moduleCode;
    private String availableFrom;
    private String availableUntil;
    private String cmid;
    private String description;
    private String modName;
    private String resubmit;
    private String searchKeywords;
    private String serverChecksum;
    private String serverDataLocalChecksum;
    private String serverId;
    private String sizesString;
    private String type;
    private String url;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public void setAvailableUntil(String availableUntil) {
        this.availableUntil = availableUntil;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    public void setResubmit(String resubmit) {
        this.resubmit = resubmit;
    }

    public void setSearchKeywords(String searchKeywords) {
        this.searchKeywords = searchKeywords;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSizesString(String sizesString) {
        this.sizesString = sizesString;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
