package com.talbevel.app.bean;

import java.util.List;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups a section's code, title, summary and url with a list of modules whose element type is
 * left open; the list can be set but not read here.
 */
public class ModuleSection implements Serializable {

    private String summary;
    private String title;
    private String code;
    private String url;
    // a survey's questions (CourseModule), or a SectionInfo's answers (ValueEntry)
    private List<?> modules;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through;
     * null is accepted.
     */
    public void setModules(List<?> modules) {
        this.modules = modules;
    }
}
