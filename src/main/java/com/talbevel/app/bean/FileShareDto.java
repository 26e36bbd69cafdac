package com.talbevel.app.bean;

import java.io.Serializable;

public class FileShareDto implements Serializable {

    private String fileName;
    private String filePath;
    private String id;
    private String topicId;
    private String blockId;
    private String resourceName;
    private String serverId;
    private String blockServerId;
    private String submitId;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setBlockServerId(String blockServerId) {
        this.blockServerId = blockServerId;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }
}
