/*
 * One page of enrolled students: Gson fills students from "data" and maxTimestamp from
 * "maxtimestamp", and matches token and cursor by their field names. Students, token and cursor
 * can also be set directly through setters.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentPage {

    @SerializedName("data")
    private List<EnrolledStudent> students;

    public List<EnrolledStudent> getStudents()
    { return students; }
    @SerializedName("maxtimestamp")
    private String maxTimestamp;
    private String token;

    public String getToken()
    { return token; }
    private String cursor;

    public String getCursor()
    { return cursor; }


    public void setStudents(List<EnrolledStudent> students) { this.students = students; }


    public void setToken(String token) { this.token = token; }


    public void setCursor(String cursor) { this.cursor = cursor; }
}
