package com.talbevel.app.bean;

import java.util.ArrayList;

/**
 * Carries one reply of events on top of ServerListArrayDTO: an int totalcount, the events, and
 * maxdate as text. data and maxdate have no setters.
 */
public class EventListArraySerializedDTO extends ServerListArrayDTO {

    private int totalcount;
    private ArrayList<EventListSerializedDTO> data;
    private String maxdate;

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public ArrayList<EventListSerializedDTO> getData() {
        return data;
    }

    public String getMaxdate() {
        return maxdate;
    }
}
