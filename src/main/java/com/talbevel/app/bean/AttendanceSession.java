/*
 * Holds one attendance session from a course attendance reply, with renamed JSON keys such as
 * "att_uid" and "attendance_date" mapped by Gson. The class has only getters, so its values come
 * from deserialization. status, message and lastTimestamp are read from JSON but have no accessor
 * here.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class AttendanceSession {
    @SerializedName("att_uid")
    private String attendanceUid;
    @SerializedName("attendance_date")
    private String attendanceDate;
    @SerializedName("attendance_opentime")
    private String attendanceOpenTime;
    @SerializedName("courseid")
    private String courseId;
    /**
     * Unannotated, so its JSON key follows the field name under the Gson naming policy.
     */
    private String note;

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    @SerializedName("last_timestamp")
    private String lastTimestamp;

    @SerializedName("wifi_id")
    private String wifiId;

    @SerializedName("userid")
    private String userId;

    public String getAttendanceDate() {
        return this.attendanceDate;
    }

    public String getAttendanceUid() {
        return this.attendanceUid;
    }

    public String getAttendanceOpenTime() {
        return this.attendanceOpenTime;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public String getNote() {
        return this.note;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getWifiId() {
        return this.wifiId;
    }
}
