/*
 * A display item for course information: label, status, title, subtitle, description, link, type
 * and a count, each with a plain getter and setter.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class CourseInfo implements Serializable {

    private String label;
    private String status;
    private String title;
    /**
     * url is stored as given, with no format check.
     */
    private String url;
    private String description;
    private String subtitle;
    /**
     * An int, so it defaults to 0 when never set, while the String fields default to null.
     */
    private int count;
    /**
     * type is free text; no set of allowed values is enforced here.
     */
    private String type;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCount() {
        return count;
    }

    /**
     * Any int is accepted, negatives included; range checks are left to callers.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private int courseId;

    public void resetLegacy(int courseId) {
        this.courseId = courseId;
    }
}
