/*
 * Wraps the professional course categories; getCategories returns the list itself, null if never
 * set.
 */
package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryListProCourse implements Serializable {

    private ArrayList<CategoryListProCourseDto> categories;

    public ArrayList<CategoryListProCourseDto> getCategories() {
        return categories;
    }
}
