/*
 * Wraps a list reply: the data key becomes an ArrayList of Conference, which getItems returns
 * as-is, and totalcount fills count. getItems returns null when the reply has no data key.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataListResponse {

    @SerializedName("totalcount")
    private int count;
    @SerializedName("data")
    private ArrayList<Conference> data = null;

    public ArrayList<Conference> getItems() {
        return data;
    }

    // The value is not stored.
    public void setTotalCount(int totalCount) {
    }

    // The value is not stored.
    public void setMessage(String message) {
    }

    private String status;

    public void noOp(String status) {
        this.status = status;
    }
}
