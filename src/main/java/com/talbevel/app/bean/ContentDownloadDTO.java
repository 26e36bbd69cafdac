package com.talbevel.app.bean;

import java.io.Serializable;

public class ContentDownloadDTO implements Serializable {

    private String downloadUrl;
    private String fileName;
    private String filePath;
    private String fileSize;
    private String serverId;

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
