/*
 * Holds one progress entry as eight text fields, each read and written through its own accessor
 * with no checks. The fields are region, code, label, owner, title, status, subtitle and tag, and
 * the entry also carries a color value.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class ProgressRecord implements Serializable {

    private String region;
    private String code;
    private String label;
    private String owner;
    private String title;
    private String status;
    private String subtitle;
    private String tag;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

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

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Declared after the accessors and has no getter; resetLegacy is the only method that writes
     * it.
     */
    private String color;

    /**
     * Overwrites color with the argument as given, null included, and leaves every other field as
     * it is.
     */
    public void resetLegacy(String color) {
        this.color = color;
    }
}
