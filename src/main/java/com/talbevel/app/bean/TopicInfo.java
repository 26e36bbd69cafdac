package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the topic user topic list, read by Gson. Unlike TopicInfo2 every value is kept as
 * text. note is local state: a sync worker sets it to "true" once the entry has been handled.
 */
public class TopicInfo implements Serializable {

    @SerializedName("entityid")
    private String entityId;
    @SerializedName("modname")
    private String assignmentModuleType;
    @SerializedName("courseid")
    private String courseId;
    @SerializedName("topicid")
    private String topicId;
    @SerializedName("topicname")
    private String topicName;
    @SerializedName("timemodified")
    private String timeModified;
    @SerializedName("visible")
    private String visible;
    private String note;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityid(String entityid) {
        this.entityId = entityid;
    }

    public String getAssignmentModuleType() {
        return assignmentModuleType;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTimeModified() {
        return timeModified;
    }

    public String getVisible() {
        return visible;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
