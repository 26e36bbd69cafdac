/*
 * Collects the inputs for creating a course: names, type, format, institute, program, country,
 * dates, fees, currency, description and image path. It has setters only, so its values leave the
 * object only through reflection or serialization.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class CreateCourseDTO implements Serializable {

    private String country;
    /**
     * courseFee, teacherFee and talbevelAmount are text; no sum or relation among them is computed
     * or checked here.
     */
    private String courseFee;
    private String courseName;
    private String courseType;
    /**
     * currency is kept apart from the amounts, which carry no unit of their own.
     */
    private String currency;
    private String description;
    /**
     * endDate and startDate are text with no check on format or order.
     */
    private String endDate;
    private String format;
    /**
     * Holds a path string only; no file is read or checked.
     */
    private String imagePath;
    private String instituteName;
    private String programName;
    private String shortName;
    private String startDate;
    private String talbevelAmount;
    private String teacherFee;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCourseFee(String courseFee) {
        this.courseFee = courseFee;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTalbevelAmount(String talbevelAmount) {
        this.talbevelAmount = talbevelAmount;
    }

    public void setTeacherFee(String teacherFee) {
        this.teacherFee = teacherFee;
    }
}
