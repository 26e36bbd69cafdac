/*
 * Describes one calendar event through four Expose-marked fields mapped to JSON keys. description
 * holds a list of ResourceInfo and starts null. Setters cover the name, start time, server id and
 * a separate resourceInfo field.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CalendarEvent {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("timestart")
    private String timeStart;
    @Expose
    @SerializedName("description")
    private ArrayList<ResourceInfo> description = null;
    @Expose
    @SerializedName("event_server_id")
    private String eventServerId;

  public void setEventServerId(String eventServerId) {
        this.eventServerId = eventServerId;
    }

  public void setName(String name) {
        this.name = name;
    }

    // Does not store the value.
    public void addDescription(ResourceInfo resourceInfo) {
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    /**
     * Not marked Expose, so a Gson instance set to require Expose skips this field.
     */
    private ResourceInfo resourceInfo;

    public void setResourceInfo(ResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }
}
