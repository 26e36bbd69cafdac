package com.talbevel.app.bean;

import java.util.List;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups keyed entries under a code, title and summary. The entries list has a setter but no
 * getter here, and the latest timestamp is set only through resetLegacy.
 */
public class EntryGroup implements Serializable {

    private String code;
    private String title;
    private String summary;
    private List<KeyValuePair2> entries;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setEntries(List<KeyValuePair2> entries) {
        this.entries = entries;
    }

    private String latestTimestamp;

    /**
     * Overwrites latestTimestamp with the argument, null included; no other method here touches
     * that field.
     */
    public void resetLegacy(String latestTimestamp) {
        this.latestTimestamp = latestTimestamp;
    }
}
