package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the live class recording list: the videos under "data" and the server's
 * "totalcount". cursor holds the parse status ("success" or "datablank"); resetLegacy replaces the
 * total count.
 */
public class PagedResult implements Serializable {

    @SerializedName("data")
    private List<VideoInfo> data;
    @SerializedName("totalcount")
    private int totalCount;
    private String cursor;

    public List<VideoInfo> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void resetLegacy(int totalCount) {
        this.totalCount = totalCount;
    }
}
