package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Records one course enrolment as strings: the course id, enrolment status, time enrolled and
 * representative, plus a sync status that can be set but has no getter here.
 */
public class EnrolledStudentCourse implements Serializable {

    private String courseId;
    private String representative;
    private String enrolStatus;
    private String syncStatus;
    private String timeEnrolled;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Returns timeEnrolled under the enrolment-date name; setTimeEnrolled is the matching setter.
     */
    public String getEnrollmentDate() {
        return timeEnrolled;
    }

    /**
     * Reads enrolStatus, which setEnrolStatus writes.
     */
    public String getEnrollmentStatus() {
        return enrolStatus;
    }

    public String getRepresentative() {
        return representative;
    }

    public void setEnrolStatus(String enrolStatus) {
        this.enrolStatus = enrolStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setTimeEnrolled(String timeEnrolled) {
        this.timeEnrolled = timeEnrolled;
    }
}
