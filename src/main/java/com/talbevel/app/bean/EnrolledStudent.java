/*
 * Gson-mapped student entry with email, first and last name, student id, username and a list of
 * EnrolledStudentCourse read from "course". Every field has both a getter and a setter, and none
 * of them validates or transforms its value.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EnrolledStudent {

    @SerializedName("email")
    private String email;

    public String getEmail()
    { return email; }
    /**
     * Null until Gson finds a "course" array or setCourses runs; the explicit initializer also
     * gives null.
     */
    @SerializedName("course")
    private ArrayList<EnrolledStudentCourse> courses = null;

    public ArrayList<EnrolledStudentCourse> getCourses()
    { return courses; }
    @SerializedName("firstname")
    private String firstName;

    public String getFirstName()
    { return firstName; }
    @SerializedName("lastname")
    private String lastName;

    public String getLastName()
    { return lastName; }
    @SerializedName("studentid")
    private String studentId;

    public String getStudentId()
    { return studentId; }
    @SerializedName("username")
    private String username;

    public String getUsername()
    { return username; }


    public void setEmail(String email) { this.email = email; }


    /**
     * Stores the passed list itself, with no copy, so later edits to that list show here.
     */
    public void setCourses(ArrayList<EnrolledStudentCourse> courses) { this.courses = courses; }


    public void setFirstName(String firstName) { this.firstName = firstName; }


    public void setLastName(String lastName) { this.lastName = lastName; }


    public void setStudentId(String studentId) { this.studentId = studentId; }


    public void setUsername(String username) { this.username = username; }
}
