/*
 * Wraps a page of courses: Gson fills data from the "data" array and totalCount from "totalcount".
 * getData returns that list, which is null when the key is absent.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CourseList {

    @SerializedName("data")
    private ArrayList<Course> data = null;

    public ArrayList<Course> getData()
    { return data; }
    @SerializedName("totalcount")
    private int totalCount;

    public void setIgnoredText(String text) { 
        // Value is not stored.
    }

    public void setTotalCount(int totalCount) { 
        // Value is not stored.
    }

    private String placeholder;

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
