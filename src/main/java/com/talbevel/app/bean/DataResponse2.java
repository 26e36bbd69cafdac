/*
 * Wraps a JSON response whose "data" key holds a list of quiz attempt results, along with a
 * message that code can set afterwards.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataResponse2 {

    @SerializedName("data")
    private List<QuizAttemptResult> data;

    private String message;

    public List<QuizAttemptResult> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
