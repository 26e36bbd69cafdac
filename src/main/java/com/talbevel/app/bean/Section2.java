/*
 * Plain holder for a titled group of TextItem2 entries with a subtitle and a note. Each of the
 * four fields has a getter and a setter and starts as null.
 */
package com.talbevel.app.bean;

import java.util.List;

public class Section2 {

    private String subtitle;

    public String getSubtitle()
    { return subtitle; }

    // Setters
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    private String title;

    public String getTitle()
    { return title; }

    // Setters
    public void setTitle(String title) {
        this.title = title;
    }
    private List<TextItem2> items;

    public List<TextItem2> getItems()
    { return items; }

    // Setters
    public void setItems(List<TextItem2> items) {
        // Stores the given list reference without copying it.
        this.items = items;
    }
    private String note;

    public String getNote()
    { return note; }

    // Setters
    public void setNote(String note) {
        this.note = note;
    }
}
