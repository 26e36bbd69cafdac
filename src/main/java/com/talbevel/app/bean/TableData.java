/*
 * Subclasses supply table rows through getTableRows. courseList starts as null, and nothing in
 * this class assigns it.
 */
package com.talbevel.app.bean;

import java.util.ArrayList;

public abstract class TableData {

    public abstract ArrayList<ArrayList<String>> getTableRows();

    private ArrayList<ArrayList<String>> courseList;

    public ArrayList<ArrayList<String>> getCourseList() {
        return courseList;
    }
}
