/*
 * A read-only file descriptor filled from the JSON keys file_id, filename, fileurl and
 * contentsize. contentSize is a boxed Integer, so it is null when its key is missing and must be
 * checked before unboxing.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileInfo {

    @SerializedName("file_id")
    @Expose
    private String fileId;
    @SerializedName("filename")
    @Expose
    private String fileName;
    @SerializedName("fileurl")
    @Expose
    private String fileUrl;
    @SerializedName("contentsize")
    @Expose
    private Integer contentSize;

    public Integer getContentSize() {
        return contentSize;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

}
