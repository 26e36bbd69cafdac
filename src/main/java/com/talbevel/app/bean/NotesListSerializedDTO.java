/*
 * Holds one note entry of NoteListArraySerializedDTO's data list: modified time, course id, full
 * name, sticky id, topic, description, subject and user id, all as text behind plain accessors
 * with no checks.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class NotesListSerializedDTO implements Serializable {

    /**
     * A time kept as a String; nothing here parses it, so comparing two values as text compares
     * characters, not times.
     */
    private String timemodified;
    private String courseid;
    private String fullname;
    private String stickyid;
    private String topicid;
    /**
     * description and subject are separate fields with no fallback between them, unlike
     * NotesListDTO, whose getters try other fields.
     */
    private String description;
    private String subject;
    private String userid;
    private String isTeacher;

    public String getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(String timemodified) {
        this.timemodified = timemodified;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getStickyid() {
        return stickyid;
    }

    public void setStickyid(String stickyid) {
        this.stickyid = stickyid;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
