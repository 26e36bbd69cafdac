package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Tracks reading of one course topic: the last read time as a long, course and topic names, the
 * course id as text, the topic id as an int and the time spent as an int.
 */
public class FileRecord implements Serializable {

    /**
     * Stored as a long with no unit or epoch applied by this class.
     */
    private long lastReadTime;
    private String courseName;
    private String topicName;
    private String courseId;
    private int topicId;
    private int spentTime;

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Returns spentTime under the time-spent name; setSpentTime writes it, and this class fixes no
     * unit for it.
     */
    public int getTimeSpent() {
        return spentTime;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setSpentTime(int spentTime) {
        this.spentTime = spentTime;
    }
}
