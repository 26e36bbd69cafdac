/*
 * Holds one row of a forum message list and serves it to list code through MessagesAdapaterEntity.
 * Most getters have no field of their own: they are extra names over a few shared fields, so one
 * setter call feeds several readers. For example, userName is read by getUserName, getUserLogin,
 * getPostMessage and getMessageText. Two getters fall back to a second field when the first is
 * null, and four setters drop their argument. getRole, getPermissions and getAuthorRole return
 * null. Changing which field an accessor uses changes every alias of that field.
 */
package com.talbevel.app.bean;

import com.talbevel.app.interfaces.MessagesAdapaterEntity;

import java.io.Serializable;

public class DiscussionListDTO implements Serializable, MessagesAdapaterEntity {
    /**
     * Read by getAttachmentUrlValue and getSenderId, not by getAttachmentUrl, which returns
     * imageUrl.
     */
    private String attachmentUrl;
    private String category;
    private String content;
    private String createdAt;
    private String createdBy;
    private String description;
    private String discussionId;
    private String displayName;
    private String imageUrl;
    private String label;
    private String lastReply;
    private String location;
    private String modifiedDate;
    private String note;
    /**
     * parentId has only its own getter and setter; getParent reads content, not this field.
     */
    private String parentId;
    /**
     * Backs getReplyCount, getUnreadCount and getMessageType. Left unset it is 0, so
     * getMessageType then gives "0".
     */
    private int replyCount;
    private String status;
    private String subject;
    private String subtitle;
    private String summary;
    private String tag;
    private String title;
    /**
     * Written by both setUpdatedAt and setLocalId, and read by getUpdatedAt, getUpdatedDate and as
     * the fallback in getTitle.
     */
    private String updatedAt;
    private String userImageUrl;
    private String userName;
    private String venue;

    @Override
    public String getLastReply() {
        return this.lastReply;
    }

