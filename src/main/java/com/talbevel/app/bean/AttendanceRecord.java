/*
 * Models one attendance row as Gson maps it from JSON. Most keys are renamed through
 * SerializedName, while deviceId, duration, entries, studentId, lateReason, location and
 * sessionName are unannotated and take their keys from the field names under the Gson instance's
 * naming policy. Every value is kept as text except entries, which is a list of AttendanceDetail
 * objects. Accessors only read and write fields. status, message and lastTimestamp have no getter
 * or setter in this class.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendanceRecord {
    @SerializedName("attendance_datetime")
    private String attendanceDateTime;
    /**
     * The annotation names the same key as the field, so renaming the field still reads the JSON
     * key "attendanceId".
     */
    @SerializedName("attendanceId")
    private String attendanceId;
    @SerializedName("attendance_opentime")
    private String attendanceOpenTime;
    @SerializedName("attendance_status")
    private String attendanceStatus;
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("courseid")
    private String courseId;
    @SerializedName("reason")
    private String reason;
    @SerializedName("lasttimestamp")
    private String lastTimestamp;
    @SerializedName("teacher_user_id")
    private String teacherUserId;
    /**
     * Unannotated, so its JSON key follows the field name under the Gson naming policy.
     */
    private String deviceId;
    private String duration;
    /**
     * Null when the reply has no entries key. getEntries returns this same list object, so changes
     * a caller makes to it show in this record.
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

    /**
     * reason comes from the JSON key "reason". lateReason is a separate field with its own key and
     * setter, while reason has no setter.
     */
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

    public void setAttendanceDateTime(String attendanceDateTime) {
        this.attendanceDateTime = attendanceDateTime;
    }

    public void setAttendanceId(String attendanceId) {
        this.attendanceId = attendanceId;
    }

    public void setAttendanceOpenTime(String attendanceOpenTime) {
        this.attendanceOpenTime = attendanceOpenTime;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEntries(ArrayList<AttendanceDetail> entries) {
        this.entries = entries;
    }

    public void setLateReason(String lateReason) {
        this.lateReason = lateReason;
    }

    public void setWifiId(String wifiId) {
        this.wifiId = wifiId;
    }

    public void setTeacherUserId(String teacherUserId) {
        this.teacherUserId = teacherUserId;
    }
}
