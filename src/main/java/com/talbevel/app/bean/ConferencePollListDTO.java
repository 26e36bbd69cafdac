/*
 * Top-level poll list response; Gson fills status, message and data, and callers reach the polls
 * through getData and then getChoices.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConferencePollListDTO implements Serializable{

    public ConferencePollListDTO() {
    }

    @SerializedName("status")
    String status;

    @SerializedName("message")
    String message;

    /**
     * Null when the response has no data key.
     */
    @SerializedName("data")
    ConferencePollListDataDTO data;

    public ConferencePollListDataDTO getData() {
        return data;
    }

    public String getStatus() {

        return status;
    }
}
