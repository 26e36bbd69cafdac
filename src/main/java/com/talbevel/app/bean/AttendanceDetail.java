/*
 * Carries one student's attendance entry. The annotated fields at the top take JSON keys such as
 * attendance_opentime and student_userid. The rest hold local state: numbered extras, a flag, the
 * BSSID, an end time, a name, an email, an update marker and a sync flag. Several accessors are
 * aliases over one field, so a write through one name changes what the others return. The student
 * user id, email, student name, wifi id and update marker are each reachable under two or three
 * names. Nothing is checked, and every value, null included, is stored and returned as given.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class AttendanceDetail {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("attendanceId")
    private String attendanceId;
    @SerializedName("attendance_opentime")
    private String attendanceOpenTime;
    @SerializedName("attendance_status")
    private String attendanceStatus;
    @SerializedName("courseid")
    private String courseId;
    @SerializedName("reason")
    private String reason;
    /**
     * studentUserId is the one slot behind getStudentUserId, getStudentId, setStudentUserId and
     * setUserId. For example, setUserId("42") makes getStudentId() return "42".
     */
    @SerializedName("student_userid")
    private String studentUserId;
    @SerializedName("attendance_date")
    private String attendanceDate;
    /**
     * studentWifiId is returned by both getStudentWifiId and getWifiId, and it is a separate field
     * from wifiBssid below.
     */
    @SerializedName("student_wifi_id")
    private String studentWifiId;
    @SerializedName("last_timestamp")
    private String lastTimestamp;
    /**
     * secondExtra to firstExtra are plain slots with no JSON key annotation, so their meaning is
     * set by whoever fills them.
     */
    private String secondExtra;
    private String thirdExtra;
    private String fourthExtra;
    private boolean flag;
    private String fifthExtra;
    private String sixthExtra;
    private String firstExtra;

    public void setSecondExtra(String secondExtra) {
        this.secondExtra = secondExtra;
    }

    public void setThirdExtra(String thirdExtra) {
        this.thirdExtra = thirdExtra;
    }

    public void setFifthExtra(String fifthExtra) {
        this.fifthExtra = fifthExtra;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getSixthExtra() {
        return sixthExtra;
    }

    public String getAttendanceId() {
        return attendanceId;
    }

    public String getAttendanceOpenTime() {
        return attendanceOpenTime;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getFourthExtra() {
        return fourthExtra;
    }

    public String getReason() {
        return reason;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public String getStudentWifiId() {
        return studentWifiId;
    }

    public String getSecondExtra() {
        return secondExtra;
    }

    public String getFirstExtra() {
        return firstExtra;
    }

    public String getThirdExtra() {
        return thirdExtra;
    }

    public String getFifthExtra() {
        return fifthExtra;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public void setSixthExtra(String sixthExtra) {
        this.sixthExtra = sixthExtra;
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

    public void setFourthExtra(String fourthExtra) {
        this.fourthExtra = fourthExtra;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setStudentUserId(String studentUserId) {
        this.studentUserId = studentUserId;
    }

    public void setStudentWifiId(String studentWifiId) {
        this.studentWifiId = studentWifiId;
    }

    private String wifiBssid;
    private String endTime;
    private String studentName;
    /**
     * attendanceUpdated is the marker behind both isChanged and isStatusChanged, so
     * setAttendanceUpdated(true) makes each of them return true.
     */
    private boolean attendanceUpdated;
    /**
     * email backs getEmail, getStudentEmail, setEmail and setFieldO alike.
     */
    private String email;
    /**
     * syncFlag is written by setSyncFlag and read back through getSyncStatus, not through a getter
     * named after the field.
     */
    private String syncFlag;

    public String getWifiBssid() {
        return wifiBssid;
    }

    public void setWifiBssid(String wifiBssid) {
        this.wifiBssid = wifiBssid;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStudentId() {
        return studentUserId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setAttendanceUpdated(boolean attendanceUpdated) {
        this.attendanceUpdated = attendanceUpdated;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStudentEmail() {
        return email;
    }

    public boolean isChanged() {
        return attendanceUpdated;
    }

    public void setSyncFlag(String syncFlag) {
        this.syncFlag = syncFlag;
    }

    public String getSyncStatus() {
        return syncFlag;
    }

    public String getWifiId() {
        return studentWifiId;
    }

    /**
     * setFieldN and setFieldO write the same fields as setStudentName and setEmail, so a later
     * call to either named setter overwrites what the lettered one stored.
     */
    public void setFieldN(String fieldN) {
        this.studentName = fieldN;
    }

    public void setFieldO(String fieldO) {
        this.email = fieldO;
    }

    public boolean isStatusChanged() {
        return attendanceUpdated;
    }

    /**
     * Writes the same field as setStudentUserId, and the last call of either wins.
     */
    public void setUserId(String userId) {
        this.studentUserId = userId;
    }
}
