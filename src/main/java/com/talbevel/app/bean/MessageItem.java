/*
 * Holds one message's title, subject, summary, url and read flag with get/set pairs. setCourseId
 * also writes title, so title holds either a title or a course id depending on which of the two
 * setters ran last.
 */
package com.talbevel.app.bean;

public class MessageItem {
    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }
    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Accepted but not stored.
    public void setSender(String sender) {}

    private String title;
    private String subject;
    private String url;
    private String summary;
    /**
     * Primitive, so it reads false until setRead(true) is called.
     */
    private boolean read;

    private boolean noCourse;
    private String topicId;

    // the sync services read the course id as the title
    public void setCourseId(String courseId) {
        // Writes the same field as setTitle, so the later call wins. For example, setTitle("a")
        // then setCourseId("7") makes getTitle return "7".
        this.title = courseId;
    }

    public void setNoCourse(boolean noCourse) {
        this.noCourse = noCourse;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    private String checksum;

    public void reserveSlot(String checksum) {
        this.checksum = checksum;
    }
}
