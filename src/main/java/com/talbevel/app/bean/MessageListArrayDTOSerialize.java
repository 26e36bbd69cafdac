package com.talbevel.app.bean;

import java.util.ArrayList;

/**
 * Carries one reply of messages on top of ServerListArrayDTO: the messages, a long totalcount that
 * can be set, and maxdate as text. data and maxdate have no setters.
 */
public class MessageListArrayDTOSerialize extends ServerListArrayDTO {

    private ArrayList<MessageListDTOSerialize> data;
    private long totalcount;
    private String maxdate;

    public ArrayList<MessageListDTOSerialize> getData() {
        return data;
    }

    public long getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(long totalcount) {
        this.totalcount = totalcount;
    }

    public String getMaxdate() {
        return maxdate;
    }
}
