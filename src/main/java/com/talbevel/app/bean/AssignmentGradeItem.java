package com.talbevel.app.bean;

import java.io.Serializable;

public class AssignmentGradeItem implements Serializable {

    private String firstName;
    private String grade;
    private String gradingStatus;
    private String lastName;
    private String modName;
    private String submissionStatus;
    private String submitId;
    private String submitUserId;
    private String timeCreated;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradingStatus(String gradingStatus) {
        this.gradingStatus = gradingStatus;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    public void setSubmissionStatus(String submissionStatus) {
        this.submissionStatus = submissionStatus;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    public void setSubmitUserId(String submitUserId) {
        this.submitUserId = submitUserId;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }
}
