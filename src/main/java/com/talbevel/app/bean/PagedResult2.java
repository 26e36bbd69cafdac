/*
 * Holds one page of results as org.json objects. meta, items and results stay null until they are
 * set, and page and total are ints that read 0 until set. The setters keep the passed JSONObject
 * or JSONArray reference, so later changes made to it show through the getters.
 */
package com.talbevel.app.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagedResult2 {
    public JSONObject getMeta() {
        return meta;
    }

    public int getPage() {
        return page;
    }

    public String getName() {
        return name;
    }

    public JSONArray getResults() {
        return results;
    }

    public JSONArray getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public void setMeta(JSONObject meta) {
        this.meta = meta;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResults(JSONArray results) {
        this.results = results;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    // Accepted but not stored.
    public void setPageSize(int pageSize) {}

    private String name;

    private int total;

    private int page;

    private JSONObject meta = null;

    private JSONArray items = null;

    private JSONArray results = null;

    private int maxModifiedTime;

    /**
     * Stores the value in maxModifiedTime under a generic method name, so callers have to know
     * that this slot holds that field.
     */
    public void reserveSlot(int maxModifiedTime) {
        this.maxModifiedTime = maxModifiedTime;
    }
}
