/*
 * Holds one activity entry as twelve string fields, each with a getter and setter that store and
 * return the value unchanged, with no checks. Any field may be null until its setter runs. The
 * class is Serializable, so Java serialization can write the whole item; every field is a String,
 * which serializes as well.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so the default no-argument one builds an item with all twelve fields
 * null, and values arrive only through the setters.
 */
public class ActivityItem implements Serializable {

    private String author;
    private String code;
    private String id;
    private String label;
    private String name;
    private String owner;
    private String region;
    private String status;
    private String subtitle;
    private String tag;
    private String title;
    private String type;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public String getRegion() {
        return region;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
