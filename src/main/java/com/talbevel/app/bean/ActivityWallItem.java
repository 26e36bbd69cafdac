/*
 * Holds one activity-wall entry as seven string fields, with the modified time kept as a string
 * rather than parsed. Each setter stores its argument unchanged and unset fields stay null. The
 * class is Serializable, so Java serialization can write the stored strings.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class ActivityWallItem implements Serializable {

    private String activityType;
    private String activityValue;
    private String entityId;
    private String hideActivity;
    private String id;
    private String modifiedTime;
    private String userId;

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setActivityValue(String activityValue) {
        this.activityValue = activityValue;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setHideActivity(String hideActivity) {
        this.hideActivity = hideActivity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
