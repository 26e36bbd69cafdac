/*
 * Holds one assessment row (name, topic, category, marks, date and teacher), with each field bound
 * by @SerializedName to its JSON key, such as topic_name for topicName. The class declares only
 * setters, so values enter through Gson or those setters, and marks and date are kept as unparsed
 * strings.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssessmentRecord {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("topic_name")
    @Expose
    private String topicName;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("marks")
    @Expose
    private String marks;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("teacher")
    @Expose
    private String teacher;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
