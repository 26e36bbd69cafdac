/*
 * Gson model for an attached file. Each private field binds to the JSON key named in its
 * @SerializedName, and a key absent from the JSON leaves that field null. Only getters are
 * offered, so values arrive through deserialization.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class FileAttachment {
    @SerializedName("filename")
    private String fileName = null;
    @SerializedName("file_id")
    private String fileId = null;
    @SerializedName("contentsize")
    private String contentSize = null;
    public String getFileUrl() {
        return fileUrl;
    }

    public String getContentSize() {
        return contentSize;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }


    @SerializedName("fileurl")
    private String fileUrl = null;


}
