package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Identifies one course entity by id and modified time. It also has a detail-response flag, which
 * is the only field with a setter.
 */
public class EntityIdArrDTOCourseSerialized implements Serializable {

    private String id;
    private String detailResponseReceived;
    private String timemodified;

    public String getId() {
        return id;
    }

    public String getDetailResponseReceived() {
        return detailResponseReceived;
    }

    public void setDetailResponseReceived(String detailResponseReceived) {
        this.detailResponseReceived = detailResponseReceived;
    }

    public String getTimemodified() {
        return timemodified;
    }
}
