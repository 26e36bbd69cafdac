package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionContent implements Serializable {

    private String sectionId;
    private ArrayList<String> activities;
    private String footer;
    private String heading;
    private String summary;

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setActivities(ArrayList<String> activities) {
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
}
