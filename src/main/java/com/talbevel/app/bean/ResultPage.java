/*
 * Holds one page of CourseProgress entries that Gson maps from the keys totalcount and data, plus
 * a cursor that callers set themselves.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResultPage {
    /**
     * A primitive int, so an absent totalcount key leaves 0.
     */
    @SerializedName("totalcount")
    private int totalCount;

    private String cursor;

    /**
     * Stays null when the JSON has no data key.
     */
    @SerializedName("data")
    private ArrayList<CourseProgress> data = null;

    public ArrayList<CourseProgress> getData() {
        return data;
    }

    public String getCursor() {
        return cursor;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setIgnoredCount(int val) {
    }

}
