/*
 * Holds one page of assignment comments from JSON, together with a total count and a cursor that
 * setters can fill in.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentList {
    @SerializedName("totalcount")
    private String totalCount;

    /**
     * Starts as null and stays null when the JSON has no comments key, so callers must check
     * before iterating.
     */
    @SerializedName("comments")
    private ArrayList<AssignmentComment> comments = null;

    private String cursor;

    public ArrayList<AssignmentComment> getComments() {
        return comments;
    }

    public String getCursor() {
        return cursor;
    }

    public String getTotalCount() {
        return totalCount;
    }

    /**
     * Replaces the cursor. The value is stored as given, and null is accepted.
     */
    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

}
