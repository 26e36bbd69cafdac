/*
 * Carries one assignment and its submissions, filled from JSON. assignmentId, modName and
 * submissions use their annotated keys, and the other fields use their Java names. Title, dates
 * and status also have setters, so code can change them after parsing; id, module name and
 * submissions can only be read.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssignmentModule {
    @SerializedName("assignmentid")
    private String assignmentId;
    private String title;
    @SerializedName("modname")
    private String modName;
    private String startDate;
    private String endDate;
    /**
     * Null if the JSON has no submissions key.
     */
    @SerializedName("submissions")
    private ArrayList<Submission>submissions;
    private String status;

    public String getAssignmentId() {
        return assignmentId;
    }

    public String getTitle() {
        return title;
    }

    public String getModName() {
        return modName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public String getStartDate() {
        return startDate;
    }

    public ArrayList<Submission> getSubmissions() {
        return submissions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
