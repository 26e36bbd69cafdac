/*
 * Wraps a course list reply with CourseListDTO rows under "data" and an integer "totalcount" that
 * has no getter. setTotalCount and setFilter keep nothing.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CourseListResponse {
    @SerializedName("data")
    private ArrayList<CourseListDTO> courses = null;
    @SerializedName("totalcount")
    private int totalCount;

    public ArrayList<CourseListDTO> getCourses() {
        return courses;
    }

    public void setTotalCount(int totalCount) {
    }

    public void setFilter(String filter) {
    }
}
