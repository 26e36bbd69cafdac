/*
 * A read-only view of one attendance row as the server sends it. Every field is bound to a
 * snake_case JSON key and is exposed only through a getter, so instances are filled by Gson rather
 * than by setters. Ids, status, type, the date values and the validation marker are boxed
 * Integers, while the codes, lat_long and is_deleted stay strings.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceRecord2 {

    /**
     * A boxed Integer keeps a missing or null JSON value as null. Assigning any of these getters
     * to an int unboxes it and throws NullPointerException in that case.
     */
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    @SerializedName("group_id")
    @Expose
    private Integer groupId;
    @SerializedName("teacher_id")
    @Expose
    private Integer teacherId;
    @SerializedName("student_id")
    @Expose
    private Integer studentId;
    @SerializedName("attendance_status")
    @Expose
    private Integer attendanceStatus;
    @SerializedName("attendance_code")
    @Expose
    private String attendanceCode;
    @SerializedName("security_code")
    @Expose
    private String securityCode;
    @SerializedName("attendance_type")
    @Expose
    private Integer attendanceType;
    @SerializedName("attendance_date")
    @Expose
    private Integer attendanceDate;
    @SerializedName("attendance_modified_date")
    @Expose
    private Integer attendanceModifiedDate;
    @SerializedName("is_validated_by_teacher")
    @Expose
    private Integer validatedByTeacher;
    @SerializedName("teacher_validation_date")
    @Expose
    private Integer teacherValidationDate;
    @SerializedName("lat_long")
    @Expose
    private String latLong;
    /**
     * is_deleted is kept as a String, unlike the numeric fields, so getDeleted has to be compared
     * as text.
     */
    @SerializedName("is_deleted")
    @Expose
    private String deleted;

    public String getAttendanceCode() {
        return attendanceCode;
    }

    public Integer getAttendanceDate() {
        return attendanceDate;
    }

    public Integer getAttendanceModifiedDate() {
        return attendanceModifiedDate;
    }

    public Integer getAttendanceStatus() {
        return attendanceStatus;
    }

    public Integer getAttendanceType() {
        return attendanceType;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public Integer getValidatedByTeacher() {
        return validatedByTeacher;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getLatLong() {
        return latLong;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public Integer getTeacherId() {
        return teacherId;
    }
}
