/*
 * Gson-mapped category entry: the name and id come from "categoryname" and "categoryid" and are
 * returned as strings, and "isSelected" fills the boolean selected field.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class Category2 {

    @SerializedName("isSelected")
    private boolean selected;



    @SerializedName("categoryname")
    private String categoryName;

    public String getCategoryName()
    {
        return categoryName;
    }


    @SerializedName("categoryid")
    private String categoryId;

    public String getCategoryId()
    {
        return categoryId;
    }

}
