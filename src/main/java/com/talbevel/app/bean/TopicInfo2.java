/*
 * Gson-mapped topic with id, name, course id, time modified, visibility, sequence and entity id,
 * all numbers boxed as Integer so that an absent key leaves null. The label and state fields carry
 * no annotations and are matched by their field names.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopicInfo2 {

    @Expose
    @SerializedName("topicid")
    private Integer topicId;

    public Integer getTopicId()
    { return topicId; }
    @Expose
    @SerializedName("topicname")
    private String topicName;

    public String getTopicName()
    { return topicName; }
    @Expose
    @SerializedName("courseid")
    private Integer courseId;

    public Integer getCourseId()
    {
        return courseId;
    }
    @Expose
    @SerializedName("timemodified")
    private Integer timeModified;

    public Integer getTimeModified()
    { return timeModified; }
    @Expose
    @SerializedName("visible")
    private Integer visible;

    /**
     * The visible flag is an Integer rather than a boolean, so callers compare numbers, and they
     * get null when the key is absent.
     */
    public Integer getVisible()
    { return visible; }
    @Expose
    @SerializedName("sequence")
    private Integer sequence;
    @Expose
    @SerializedName("entityid")
    private Integer entityId;

    public Integer getEntityId()
    { return entityId; }
    private String label;

    public String getLabel()
    { return label; }

    // Setters
    public void setLabel(String label) {
        this.label = label;
    }


    /**
     * Both branches assign the argument, so the entity id always ends up equal to it, null
     * included.
     */
    public void setEntityId(Integer entityId) {
        if (entityId != null)
            this.entityId = entityId;
        else
            this.entityId = null;
    }

    private String state;

    public String getState() {
        return state;
    }
}
