/*
 * Gson-mapped file entry with a download URL from "fileurl" and a size from "contentsize", both
 * kept as unparsed strings.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class ContentFile {

    @SerializedName("contentsize")
    private String contentSize;

    public String getContentSize()
    { return contentSize; }
    @SerializedName("fileurl")
    private String fileUrl;

    public String getFileUrl()
    { return fileUrl; }
}
