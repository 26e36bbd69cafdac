/*
 * A Serializable holder of a chat room's course id, room id and last modified time. The sender,
 * time and text setters keep nothing, and the class has no getters.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class UserMessageChatDto implements Serializable{

    public void setSenderName(String senderName) {
    }

    public void setSentTime(String sentTime) {
    }

    public void setMessageText(String messageText) {
    }

    private String courseId;
    private String chatRoomId;
    private String lastModifiedTime;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
