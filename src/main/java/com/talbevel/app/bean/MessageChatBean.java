package com.talbevel.app.bean;

import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import java.io.Serializable;

/**
 * Carries one message-thread row for the message screens and, through MessagesAdapaterEntity, for
 * the thread's list. The sender and the receiver each have two fields that differ only in case;
 * the camel-case getters prefer their own field and fall back to the lower-case one. File names
 * also come in pairs: the sent name falls back to the uploaded name, and the received name to the
 * downloaded name. The row's sync state is written through setMessageStatus and read through
 * getIsSync.
 */
public class MessageChatBean implements Serializable, MessagesAdapaterEntity {

    /**
     * The lower-case pair. The camel-case getters return these only when their own field is null.
     */
    private String useridfrom;
    private String useridto;
    /**
     * The camel-case pair. Any non-null value here hides the lower-case field, because the getters
     * check only for null.
     */
    private String useridFrom;
    private String useridTo;
    private String activityType;
    private boolean adminMessage;
    private String message;
    private int messageType;
    private String fullMessage;
    private String timeCreated;
    private String assignId;
    private String createdTime;
    private String messageCategory;
    private String readStatus;
    private String modName;
    private String submissionId;
    private String messageFlag;
    private String timeStamp;
    private String messageStatus;
    /**
     * No setter exists for content or receivedFrom, so their getters return null unless filled
     * from outside; localId is written through setLocalId.
     */
    private String content;
    private String localId;
    private String receivedFrom;
    /**
     * The reply fields, like readStatus, adminMessage, submitId and the uploaded and downloaded
     * paths, have setters but no getters here, so they leave the bean only through serialization
     * or reflection.
     */
    private String replyMessage;
    private String replyMessageServerId;
    private String replyMessageType;
    private String replyUserName;
    private String replyUseridfrom;
    private String uploadedFileName;
    private String fileName;
    private boolean flag;
    private String id;
    private String dateHeader;
    private String dateSeparator;
    private String downloadedFileName;
    private String downloadedFilePath;
    private String receivedFileName;
    private String sentFileName;
    private String submitId;
    private String uploadedFilePath;

    public String getUseridfrom() {
        return useridfrom;
    }

    public void setUseridfrom(String useridfrom) {
        this.useridfrom = useridfrom;
    }

    public String getUseridto() {
        return useridto;
    }

    public void setUseridto(String useridto) {
        this.useridto = useridto;
    }

    /**
     * Returns useridFrom when it is non-null, otherwise useridfrom. For example, if only
     * setUseridfrom("7") was called, this returns "7".
     */
    public String getUseridFrom() {
        // the message screens fill the sender and receiver through setUseridfrom/setUseridto
        return useridFrom != null ? useridFrom : useridfrom;
    }

    public void setUseridFrom(String useridFrom) {
        this.useridFrom = useridFrom;
    }

    /**
     * Applies the same fallback for the receiver: useridTo if non-null, otherwise useridto.
     */
    public String getUseridTo() {
        return useridTo != null ? useridTo : useridto;
    }

    public void setUseridTo(String useridTo) {
        this.useridTo = useridTo;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAdminMessage(boolean adminMessage) {
        this.adminMessage = adminMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Converts the int with String.valueOf, so this never returns null. For example,
     * setMessageType(2) gives "2", and an unset type gives "0".
     */
    public String getMessageType() {
        return String.valueOf(messageType);
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getFullMessage() {
        return fullMessage;
    }

    public void setFullMessage(String fullMessage) {
        this.fullMessage = fullMessage;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getMessageCategory() {
        return messageCategory;
    }

    public void setMessageCategory(String messageCategory) {
        this.messageCategory = messageCategory;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    public String getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(String submissionId) {
        this.submissionId = submissionId;
    }

    public String getMessageFlag() {
        return messageFlag;
    }

    public void setMessageFlag(String messageFlag) {
        this.messageFlag = messageFlag;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Writes the value that getIsSync returns; there is no getMessageStatus.
     */
    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    /** The message row's is_sync, kept as its status; the thread reads it under this name. */
    @Override
    public String getIsSync() {
        // Null until setMessageStatus runs.
        return messageStatus;
    }

    public String getContent() {
        return content;
    }

    public String getLocalId() {
        return localId;
    }

    public String getReceivedFrom() {
        return receivedFrom;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public void setReplyMessageServerId(String replyMessageServerId) {
        this.replyMessageServerId = replyMessageServerId;
    }

    public void setReplyMessageType(String replyMessageType) {
        this.replyMessageType = replyMessageType;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplyUseridfrom(String replyUseridfrom) {
        this.replyUseridfrom = replyUseridfrom;
    }

    public void setUploadedFileName(String uploadedFileName) {
        this.uploadedFileName = uploadedFileName;
    }

    /**
     * Returns fileName, which no setter here writes; the uploaded and downloaded names are kept in
     * their own fields.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Returns false unless flag is filled from outside, because no setter exists for it.
     */
    public boolean getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    /** The thread's rows show the message's text under this name; the message screens fill it through setMessage. */
    public String getMessageText() {
        return message;
    }

    /**
     * Sets the value that getMessageDate returns for this row.
     */
    public void setDateHeader(String dateHeader) {
        this.dateHeader = dateHeader;
    }

    /** The thread's list shows a date separator for the row that carries a date header. */
    @Override
    public String getMessageDate() {
        // Null for any row where setDateHeader was never called.
        return dateHeader;
    }

    public void setDateSeparator(String dateSeparator) {
        this.dateSeparator = dateSeparator;
    }

    public void setDownloadedFileName(String downloadedFileName) {
        this.downloadedFileName = downloadedFileName;
    }

    public void setDownloadedFilePath(String downloadedFilePath) {
        this.downloadedFilePath = downloadedFilePath;
    }

    public void setReceivedFileName(String receivedFileName) {
        this.receivedFileName = receivedFileName;
    }

    public void setSentFileName(String sentFileName) {
        this.sentFileName = sentFileName;
    }

    /*
     * DeleteFileFromTalbevel deletes a conversation's files by these names; the message thread
     * hands it the uploaded (sent) and downloaded (received) file names.
     */
    @Override
    public String getSentFileName() {
        // Prefers sentFileName. For example, if only setUploadedFileName("a.pdf") was called, this
        // returns "a.pdf"; if neither name is set, it returns null.
        return sentFileName != null ? sentFileName : uploadedFileName;
    }

    /**
     * Prefers receivedFileName and falls back to downloadedFileName; returns null when neither is
     * set.
     */
    @Override
    public String getReceivedFileName() {
        return receivedFileName != null ? receivedFileName : downloadedFileName;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    public void setUploadedFilePath(String uploadedFilePath) {
        this.uploadedFilePath = uploadedFilePath;
    }

    public String getModName() {
        return modName;
    }

    /**
     * Returns the raw uploaded name, without the preference for sentFileName that getSentFileName
     * applies.
     */
    public String getUploadedFileName() {
        return uploadedFileName;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    /**
     * Sets the id that getId returns; localId is a separate field, set through setLocalId.
     */
    public void setId(String id) {
        this.id = id;
    }

    /** MessageModuleAdapter reads the poster's user id under this name to tell own rows from others. */
    @Override
    public String getUserImage() {
        // Goes through getUseridFrom, so it returns the camel-case sender id when set and the
        // lower-case one otherwise.
        return getUseridFrom();
    }
}
