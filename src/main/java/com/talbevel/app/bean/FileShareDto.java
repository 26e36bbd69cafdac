package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * One shared file queued for upload: the local file_share row id, its topic and block, and the
 * file's name and path. The file name is what the upload sends as the resource name.
 */
public class FileShareDto implements Serializable {

    private String id;
    private String topicId;
    private String blockId;
    private String fileName;
    private String filePath;
    private String serverId;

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

    public void setBlockServerId(String blockServerId) {
        this.blockId = blockServerId;
    }

    public String getResourceName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getServerId() {
        return serverId;
    }

    public void setSubmitId(String submitId) {
        this.serverId = submitId;
    }
}
