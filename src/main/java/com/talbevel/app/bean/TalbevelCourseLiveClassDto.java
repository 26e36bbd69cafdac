package com.talbevel.app.bean;

import java.io.Serializable;

public class TalbevelCourseLiveClassDto implements Serializable {

    private String liveClasses;
    private String responseToken;
    private long totalRecords;
    private String status;
    private String expectedToken;
    private String courseId;
    private String serverChecksum;
    private String serverDataLocalChecksum;
    private int totalcount;

    public String getLiveClasses() {
        return liveClasses;
    }

    public String getResponseToken() {
        return responseToken;
    }

    public long getTotalRecords() {
        return totalRecords;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpectedToken() {
        return expectedToken;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }
}
