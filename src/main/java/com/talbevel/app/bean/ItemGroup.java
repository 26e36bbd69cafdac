/*
 * Groups a list of PostalAddress entries with header, footer, subtitle and title strings; every
 * get/set pair stores and returns its value unchanged.
 */
package com.talbevel.app.bean;

import java.util.List;

public class ItemGroup {
    private String header;
    private List<PostalAddress> entries;
    private String footer;
    private String subtitle;
    private String title;

    public String getHeader() {
        return header;
    }

    public List<PostalAddress> getEntries() {
        return entries;
    }

    public String getFooter() {
        return footer;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }



    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later adds or removes on that list show up
     * through getEntries; null is stored as given.
     */
    public void setEntries(List<PostalAddress> entries) {
        this.entries = entries;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
