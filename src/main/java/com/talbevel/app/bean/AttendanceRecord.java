package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson maps annotated fields by the keys below. Unannotated ones (deviceId, duration, entries,
 * studentId, lateReason, location, sessionName) match JSON keys equal to their field names.
 */
public class AttendanceRecord {
    @SerializedName("attendance_datetime")
    private String attendanceDateTime;
    /**
     * This key is camelCase, unlike its neighbours, and must match the server's spelling exactly.
     */
    @SerializedName("attendanceId")
    private String attendanceId;
    @SerializedName("attendance_opentime")
    private String attendanceOpenTime;
    @SerializedName("attendance_status")
    private String attendanceStatus;
    /**
     * status, message and lastTimestamp have no getters here.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("courseid")
    private String courseId;
    @SerializedName("reason")
    private String reason;
    /**
     * "lasttimestamp" has no underscore here, while AttendanceSession reads "last_timestamp". Each
     * must match its own response.
     */
    @SerializedName("lasttimestamp")
    private String lastTimestamp;
    @SerializedName("teacher_user_id")
    private String teacherUserId;
    private String deviceId;
    private String duration;
    /**
     * Null when absent. getEntries returns this same list, so edits by callers change the record.
     */
    private ArrayList<AttendanceDetail> entries;
    private String studentId;
    private String lateReason;
    private String location;
    @SerializedName("wifi_id")
    private String wifiId;
    private String sessionName;

    public String getAttendanceDateTime() {
        return this.attendanceDateTime;
    }

    public String getAttendanceId() {
        return this.attendanceId;
    }

    public String getAttendanceOpenTime() {
        return this.attendanceOpenTime;
    }

    public String getAttendanceStatus() {
        return this.attendanceStatus;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public String getSessionName() {
        return this.sessionName;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getReason() {
        return this.reason;
    }

    public ArrayList<AttendanceDetail> getEntries() {
        return this.entries;
    }

    public String getLateReason() {
        return this.lateReason;
    }

    public String getWifiId() {
        return this.wifiId;
    }

    public String getLocation() {
        return this.location;
    }

    public String getTeacherUserId() {
        return this.teacherUserId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setAttendanceDateTime(String str) {
        this.attendanceDateTime = str;
    }

    public void setAttendanceId(String str) {
        this.attendanceId = str;
    }

    public void setAttendanceOpenTime(String str) {
        this.attendanceOpenTime = str;
    }

    public void setAttendanceStatus(String str) {
        this.attendanceStatus = str;
    }

    public void setCourseId(String str) {
        this.courseId = str;
    }

    public void setDuration(String str) {
        this.duration = str;
    }

    public void setEntries(ArrayList<AttendanceDetail> arrayList) {
        this.entries = arrayList;
    }

    public void setLateReason(String str) {
        this.lateReason = str;
    }

    public void setWifiId(String str) {
        this.wifiId = str;
    }

    public void setTeacherUserId(String str) {
        this.teacherUserId = str;
    }
}
