/*
 * Wraps the "graphdata" array as a list of GraphSummary alongside a label. The label has no
 * annotation, so Gson matches it by its field name.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GraphContainer {
    @SerializedName("graphdata")
    private ArrayList<GraphSummary> graphData = null;

    private String label;

    public ArrayList<GraphSummary> getGraphData()
    { return graphData; }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
