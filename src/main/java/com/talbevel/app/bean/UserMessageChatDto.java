package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the class shape alters the computed one.
 */
public class UserMessageChatDto implements Serializable{

    public void setSenderName(String senderName) {
    }

    public void setSentTime(String sentTime) {
    }

    public void setMessageText(String messageText) {
    }
}
