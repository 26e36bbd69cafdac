/*
 * Describes one instructor-led session for a course: its name, server ids, timing, availability,
 * status, a date header for grouping and a sync flag. Several readers share one backing field:
 * getStatus, getRecordStatus and getEditOrDelete all return sessionStatus, and getSeparatorTitle
 * and getDateSeparator both return dateHeader. When two setters write the same field, whichever
 * runs last wins.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

/** A session's start/end time, duration, duration type, availability and status are one value each under two names (the forms use the short ones, the database code the session* ones). */
public class InstructorLedSessionBean implements Serializable {

    private String sessionName;
    private String sessionServerId;
    private String courseServerId;
    private String startTime;
    private String availableDuring;
    private String sessionAvailableDuring;
    private String sessionDuration;
    private String sessionDurationType;
    private String sessionEndTime;
    private String sessionStartTime;
    private String endTime;
    private String sessionStatus;
    private String durationType;
    private String duration;
    private String status;
    private String dateHeader;
    private String isSync;

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionServerId() {
        return sessionServerId;
    }

    public void setSessionServerId(String sessionServerId) {
        this.sessionServerId = sessionServerId;
    }

    public String getCourseServerId() {
        return courseServerId;
    }

    public void setCourseServerId(String courseServerId) {
        this.courseServerId = courseServerId;
    }

    /**
     * Reads sessionStartTime, not the startTime field, so a value set through setSessionStartTime
     * shows here too.
     */
    public String getStartTime() {
        return sessionStartTime;
    }

    /**
     * Writes sessionStartTime. For example, setStartTime("09:00") followed by
     * setSessionStartTime("10:00") leaves both getStartTime and getSessionStartTime returning
     * "10:00".
     */
    public void setStartTime(String startTime) {
        this.sessionStartTime = startTime;
    }

    public String getAvailableDuring() {
        return sessionAvailableDuring;
    }

    /**
     * Writes sessionAvailableDuring, the same slot that setSessionAvailableDuring fills.
     */
    public void setAvailableDuring(String availableDuring) {
        this.sessionAvailableDuring = availableDuring;
    }

    public String getSessionAvailableDuring() {
        return sessionAvailableDuring;
    }

    public void setSessionAvailableDuring(String sessionAvailableDuring) {
        this.sessionAvailableDuring = sessionAvailableDuring;
    }

    public String getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(String sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public String getSessionDurationType() {
        return sessionDurationType;
    }

    public void setSessionDurationType(String sessionDurationType) {
        this.sessionDurationType = sessionDurationType;
    }

    public String getSessionEndTime() {
        return sessionEndTime;
    }

    public void setSessionEndTime(String sessionEndTime) {
        this.sessionEndTime = sessionEndTime;
    }

    public String getSessionStartTime() {
        return sessionStartTime;
    }

    public void setSessionStartTime(String sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    /**
     * Returns the session status under another name. There is no matching setter, so set it
     * through setStatus or setSessionStatus.
     */
    public String getEditOrDelete() {
        return sessionStatus;
    }

    public String getEndTime() {
        return sessionEndTime;
    }

    /**
     * Writes sessionEndTime, overwriting any value set through setSessionEndTime.
     */
    public void setEndTime(String endTime) {
        this.sessionEndTime = endTime;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public String getDurationType() {
        return sessionDurationType;
    }

    /**
     * Writes sessionDurationType, which setSessionDurationType shares.
     */
    public void setDurationType(String durationType) {
        this.sessionDurationType = durationType;
    }

    public String getDuration() {
        return sessionDuration;
    }

    /**
     * Writes sessionDuration, which setSessionDuration shares; the text is stored as given,
     * unparsed.
     */
    public void setDuration(String duration) {
        this.sessionDuration = duration;
    }

    /**
     * Returns the same dateHeader as getDateSeparator; only setDateHeader sets it.
     */
    public String getSeparatorTitle() {
        return dateHeader;
    }

    /**
     * Returns courseServerId, so it always matches getCourseServerId.
     */
    public String getCourseId() {
        return courseServerId;
    }

    public String getDateSeparator() {
        return dateHeader;
    }

    public String getRecordStatus() {
        return sessionStatus;
    }

    public String getSessionId() {
        return sessionServerId;
    }

    public String getStatus() {
        return sessionStatus;
    }

    /**
     * Writes sessionStatus, which getEditOrDelete, getRecordStatus and getSessionStatus then
     * return.
     */
    public void setStatus(String status) {
        this.sessionStatus = status;
    }

    /**
     * Returns isSync as text, or null until setIsSync runs.
     */
    public String getSyncFlag() {
        return isSync;
    }

    /**
     * Sets the one value that both separator getters return.
     */
    public void setDateHeader(String dateHeader) {
        this.dateHeader = dateHeader;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }
}
