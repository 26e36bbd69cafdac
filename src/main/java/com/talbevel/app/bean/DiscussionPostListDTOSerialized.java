package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Holds one discussion or chat post as strings. Each field has only a getter, so values arrive
 * only through deserialization or reflection. Ids and times are all kept as text.
 */
public class DiscussionPostListDTOSerialized implements Serializable {

    private String discussionid;
    /**
     * Kept as text, so convert it before comparing or sorting, because string order differs from
     * numeric order: "99" sorts after "100".
     */
    private String timemodified;
    private String username;
    private String courseId;
    private String message;
    private String forumid;
    // the post's id and author, stored by DBAdapter.saveForumDiscussionPosts and saveChatRoomPosts
    private String postid;
    private String userid;

    public String getDiscussionid() {
        return discussionid;
    }

    public String getTimemodified() {
        return timemodified;
    }

    public String getUsername() {
        return username;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getMessage() {
        return message;
    }

    public String getForumid() {
        return forumid;
    }

    public String getPostid() {
        return postid;
    }

    public String getUserid() {
        return userid;
    }
}
