/*
 * One broadcast message: sender, course and recipient ids and the text, all as read-only strings.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class BroadcastListSerializedDTO implements Serializable {

    /**
     * There are no setters, so only reflection fills these fields.
     */
    private String fromUserID;
    private String courseID;
    private String userID;
    private String message;

    public String getFromUserID() {
        return fromUserID;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getUserID() {
        return userID;
    }

    public String getMessage() {
        return message;
    }
}
