package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Holds a read-only host id and name; with no setters, both stay null unless filled from outside.
 */
public class MeetingHostInfo implements Serializable {

    private String hostId;
    private String hostName;

    public String getHostId() {
        return hostId;
    }

    public String getHostName() {
        return hostName;
    }
}
