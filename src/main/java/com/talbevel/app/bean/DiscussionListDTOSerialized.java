/*
 * One forum discussion entry: discussion, forum and course ids, the discussion name, the author's
 * username and the last modified time, each as text with a plain getter and setter.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class DiscussionListDTOSerialized implements Serializable {

    /**
     * Text, so sorting by it as a string is correct only when all values have the same number of
     * digits; "999" sorts after "1000".
     */
    private String timemodified;
    /**
     * The ids are text, so equality compares strings: "07" and "7" differ.
     */
    private String discussionid;
    private String name;
    private String username;
    private String courseid;
    private String forumid;

    public String getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(String timemodified) {
        this.timemodified = timemodified;
    }

    public String getDiscussionid() {
        return discussionid;
    }

    public void setDiscussionid(String discussionid) {
        this.discussionid = discussionid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getForumid() {
        return forumid;
    }

    public void setForumid(String forumid) {
        this.forumid = forumid;
    }
}
