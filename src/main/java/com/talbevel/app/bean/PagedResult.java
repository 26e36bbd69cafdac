package com.talbevel.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PagedResult implements Serializable {

    private ArrayList<String> data;
    private int totalCount;
    private String cursor;

    public ArrayList<String> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
