/*
 * Wraps one CourseListDTOSerialized in data; getData returns it as is, or null if never set.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class CourseListDetatil implements Serializable {

    private CourseListDTOSerialized data;

    public CourseListDTOSerialized getData() {
        return data;
    }
}
