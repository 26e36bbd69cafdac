/*
 * Holds one page of an attendance list reply as Gson reads it. It carries AttendanceRecord rows
 * from the JSON key "data", a total-records count kept as text from "totalrecords", and a page
 * token read from "pageToken" or set by callers.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendanceListResponse {
    @SerializedName("data")
    private ArrayList<AttendanceRecord> records = null;
    private String pageToken;
    @SerializedName("totalrecords")
    private String totalRecords;

    public ArrayList<AttendanceRecord> getRecords() {
        return records;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }

    public String getPageToken() {
        return this.pageToken;
    }

    public String getTotalRecords() {
        return this.totalRecords;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }
}
