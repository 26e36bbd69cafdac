/*
 * Holds a topic's display data: text fields such as code, label, url, title and summary, a
 * published flag and a list of NamedItem entries, each with a plain getter and setter. Three
 * further fields are written only through the resetLegacy methods and have no getter here.
 */
package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicDetail implements Serializable {

    private String code;
    private String label;
    private String url;
    private String key;
    private String subtitle;
    private String summary;
    private String title;
    private String footer;
    /**
     * setTopics keeps the caller's list itself, so later changes to that list show through
     * getTopics; a new object returns null here, not an empty list.
     */
    private ArrayList<NamedItem> topics;
    /**
     * published starts false until setPublished is called.
     */
    private boolean published;
    private String extra;
    private String notes;
    private String caption;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public ArrayList<NamedItem> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<NamedItem> topics) {
        this.topics = topics;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * These three fields are written only by resetLegacyOne, resetLegacyTwo and resetLegacyThree.
     * Each of those methods stores the value passed, null included, and clears nothing.
     */
    private String legacyOne;
    private String sequence;
    private String legacyThree;

    public void resetLegacyOne(String legacyOne) {
        this.legacyOne = legacyOne;
    }

    /**
     * resetLegacyTwo writes the field named sequence; it has no field of its own numbered two.
     */
    public void resetLegacyTwo(String sequence) {
        this.sequence = sequence;
    }

    public void resetLegacyThree(String legacyThree) {
        this.legacyThree = legacyThree;
    }
}
