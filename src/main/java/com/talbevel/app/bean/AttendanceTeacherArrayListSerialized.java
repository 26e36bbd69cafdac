package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Teacher attendance reply: the attendance rows under "data" (kept as read, one JSON object each,
 * so every server key reaches the attendance table) and the server's "totalcount". status is set
 * by the parser ("success" or "datablank").
 */
public class AttendanceTeacherArrayListSerialized implements Serializable {

    @SerializedName("data")
    private List<Object> attendanceList;
    @SerializedName("totalcount")
    private String totalCount;
    private String status;

    public List<Object> getAttendanceList() {
        return attendanceList;
    }

    public List<Object> getAttendanceData() {
        return attendanceList;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalcount(String totalcount) {
        this.totalCount = totalcount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
