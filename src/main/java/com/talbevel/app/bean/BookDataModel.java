/*
 * A booking slot: date, duration and start and end times, as text. With no setters, values come in
 * only by reflection.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class BookDataModel implements Serializable {

    private String date;
    private String duration;
    private String endTime;
    private String startTime;

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
