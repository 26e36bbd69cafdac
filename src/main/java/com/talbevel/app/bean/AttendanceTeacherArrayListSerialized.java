package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendanceTeacherArrayListSerialized implements Serializable {

    private String totalCount;
    private String status;
    private String attendanceData;
    private ArrayList<String> attendanceList;
    private String totalcount;

    public String getTotalCount() {
        return totalCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAttendanceData() {
        return attendanceData;
    }

    public ArrayList<String> getAttendanceList() {
        return attendanceList;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }
}
