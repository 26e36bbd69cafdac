package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AssignmentGradeDetail implements Serializable {

    private ArrayList gradedList;
    private ArrayList notGradedList;

    public void setGradedList(ArrayList gradedList) {
        this.gradedList = gradedList;
    }

    public void setNotGradedList(ArrayList notGradedList) {
        this.notGradedList = notGradedList;
    }
}
