/*
 * Gson-mapped quiz summary whose numbers are boxed Integers, so an absent key leaves null rather
 * than 0. Every field carries @Expose, so a Gson built to require that annotation still reads all
 * of them.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizSummary {

    @Expose
    @SerializedName("timemodified")
    private Integer timeModified;

    public Integer getTimeModified()
    { return timeModified; }
    @Expose
    @SerializedName("availablefrom")
    private Integer availableFrom;

    /**
     * Unboxing any of these Integer results into an int throws NullPointerException when the key
     * was missing from the JSON.
     */
    public Integer getAvailableFrom()
    { return availableFrom; }
    @Expose
    @SerializedName("id")
    private Integer id;

    public Integer getId()
    { return id; }
    @Expose
    @SerializedName("description")
    private String description;

    public String getDescription()
    { return description; }
    @Expose
    @SerializedName("grade")
    private Integer grade;

    public Integer getGrade()
    { return grade; }
    @Expose
    @SerializedName("course")
    private Integer course;

    /**
     * Returns the field read from "course"; the getter's name differs from the JSON key.
     */
    public Integer getCourseId()
    { return course; }
    @Expose
    @SerializedName("cmid")
    private Integer cmId;

    public Integer getCmId()
    { return cmId; }
    @Expose
    @SerializedName("availableuntil")
    private Integer availableUntil;

    public Integer getAvailableUntil()
    { return availableUntil; }
    @Expose
    @SerializedName("attempts")
    private Integer attempts;

    public Integer getAttempts()
    { return attempts; }
    @Expose
    @SerializedName("path")
    private String path;

    public String getPath()
    { return path; }
    @Expose
    @SerializedName("name")
    private String name;

    public String getName()
    { return name; }



    /**
     * Both branches assign the argument, so the id always ends up equal to it, null included.
     */
    public void setId(Integer id)
    {
        if (id != null)
            this.id = id;
        else
            this.id = null;
    }
}