    @Override
    public String getUpdatedDate() {
        return this.updatedAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Writes the same field as setNote; whichever call runs last wins.
     */
    @Override
    public void setNoteValue(String note) {
        this.note = note;
    }

    public void setLocalId(String localId) {
        this.updatedAt = localId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getNote() {
        return this.note;
    }

    /**
     * Writes userName, the same field that setUserName writes.
     */
    @Override
    public void setUserLogin(String userLogin) {
        this.userName = userLogin;
    }

    /**
     * Returns summary, the same field getMessageDate reads.
     */
    @Override
    public String getSummary() {
        return this.summary;
    }

    /** MessageModuleAdapter tells a day header by this name; the forum screens put the header's day in summary. */
    @Override
    public String getMessageDate() {
        return this.summary;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * With title "Intro" this returns "Intro". With title null and updatedAt "57" it returns "57",
     * and it returns null only when both are null.
     */
    @Override
    public String getTitle() {
        // the forum post pickers take a post by this name; ForumEntity gives a post row its id in updatedAt
        return this.title != null ? this.title : this.updatedAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDescriptionText() {
        return this.description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getReplyCount() {
        return this.replyCount;
    }

    // A forum post keeps its message_type in replyCount (ForumEntity); MessageModuleAdapter reads the kind here.
    @Override
    public int getUnreadCount() {
        return this.replyCount;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Same value as getLocation and getReplyMessageType.
     */
    @Override
    public String getLocationName() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubject() {
        return this.subject;
    }

    /**
     * Writes description, which setDescription also writes and which getDescription,
     * getDescriptionText and getUserImage all read.
     */
    public void setDescriptionText(String descriptionText) {
        this.description = descriptionText;
    }

    public String getDiscussionId() {
        return this.discussionId;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Always null, as are getPermissions and getAuthorRole, so callers must handle a missing
     * value.
     */
    @Override
    public String getRole() {
        return null;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    /**
     * With modifiedDate null and createdAt "10:30", this returns "10:30"; a value set through
     * setModifiedDate takes precedence.
     */
    @Override
    public String getModifiedDate() {
        // A post built by the forum screens carries its time in createdAt only.
        return this.modifiedDate != null ? this.modifiedDate : this.createdAt;
    }

    public String getContent() {
        return this.content;
    }

    @Override
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public String getLabel() {
        return this.label;
    }

    public String getVenue() {
        return this.venue;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Returns createdAt, the same value as getCreatedAt and getUserRole.
     */
    @Override
    public String getCreatedTime() {
        return this.createdAt;
    }

    /**
     * Stores nothing: the timestamp is dropped, and no getter reflects it.
     */
    public void setTimestamp(long timestamp) {
    }

    public String getLocation() {
        return this.location;
    }

    /**
     * Same value as getTag, getReplyToId and getReplyChatServerId.
     */
    @Override
    public String getTagValue() {
        return this.tag;
    }

    public String getCategoryId() {
        return this.category;
    }

    @Override
    public String getPermissions() {
        return null;
    }

    public String getUserImageUrl() {
        return this.userImageUrl;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Same value as getVenue and getReplyMessage.
     */
    @Override
    public String getVenueName() {
        return this.venue;
    }

    /**
     * Returns imageUrl, as stored by setImageUrl; the value from setAttachmentUrl is read through
     * getAttachmentUrlValue instead.
     */
    @Override
    public String getAttachmentUrl() {
        return this.imageUrl;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * The argument is dropped, so summary and getMessageDate are unaffected.
     */
    @Override
    public void setDraftSummary(String draftSummary) {
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public String getUserLogin() {
        return this.userName;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Same value as getCategoryId and getReplyUserName.
     */
    @Override
    public String getCategoryName() {
        return this.category;
    }

    /**
     * The argument is dropped; no field changes.
     */
    public void setPreviewText(String previewText) {
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    public void setLastReply(String lastReply) {
        this.lastReply = lastReply;
    }

    /**
     * The argument is dropped; no field changes.
     */
    @Override
    public void setAudience(String audience) {
    }

    @Override
    public String getAttachmentUrlValue() {
        return this.attachmentUrl;
    }

    @Override
    public String getAuthorRole() {
        return null;
    }

    /*
     * ForumEntity and the forum workers read a new post or discussion under these names. The forum
     * screens fill it through the row setters: status = subject, userName = text, subject = course
     * id, createdBy = forum id, content = parent post, replyCount = message type, imageUrl = file
     * name, and for a reply tag = replied post's server id, venue = its text, location = its type,
     * category = its user name, label = its user id.
     */
    private String message;
    /**
     * Has its own field with a plain getter and setter, and no other accessor reads it.
     */
    private String contentServerId;

    public String getPostSubject() { return status; }
    public String getDiscussionSubject() { return status; }
    public String getPostMessage() { return userName; }
    public String getCourseId() { return subject; }
    public String getForumId() { return createdBy; }
    public String getParent() { return content; }
    public String getReplyToId() { return tag; }
    public String getReplyChatServerId() { return tag; }
    public String getReplyMessage() { return venue; }
    public String getReplyMessageType() { return location; }
    public String getReplyUserName() { return category; }
    public String getReplyFromUserId() { return label; }
    public String getContentServerId() { return contentServerId; }
    public void setContentServerId(String contentServerId) { this.contentServerId = contentServerId; }

    /**
     * Converts the int: replyCount 2 gives "2", so the result is never null.
     */
    @Override
    public String getMessageType() { return String.valueOf(replyCount); }

    @Override
    public String getUploadedFileName() { return imageUrl; }

    /**
     * Returns only what setMessage stored; no other setter writes message, so it stays null until
     * setMessage is called.
     */
    @Override
    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    /** MessageModuleAdapter reads the poster's user id under this name to tell own rows from others. */
    @Override
    public String getUserImage() {
        return description;
    }

    /** MessageModuleAdapter reads a post's text, poster's name and time under these names; ForumEntity keeps them in userName, attachmentUrl and createdAt. */
    @Override
    public String getMessageText() { return userName; }

    @Override
    public String getSenderId() { return attachmentUrl; }

    @Override
    public String getUserRole() { return createdAt; }
}
