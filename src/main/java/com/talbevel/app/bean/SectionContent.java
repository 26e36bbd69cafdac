/*
 * Holds one course section for display: its id, heading, summary and footer, and the list of
 * ActivityItem entries under it. Each value is set and read through a plain accessor with no
 * checks.
 */
package com.talbevel.app.bean;

import java.util.List;
import java.io.Serializable;
import java.util.ArrayList;

public class SectionContent implements Serializable {

    private String sectionId;
    private List<ActivityItem> activities;
    private String footer;
    private String heading;
    private String summary;

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Keeps the caller's own list, not a copy, so later changes to that list show through
     * getActivities; null is stored as null.
     */
    public void setActivities(List<ActivityItem> activities) {
        this.activities = activities;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSectionId() {
        return sectionId;
    }

    public List<ActivityItem> getActivities() {
        return activities;
    }

    public String getFooter() {
        return footer;
    }

    public String getHeading() {
        return heading;
    }

    public String getSummary() {
        return summary;
    }
}
