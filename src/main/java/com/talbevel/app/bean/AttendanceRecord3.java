/*
 * Represents one attendance entry that moves between JSON, using the snake-case keys in its
 * SerializedName annotations, and code that fills fields one by one through setters. The fields
 * isRemote, isSync, isDeleted and isValidated hold ints rather than booleans, while markByTeacher
 * is a real boolean. A second group of fields without annotations (ignoreL, validationStatus and
 * code) sits at the end: ignoreL has only a setter, and validationStatus and code have only
 * getters.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class AttendanceRecord3 {


 /**
  * The id, like the group, course, student and teacher ids, is kept as a string, not a number.
  */
 @SerializedName("id")
 private String id;
 @SerializedName("group_server_id")
 private String groupServerId;
 @SerializedName("course_server_id")
 private String courseServerId;
 @SerializedName("student_id")
 private String studentId;
 /**
  * teacherId has a setter but no getter in this class.
  */
 @SerializedName("teacher_id")
 private String teacherId;
 @SerializedName("security_code")
 private String securityCode;
 @SerializedName("attendance_code")
 private String attendanceCode;
 /**
  * Read as a number; when the key is absent it stays 0.
  */
 @SerializedName("attendance_status")
 private int attendanceStatus;
 @SerializedName("attendance_time")
 private String attendanceTime;
 /**
  * An int flag, so an explicit 0 and a missing key both read back as 0 and cannot be told apart.
  */
 @SerializedName("is_remote")
 private int isRemote;
 @SerializedName("lat_lng")
 private String latLng;
 /**
  * The only boolean among the status fields. It has no getter or setter, so only JSON reading and
  * writing touch it.
  */
 @SerializedName("mark_by_teacher")
 private boolean markByTeacher;
 /**
  * Kept as an int like the other is-fields; setIsSync and getIsSync pass it through unchanged.
  */
 @SerializedName("is_sync")
 private int isSync;
 @SerializedName("is_deleted")
 private int isDeleted;
 @SerializedName("modified_time")
 private String modifiedTime;
 @SerializedName("is_validated")
 private int isValidated;
 @SerializedName("attendance_modified_time")
 private String attendanceModifiedTime;
 @SerializedName("created_date")
 private String createdDate;
 @SerializedName("firstname")
 private String firstName;
 @SerializedName("lastname")
 private String lastName;
 @SerializedName("role")
 private String role;
 /**
  * Can only be filled by deserialization, because setUsername discards its argument.
  */
 @SerializedName("username")
 private String username;
 /**
  * courseId has no accessor, so only JSON reading and writing touch it.
  */
 @SerializedName("courseid")
 private String courseId;

  public void setIsRemote(int isRemote) {
        this.isRemote = isRemote;
    }

  public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

  public void setIsValidated(int isValidated) {
        this.isValidated = isValidated;
    }

  public void setLastName(String lastName) {
        this.lastName = lastName;
    }

  public void setLatLng(String latLng) {
        this.latLng = latLng;
    }

  public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

  public void setId(String id) {
        this.id = id;
    }

  public void setRole(String role) {
        this.role = role;
    }

  public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

  public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

  public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

  public String getAttendanceCode() {
        return attendanceCode;
    }

  public int getAttendanceStatus() {
        return attendanceStatus;
    }

  public String getAttendanceTime() {
        return attendanceTime;
    }

  public String getCourseServerId() {
        return courseServerId;
    }

  public String getCreatedDate() {
        return createdDate;
    }

  public String getFirstName() {
        return firstName;
    }

  public String getGroupServerId() {
        return groupServerId;
    }

  public int getIsDeleted() {
        return isDeleted;
    }

  public int getIsRemote() {
        return isRemote;
    }

  public int getIsSync() {
        return isSync;
    }

  public int getIsValidated() {
        return isValidated;
    }

  public String getLastName() {
        return lastName;
    }

  public String getLatLng() {
        return latLng;
    }

  public String getModifiedTime() {
        return modifiedTime;
    }

  public String getId() {
        return id;
    }

  public String getRole() {
        return role;
    }

  public String getSecurityCode() {
        return securityCode;
    }

  public String getStudentId() {
        return studentId;
    }

  public void setAttendanceCode(String attendanceCode) {
        this.attendanceCode = attendanceCode;
    }

  public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

  public void setAttendanceTime(String attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

  public void setCourseServerId(String courseServerId) {
        this.courseServerId = courseServerId;
    }

  public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;

  }

  public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

  public void setGroupServerId(String groupServerId) {
        this.groupServerId = groupServerId;
    }

  public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

  // Does not store the value.
  public void setUsername(String username) {
    }

    /**
     * Written through setIgnoreL; no method in this class reads it.
     */
    private String ignoreL;
    /**
     * Has no setter, so it stays 0 unless deserialization fills it.
     */
    private int validationStatus;
    /**
     * Read-only like validationStatus; it stays null unless deserialization fills it.
     */
    private String code;

    public void setIgnoreL(String ignoreL) {
        this.ignoreL = ignoreL;
    }

    public int getValidationStatus() {
        return validationStatus;
    }

    public String getCode() {
        return code;
    }
}
