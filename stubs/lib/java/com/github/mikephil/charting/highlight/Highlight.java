// Stand-in for the MPAndroidChart (v3.0.x) class com.github.mikephil.charting.highlight.Highlight (library not served). Only the members the app calls.
package com.github.mikephil.charting.highlight;

/** A highlighted value (entry index x in data set dataSetIndex). */
public class Highlight {

    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
