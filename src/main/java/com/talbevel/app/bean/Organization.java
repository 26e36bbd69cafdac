/*
 * A read-only organisation record built from JSON. The id key fills serverId, and name,
 * description, website, logo and group map to fields of the same name. All values are strings with
 * getters only, so an absent key reads as null.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class Organization {

    @SerializedName("id")
    private String serverId;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("website")
    private String website;

    @SerializedName("logo")
    private String logo;

    @SerializedName("group")
    private String group;

    public String getDescription() {
        return description;
    }

    public String getGroup() {
        return group;
    }

    public String getServerId() {
        return serverId;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getWebsite() {
        return website;
    }
}
