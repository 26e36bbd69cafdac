/*
 * Holds one page of a course attendance reply. It carries AttendanceSession rows from "data", a
 * total kept as text from "totalrecords", and a page token read from "pageToken" under the Gson
 * naming policy or set by callers.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CourseAttendanceResponse {
    @SerializedName("data")
    private ArrayList<AttendanceSession> sessions = null;
    private String pageToken;
    @SerializedName("totalrecords")
    private String totalRecords;

    public ArrayList<AttendanceSession> getSessions() {
        return sessions;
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
