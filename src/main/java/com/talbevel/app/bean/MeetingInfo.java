package com.talbevel.app.bean;

import java.io.Serializable;

public class MeetingInfo implements Serializable {

    private String joinUrl;

    public String getJoinUrl() {
        return joinUrl;
    }
}
