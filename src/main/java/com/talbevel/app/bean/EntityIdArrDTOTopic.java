package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Identifies one topic entity by entity id and course id, with its modified time and a
 * detail-response flag. Only the flag and entityid have setters, so courseid and timemodified come
 * in through deserialization or reflection.
 */
public class EntityIdArrDTOTopic implements Serializable {

    private String detailResponseReceived;
    private String entityid;
    private String courseid;
    private String timemodified;

    public String getDetailResponseReceived() {
        return detailResponseReceived;
    }

    public void setDetailResponseReceived(String detailResponseReceived) {
        this.detailResponseReceived = detailResponseReceived;
    }

    public String getEntityid() {
        return entityid;
    }

    public void setEntityid(String entityid) {
        this.entityid = entityid;
    }

    public String getCourseid() {
        return courseid;
    }

    public String getTimemodified() {
        return timemodified;
    }
}
