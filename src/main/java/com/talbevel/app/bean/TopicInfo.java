package com.talbevel.app.bean;

import java.io.Serializable;

public class TopicInfo implements Serializable {

    private String entityId;
    private String assignmentModuleType;
    private String courseId;
    private String note;
    private String topicId;
    private String timeModified;
    private String topicName;
    private String visible;
    private String entityid;

    public String getEntityId() {
        return entityId;
    }

    public String getAssignmentModuleType() {
        return assignmentModuleType;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTimeModified() {
        return timeModified;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getVisible() {
        return visible;
    }

    public void setEntityid(String entityid) {
        this.entityid = entityid;
    }
}
