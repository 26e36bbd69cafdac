package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Holds one event. timestart, id and name can be set, courseid can only be read, and the remaining
 * four fields have neither getter nor setter here.
 */
public class EventListSerializedDTO implements Serializable {

    /**
     * The start time is text, not a number, so parse it before comparing or sorting events by it.
     */
    private String timestart;
    private String id;
    private String name;
    private String courseid;
    // the Moodle event fields that DBAdapter.saveEventList stores (the calendar's tabs split on eventtype)
    private String description;
    private String eventtype;
    private String timeduration;
    private String location;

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
