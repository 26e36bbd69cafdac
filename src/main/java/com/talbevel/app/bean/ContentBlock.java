/*
 * Gson-mapped block that pairs a text body from "text" with the list of files under
 * "contentfiles"; either stays null when its key is absent.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// Content Block
public class ContentBlock {

    @SerializedName("contentfiles")
    private ArrayList<ContentFile> contentFiles;

    public ArrayList<ContentFile> getContentFiles()
    { return contentFiles; }
    @SerializedName("text")
    private String text;

    public String getText()
    { return text; }
}
