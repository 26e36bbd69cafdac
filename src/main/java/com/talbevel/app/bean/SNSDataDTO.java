/*
 * Holds one push message as about forty text fields plus the two deciding booleans. Most text
 * fields have only a getter, so they keep whatever they held when the object was built and are
 * null otherwise. Four values can be changed afterwards through setters: pending, notificationId,
 * postDiscussionName and postSubject. Of these, pending, postDiscussionName and postSubject have
 * no getter in this class.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Push message payload (the "intent_data" JSON) that the activity wall screens act on. Two flags
 * decide what happens with it: showNotification (show a notification) and syncRequired (start a
 * sync); the various is/needs/should accessors below read those two.
 */
public class SNSDataDTO implements Serializable {

    /**
     * These two fields are the only state the twelve boolean accessors at the end read. Six of the
     * accessors return showNotification and six return syncRequired, so any name in a group gives
     * the same answer. No setter exists here for either flag, so a new object reports false for
     * both.
     */
    private boolean showNotification;
    private boolean syncRequired;

    /**
     * Every message field below is plain text with no parsing or checks. Ids such as serverId,
     * courseId or moduleId come back exactly as stored, null included, so a caller comparing them
     * must handle null.
     */
    private String courseName;
    private String action;
    private String serverId;
    private String itemName;
    private String entityName;
    private String activityType;
    private String moduleName;
    private String title;
    private String notificationType;
    /**
     * cmid and activityCmid are separate fields with separate getters; reading one never falls
     * back to the other.
     */
    private String cmid;
    private String moduleType;
    private String courseId;
    private String senderName;
    private String name;
    private String courseCode;
    private String detail;
    private String itemId;
    private String actionType;
    private String activityCmid;
    private String activityId;
    private String description;
    private String moduleId;
    private String contentId;
    private String entityId;
    private String navigationType;
    private String performerName;
    private String activityName;
    private String discussionName;
    private String forumDiscussId;
    private String forumDiscussName;
    private String forumId;
    private String otherData;
    /**
     * pending is the one boolean among the message fields; it starts false and only setPending
     * writes it.
     */
    private boolean pending;
    private String creatorId;
    private String fragmentName;
    private String message;
    private String notificationId;
    private String pushData;
    private String pushId;
    private String referenceId;
    private String userId;
    private String postDiscussionName;
    private String postSubject;

    public String getCourseName() {
        return courseName;
    }

    public String getAction() {
        return action;
    }

    public String getServerId() {
        return serverId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getTitle() {
        return title;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getCmid() {
        return cmid;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getName() {
        return name;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getDetail() {
        return detail;
    }

    public String getItemId() {
        return itemId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActivityCmid() {
        return activityCmid;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getDescription() {
        return description;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public String getPerformerName() {
        return performerName;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getDiscussionName() {
        return discussionName;
    }

    public String getForumDiscussId() {
        return forumDiscussId;
    }

    public String getForumDiscussName() {
        return forumDiscussName;
    }

    public String getForumId() {
        return forumId;
    }

    public String getOtherData() {
        return otherData;
    }

    /**
     * Stores the flag as given; no getter for it exists in this class.
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public String getMessage() {
        return message;
    }

    public String getNotificationId() {
        return notificationId;
    }

    /**
     * Replaces whatever id the message carried, null included, so getNotificationId afterwards
     * returns the new value.
     */
    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getPushData() {
        return pushData;
    }

    public String getPushId() {
        return pushId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Together with setPostSubject this fills the post fields, which have setters only in this
     * class.
     */
    public void setPostDiscussionName(String postDiscussionName) {
        this.postDiscussionName = postDiscussionName;
    }

    public void setPostSubject(String postSubject) {
        this.postSubject = postSubject;
    }

    /**
     * The six accessors from here down to shouldNotify all return showNotification, so they always
     * agree with each other.
     */
    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean getShowNotification() {
        return showNotification;
    }

    public boolean isNotificationEnabled() {
        return showNotification;
    }

    public boolean isNotificationRequired() {
        return showNotification;
    }

    public boolean needsNotification() {
        return showNotification;
    }

    public boolean shouldNotify() {
        return showNotification;
    }

    /**
     * The six accessors from here to the end all return syncRequired; a caller may test any of
     * them and get the same answer.
     */
    public boolean isSyncRequired() {
        return syncRequired;
    }

    public boolean getSyncRequired() {
        return syncRequired;
    }

    public boolean isSyncData() {
        return syncRequired;
    }

    public boolean isSyncNeeded() {
        return syncRequired;
    }

    public boolean needsSync() {
        return syncRequired;
    }

    public boolean shouldSync() {
        return syncRequired;
    }
}
