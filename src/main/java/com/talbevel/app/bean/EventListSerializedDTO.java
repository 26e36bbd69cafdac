package com.talbevel.app.bean;

import java.io.Serializable;

public class EventListSerializedDTO implements Serializable {

    private String timestart;
    private String id;
    private String name;
    private String courseid;

    public String getTimestart() {
        return timestart;
    }

    public void setTimestart(String timestart) {
        this.timestart = timestart;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseid() {
        return courseid;
    }
}
