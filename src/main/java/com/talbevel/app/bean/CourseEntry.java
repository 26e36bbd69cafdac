/*
 * Holds one entry's id, name, code, start and end times, teacher and location, all strings set and
 * read through plain accessors.
 */
package com.talbevel.app.bean;

public class CourseEntry {

    private String id;
    private String name;
    private String code;
    /**
     * The times are stored as strings in whatever format the caller gives; nothing here parses or
     * compares them.
     */
    private String startTime;
    private String endTime;
    private String teacher;
    private String location;


    public String getStartTime() {
        return startTime;
    }

    public String getName() {
        return name;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getLocation() {
        return location;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }


    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The parameter is named summary, but the value is stored in name, so getName returns whatever
     * is passed here.
     */
    public void setName(String summary) {
        this.name = summary;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    // The following setters do not store their value.
    public void setDescription(String description) {
    }

    public void setColor(String color) {
    }
}
