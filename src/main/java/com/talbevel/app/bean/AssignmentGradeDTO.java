/*
 * Carries the ids of one assignment grade request (assignment id, module name and topic id) as
 * text.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class AssignmentGradeDTO implements Serializable {

    private String assignmentId;
    private String modName;
    private String topicId;

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    /**
     * Returns the value stored by setModName.
     */
    public String getModuleName() {
        return modName;
    }

    public String getCourseId() {
        return modName;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    /**
     * The topic id is stored as given, with no check.
     */
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
