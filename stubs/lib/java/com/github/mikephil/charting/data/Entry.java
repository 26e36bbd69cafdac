// Stand-in for the MPAndroidChart (v3.0.x) class com.github.mikephil.charting.data.Entry (library not served). Only the members the app calls.
package com.github.mikephil.charting.data;

/** One value of a chart. */
public class Entry {

    private float y;

    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
