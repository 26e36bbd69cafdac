/*
 * Parses a class-status reply with four JSON keys (status, classid, cmid and message) into fields
 * that are read through getters only. The three numbers are boxed Integers, so an absent key
 * yields null rather than 0.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassStatusResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("classid")
    @Expose
    private Integer classId;
    @SerializedName("cmid")
    @Expose
    private Integer cmId;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getClassId() {
        return classId;
    }

    public Integer getCmId() {
        return cmId;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
