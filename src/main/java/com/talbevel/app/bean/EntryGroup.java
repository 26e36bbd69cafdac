package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryGroup implements Serializable {

    private String code;
    private String title;
    private String summary;
    private ArrayList<String> entries;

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

    public void setEntries(ArrayList<String> entries) {
        this.entries = entries;
    }
}
