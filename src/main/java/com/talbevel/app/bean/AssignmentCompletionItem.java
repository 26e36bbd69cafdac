/*
 * Holds one assignment's completion state for a user as text: server and local ids, checksums,
 * status and submit status. Setters and getters read and write their fields directly with no
 * checks, so any value, null included, is kept as given.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the JVM derives one from the class; adding, removing
 * or retyping a field makes objects serialized earlier unreadable.
 */
public class AssignmentCompletionItem implements Serializable {

    private String serverId;
    /**
     * userChecksum and expectedChecksum have getters only; any comparison between them is left to
     * callers.
     */
    private String userChecksum;
    private String expectedChecksum;
    private String status;
    private String hasModules;
    private String serverChecksum;
    private String serverDataLocalChecksum;
    private String cmId;
    /**
     * submitStatus and status are separate fields; setSubmitStatus leaves status unchanged.
     */
    private String submitStatus;
    private String userId;
    private String id;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUserChecksum() {
        return userChecksum;
    }

    public String getExpectedChecksum() {
        return expectedChecksum;
    }

    public String getStatus() {
        return status;
    }

    public void setHasModules(String hasModules) {
        this.hasModules = hasModules;
    }

    public void setServerChecksum(String serverChecksum) {
        this.serverChecksum = serverChecksum;
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        this.serverDataLocalChecksum = serverDataLocalChecksum;
    }

    public String getCmId() {
        return cmId;
    }

    public String getSubmitStatus() {
        return submitStatus;
    }

    public void setSubmitStatus(String submitStatus) {
        this.submitStatus = submitStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
