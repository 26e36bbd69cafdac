/*
 * Holds one name and value pair that Gson maps from the JSON keys name and value. Both are kept as
 * strings.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * NameValuePair DTO
 */

public class NameValuePair2 {
    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;


    public String getName() {
        return name;
    }


    public String getValue() {
        return value;
    }

}
