package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * One submission row of an assignment's grade list. It is the CourseEntry the graded student list
 * shows: first and last name in the start and end time slots, the submission time in id, the
 * grade in name, the submit id in location, the submitter in code and the module name in teacher.
 */
public class AssignmentGradeItem extends CourseEntry implements Serializable {

    private String gradingStatus;
    private String submissionStatus;

    public void setFirstName(String firstName) {
        setStartTime(firstName);
    }

    public void setLastName(String lastName) {
        setEndTime(lastName);
    }

    public void setTimeCreated(String timeCreated) {
        setId(timeCreated);
    }

    public void setGrade(String grade) {
        setName(grade);
    }

    public void setSubmitId(String submitId) {
        setLocation(submitId);
    }

    public void setSubmitUserId(String submitUserId) {
        setCode(submitUserId);
    }

    public void setModName(String modName) {
        setTeacher(modName);
    }

    public void setGradingStatus(String gradingStatus) {
        this.gradingStatus = gradingStatus;
    }

    public void setSubmissionStatus(String submissionStatus) {
        this.submissionStatus = submissionStatus;
    }
}
