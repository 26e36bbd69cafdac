/*
 * Wraps a university list reply: University rows under "result", plus a text status and message.
 * totalCount and currentPage are unannotated ints whose JSON keys follow the Gson naming policy,
 * and both read as 0 when absent. Callers can also set currentPage.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UniversityListResponse {
    @SerializedName("result")
    private ArrayList<University> results = null;
    private int totalCount;
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    private int currentPage;

    public int getCurrentPage() {
        return this.currentPage;
    }

    public ArrayList<University> getResults() {
        return results;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
