/*
 * Holds one assignment comment and also serves as a row of the message list through
 * MessagesAdapaterEntity. Some setters feed shared fields: setTimestamp fills both timestamp and
 * timeCreated, and setMessageText writes content, which getContent and getMessageText both return.
 * getUserImage returns userId, or senderId when userId is null. Each of the other setters stores
 * its argument unchanged in its own field.
 */
package com.talbevel.app.bean;

import com.talbevel.app.interfaces.MessagesAdapaterEntity;

import java.io.Serializable;

public class AssignmentComment implements Serializable, MessagesAdapaterEntity {

    private String timeCreated;
    private String id;
    private String serverId;
    private String timestamp;
    private String assignId;
    private String content;
    private String dateHeader;
    /**
     * Defaults to 0 until setMessageType runs.
     */
    private int messageType;
    private String status;
    private String submitId;
    private String contentServerId;
    private String dateTitle;
    private String fileMethod;
    private String fileName;
    private String flag;
    private String formattedTime;
    private String messageId;
    private String messageStatus;
    private String messageText;
    private String messageTime;
    private String postedStatus;
    private String senderId;
    private String syncStatus;
    private String syncedFlag;
    /**
     * Defaults to 0 until setTotalFileSize runs.
     */
    private long totalFileSize;
    private String uploadedFileName;
    private String userId;
    private String userName;

    public String getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Order matters: a setTimeCreated call after this one replaces timeCreated alone. For example,
     * setTimestamp("100") then setTimeCreated("200") leaves timestamp "100" and timeCreated "200".
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        // the comment pane stamps a new comment here; CommentsEntity stores it as time_created
        this.timeCreated = timestamp;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    /**
     * Same field as getMessageText.
     */
    public String getContent() {
        return content;
    }

    /**
     * setMessageText writes this field too, so the later of the two calls decides the text.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setDateHeader(String dateHeader) {
        this.dateHeader = dateHeader;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubmitId() {
        return submitId;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    public void setContentServerId(String contentServerId) {
        this.contentServerId = contentServerId;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setFileMethod(String fileMethod) {
        this.fileMethod = fileMethod;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setMessageText(String messageText) {
        // the comment's text: CommentsEntity stores and reads it as content
        this.content = messageText;
    }

    /** MessageModuleAdapter shows a comment's text under this name. */
    @Override
    public String getMessageText() {
        return content;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setPostedStatus(String postedStatus) {
        this.postedStatus = postedStatus;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setSyncedFlag(String syncedFlag) {
        this.syncedFlag = syncedFlag;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setUploadedFileName(String uploadedFileName) {
        this.uploadedFileName = uploadedFileName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getContentServerId() {
        return contentServerId;
    }

    public String getUploadedFileName() {
        return uploadedFileName;
    }

    /** MessageModuleAdapter reads the poster's user id under this name to tell own rows from others. */
    @Override
    public String getUserImage() {
        // Falls back to senderId only when userId is null. For example, userId null with senderId
        // "12" gives "12", userId "5" gives "5" whatever senderId is, and both null gives null.
        return userId != null ? userId : senderId;
    }
}
