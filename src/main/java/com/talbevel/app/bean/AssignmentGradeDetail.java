package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The grade list of one assignment. The graded submissions are its items, which the graded
 * student list reads through getItems; the ungraded ones are kept beside them.
 */
public class AssignmentGradeDetail extends EventList implements Serializable {

    private ArrayList<AssignmentGradeItem> notGradedList = new ArrayList<>();

    public void setGradedList(ArrayList<AssignmentGradeItem> gradedList) {
        setItems(gradedList == null ? null : new ArrayList<CourseEntry>(gradedList));
    }

    public ArrayList<AssignmentGradeItem> getNotGradedList() {
        return notGradedList;
    }

    public void setNotGradedList(ArrayList<AssignmentGradeItem> notGradedList) {
        this.notGradedList = notGradedList;
    }
}
