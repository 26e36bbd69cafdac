/*
 * Gson-mapped assignment submission: ids, times, attempt number and both statuses stay strings,
 * the online text is a nested ContentBlock, feedback is an AssignmentGrade, and attachments are a
 * list of FileAttachment. The class declares getters only.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Submission {

    /**
     * Stays null when "onlinetext" is absent, so callers must check it before reading its text or
     * files.
     */
    @SerializedName("onlinetext")
    private ContentBlock onlineText;

    public ContentBlock getOnlineText()
    { return onlineText; }
    /**
     * Times and the attempt number arrive as strings and are returned unparsed, so callers convert
     * them themselves.
     */
    @SerializedName("timecreated")
    private String timeCreated;

    public String getTimeCreated()
    { return timeCreated; }
    @SerializedName("attemptnumber")
    private String attemptNumber;

    public String getAttemptNumber()
    { return attemptNumber; }
    @SerializedName("feedback")
    private AssignmentGrade feedback;

    public AssignmentGrade getFeedback()
    { return feedback; }
    @SerializedName("userid")
    private String userId;

    public String getUserId()
    { return userId; }
    @SerializedName("timemodified")
    private String timeModified;

    public String getTimeModified()
    { return timeModified; }
    @SerializedName("files")
    private ArrayList<FileAttachment> files;

    public ArrayList<FileAttachment> getFiles()
    { return files; }
    @SerializedName("id")
    private String id;

    public String getId()
    { return id; }
    @SerializedName("submissionstatus")
    private String submissionStatus;

    public String getSubmissionStatus()
    { return submissionStatus; }
    @SerializedName("gradingstatus")
    private String gradingStatus;

    public String getGradingStatus()
    { return gradingStatus; }
}
