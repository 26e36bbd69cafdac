package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Pairs a course id with a web-access value; the course id is written with setCourseId and read
 * back with getCourse.
 */
public class InviteCommissionDto implements Serializable {
    private String webAccess;
    private String courseId;

    public String getCourse() {
        return courseId;
    }

    public String getWebAccess() {
        return webAccess;
    }

    public void setWebAccess(String webAccess) {
        this.webAccess = webAccess;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
