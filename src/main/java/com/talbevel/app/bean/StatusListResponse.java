/*
 * Parses a status and a data list of MeetingHostInfo. The list is null when the data key is
 * absent, and the boxed status can also be null.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<MeetingHostInfo> items = null;

    public List<MeetingHostInfo> getItems() {
        return items;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * The same list as getItems: the entries read from "data".
     */
    public List<MeetingHostInfo> getData() {
        return items;
    }
}
