/*
 * Holds a live class's training entry as three text values, its course id, id and name, read only
 * through getters.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class TalbevelLiveClassTrainingData implements Serializable {

    private String courseId;
    private String id;
    private String name;

    public String getCourseId() {
        return courseId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
