/*
 * A course module made of text fields and a list of KeyValueRecord items. notes and title have
 * getters; the other fields are filled through setters.
 */
package com.talbevel.app.bean;

import java.util.List;
import java.io.Serializable;
import java.util.ArrayList;

public class CourseModule implements Serializable {

    /**
     * notes and note are separate fields with separate setters; setting one leaves the other
     * unchanged.
     */
    private String notes;
    private String title;
    private String caption;
    private String code;
    private String extra;
    private String footer;
    /**
     * items keeps the list passed to setItems, not a copy, so later changes by the caller show in
     * this object.
     */
    private List<KeyValueRecord> items;
    private String key;
    private String label;
    private String note;
    private String subtitle;
    private String summary;
    private String tag;
    private String url;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    /**
     * A null list is stored as is; no empty list replaces it.
     */
    public void setItems(List<KeyValueRecord> items) {
        this.items = items;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
