/*
 * Holds a list of course entries as plain strings, read through getCourses.
 */
package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProCourseListDto implements Serializable {

    private ArrayList<String> courses;

    public ArrayList<String> getCourses() {
        return courses;
    }
}
