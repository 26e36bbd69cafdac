/*
 * Groups a subtype string with its list of name and value pairs, both mapped by Gson from the keys
 * subtype and values.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ValueGroup {
    @SerializedName("subtype")
    private String subtype;

    @SerializedName("values")
    private ArrayList<NameValuePair2> values;

    public ArrayList<NameValuePair2> getValues() {
        return values;
    }

    public String getSubtype() {
        return subtype;
    }

}
