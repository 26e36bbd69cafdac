/*
 * Holds a list of CourseEntry items that starts empty, so getItems returns an empty list rather
 * than null until setItems replaces it.
 */
package com.talbevel.app.bean;

import java.util.ArrayList;

public class EventList {

    private ArrayList<CourseEntry> items = new ArrayList<>();


    public EventList() {
        new ArrayList<CourseEntry>();
    }

    public ArrayList<CourseEntry> getItems() {
        return items;
    }

    public void setItems(ArrayList<CourseEntry> items) {
        this.items = items;
    }

    // Does not store the value.
    public void setEvents(ArrayList<CourseEntry> events) {
    }

}
