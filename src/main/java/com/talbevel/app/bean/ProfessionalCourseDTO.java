/*
 * Describes one professional course, read-only: id, name, fee type, course type and price type as
 * text, and two pacing flags. Unset fields read null or false.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class ProfessionalCourseDTO implements Serializable {

    private String courseId;
    private String courseName;
    /**
     * Separate from selfPaced below; isSelfPlaced and isSelfPaced each read only their own field,
     * so the two can hold different values.
     */
    private boolean selfPlaced;
    private String courseFeeType;
    private String courseType;
    private String priceType;
    private boolean selfPaced;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public boolean isSelfPlaced() {
        return selfPlaced;
    }

    public String getCourseFeeType() {
        return courseFeeType;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getPriceType() {
        return priceType;
    }

    public boolean isSelfPaced() {
        return selfPaced;
    }
}
