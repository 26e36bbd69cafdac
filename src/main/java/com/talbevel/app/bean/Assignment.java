/*
 * Carries one assignment as Gson maps it from JSON. Each annotated field takes the value under its
 * key, and a key missing from the JSON leaves the field at its Java default: null for objects, and
 * 0 for resubmit. Almost every value, dates and counts included, is kept as a String, so callers
 * parse these values themselves. A few setters let later code overwrite parsed values or add
 * values that the JSON does not carry.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Assignment DTO
 */

public class Assignment {
    /**
     * Kept as a String, like cmid and course, so ids are compared as text: "07" and "7" are
     * different values.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("cmid")
    private String cmid;
    
    @SerializedName("course")
    private String course;

    @SerializedName("name")
    private String name;


    /**
     * Taken as the text under introImageString; nothing here decodes or checks it.
     */
    @SerializedName("introImageString")
    private String introImageString;

    /**
     * A nested object. Gson builds a FileInfo from the upload_document object, or leaves this
     * field null when that key is absent.
     */
    @SerializedName("upload_document")
    private FileInfo uploadDocument;

    private String extra;

    @SerializedName("nosubmissions")
    private String noSubmissions;

    @SerializedName("submissiondrafts")
    private String submissionDrafts;

    @SerializedName("sendnotifications")
    private String sendNotifications;

    @SerializedName("sendlatenotifications")
    private String sendLateNotifications;

    @SerializedName("sendstudentnotifications")
    private String sendStudentNotifications;

    /**
     * dueDate, allowSubmissionsFromDate, cutoffDate and timeModified are strings, so any date
     * comparison or arithmetic needs the caller to parse them first.
     */
    @SerializedName("duedate")
    private String dueDate;

    @SerializedName("allowsubmissionsfromdate")
    private String allowSubmissionsFromDate;

    @SerializedName("grade")
    private String grade;

    @SerializedName("timemodified")
    private String timeModified;


    @SerializedName("completionsubmit")
    private String completionSubmit;

    @SerializedName("cutoffdate")
    private String cutoffDate;

    @SerializedName("teamsubmission")
    private String teamSubmission;

    @SerializedName("requireallteammemberssubmit")
    private String requireAllTeamMembersSubmit;

    @SerializedName("teamsubmissiongroupingid")
    private String teamSubmissionGroupingId;


    @SerializedName("blindmarking")
    private String blindMarking;

    @SerializedName("revealidentities")
    private String revealIdentities;

    @SerializedName("attemptreopenmethod")
    private String attemptReopenMethod;

    /**
     * maxAttempts is text, not a number, so a limit check needs the caller to convert it.
     */
    @SerializedName("maxattempts")
    private String maxAttempts;

    @SerializedName("markingworkflow")
    private String markingWorkflow;

    @SerializedName("markingallocation")
    private String markingAllocation;

    @SerializedName("requiresubmissionstatement")
    private String requireSubmissionStatement;

    @SerializedName("intro")
    private String intro;

    @SerializedName("alwaysshowdescription")
    private String alwaysShowDescription;

    @SerializedName("sizesstring")
    private String sizesString;

    /**
     * Null, not empty, when the JSON has no configs key, so callers must check for null before
     * iterating.
     */
    @SerializedName("configs")
    private ArrayList<PluginValues> configs;

    /**
     * A primitive int. An absent key leaves the initial 0, and a JSON number outside int range
     * makes Gson's parse fail.
     */
    @SerializedName("resubmit")
    private int resubmit = 0;

    @SerializedName("grade_type")
    private String gradeType;

    @SerializedName("grade_scale")
    private String gradeScale;

    @SerializedName("grade_max_point")
    private String gradeMaxPoint;

    @SerializedName("grading_method")
    private String gradingMethod;

    @SerializedName("lock_message")
    private String lockMessage;

    @SerializedName("modname")
    private String modName;

    /**
     * is_access is kept as a String rather than a boolean, so each caller decides how to read its
     * text.
     */
    @SerializedName("is_access")
    private String isAccess;

    public int getResubmit() {
        return resubmit;
    }

    public String getRevealIdentities() {
        return revealIdentities;
    }

    public String getSendLateNotifications() {
        return sendLateNotifications;
    }

    public String getSendNotifications() {
        return sendNotifications;
    }

    public String getSendStudentNotifications() {
        return sendStudentNotifications;
    }

    public String getSizesString() {
        return sizesString;
    }

    public String getSubmissionDrafts() {
        return submissionDrafts;
    }

    public String getTeamSubmission() {
        return teamSubmission;
    }

    public String getTeamSubmissionGroupingId() {
        return teamSubmissionGroupingId;
    }

    public String getTimeModified() {
        return timeModified;
    }

    public String getExtra() {
        return extra;
    }

    public FileInfo getUploadDocument() {
        return uploadDocument;
    }

    /**
     * The setters replace what Gson parsed. After setCourse("12"), getCourse returns "12" whatever
     * the JSON held.
     */
    public void setCourse(String course) {
        this.course = course;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeModified(String timeModified) {
        this.timeModified = timeModified;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAllowSubmissionsFromDate() {
        return allowSubmissionsFromDate;
    }

    public String getAttemptReopenMethod() {
        return attemptReopenMethod;
    }

    public String getBlindMarking() {
        return blindMarking;
    }

    public String getCmid() {
        return cmid;
    }

    public String getCompletionSubmit() {
        return completionSubmit;
    }

    public String getCourse() {
        return course;
    }

    public String getCutoffDate() {
        return cutoffDate;
    }

    public String getAlwaysShowDescription() {
        return alwaysShowDescription;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeMaxPoint() {
        return gradeMaxPoint;
    }

    public String getGradeScale() {
        return gradeScale;
    }

    public String getGradeType() {
        return gradeType;
    }

    public String getGradingMethod() {
        return gradingMethod;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getIntroImageString() {
        return introImageString;
    }

    /**
     * Returns the list this object holds, not a copy, so a caller that changes it changes this
     * assignment.
     */
    public ArrayList<PluginValues> getConfigs() {
        return configs;
    }

    public String getMarkingAllocation() {
        return markingAllocation;
    }

    public String getMarkingWorkflow() {
        return markingWorkflow;
    }

    public String getMaxAttempts() {
        return maxAttempts;
    }

    public String getModName() {
        return modName;
    }

    public String getName() {
        return name;
    }

    public String getNoSubmissions() {
        return noSubmissions;
    }

    public String getRequireAllTeamMembersSubmit() {
        return requireAllTeamMembersSubmit;
    }

    public String getRequireSubmissionStatement() {
        return requireSubmissionStatement;
    }

    public void setIgnoredValue(String val) {
    }

    private String ignoredText;
    private String topicName;
    private String activityStatus;

    public void setIgnoredText(String ignoredText) {
        this.ignoredText = ignoredText;
    }

    /**
     * Reads lock_message, which is null when the JSON carries no such key.
     */
    public String getLockMessage() {
        return this.lockMessage;
    }

    public String getIsAccess() {
        return this.isAccess;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }
}
