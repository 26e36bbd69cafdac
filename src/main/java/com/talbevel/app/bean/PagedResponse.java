/*
 * Holds a paged badge reply with status, totalcount, message and a data list of BadgeInfo. status
 * and totalCount can also be set locally, and getItems returns the parsed list, or null if the
 * data key was absent.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PagedResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("totalcount")
    private int totalCount;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<BadgeInfo> data;

    public ArrayList<BadgeInfo> getItems() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


}
