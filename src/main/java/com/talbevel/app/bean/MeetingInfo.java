package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A live class meeting as returned by the meeting service; only its join link is used.
 */
public class MeetingInfo implements Serializable {

    @SerializedName("join_url")
    private String joinUrl;

    public String getJoinUrl() {
        return joinUrl;
    }
}
