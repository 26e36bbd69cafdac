/*
 * Gson target for a resource's description, name, faculty, type and group. The keys "resoursename"
 * and "resoursetype" must keep that spelling to match the JSON, and no accessors are declared.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourceInfo {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("resoursename")
    private String resourceName;

    @Expose
    @SerializedName("faculty")
    private String faculty;

    @Expose
    @SerializedName("resoursetype")
    private String resourceType;

    @Expose
    @SerializedName("group")
    private String group;

}
