/*
 * Gson target for a label's keyword id, code and value. The keys "keoword_id", "l_code" and
 * "l_value" must match the JSON exactly, and the class declares no accessors.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class LabelValue {

    @SerializedName("keoword_id")
    private String keywordId;
    @SerializedName("l_code")
    private String labelCode;
    @SerializedName("l_value")
    private String labelValue;

}
