/*
 * Gson model for one chart entry. The id, label, complete and incomplete counts bind to the JSON
 * keys in their @SerializedName, and tableHeading binds to a list of ComplianceGraphItem. The
 * counts default to 0 and the other fields to null when their key is missing.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GraphSummary {
    public int getComplete() {
        return complete;
    }

    public String getGraphId() {
        return graphId;
    }

    public String getGraphLabel() {
        return graphLabel;
    }

    public int getIncomplete() {
        return incomplete;
    }
    public String getNote() {
        return note;
    }

    public String getCaption() {
        return caption;
    }


    public ArrayList<ComplianceGraphItem> getTableHeading() {
        return tableHeading;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setGraphId(String graphId) {
        this.graphId = graphId;
    }

    public void setGraphLabel(String graphLabel) {
        this.graphLabel = graphLabel;
    }

    public void setIncomplete(int incomplete) {
        this.incomplete = incomplete;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    // Accepted but not stored.
    public void setCount(int count) {}

    @SerializedName("graphId")
    private String graphId = null;
    /**
     * Binds to the key spelled graphlable exactly as written here; the field and getter names play
     * no part in the matching.
     */
    @SerializedName("graphlable")
    private String graphLabel = null;
    @SerializedName("complete")
    private int complete = 0;
    @SerializedName("incomplete")
    private int incomplete = 0;

    private String note = null;
    private String caption = null;

    @SerializedName("tableHeading")
    private ArrayList<ComplianceGraphItem> tableHeading = null;

    private int selectedCount;

    public void reserveSlot(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
