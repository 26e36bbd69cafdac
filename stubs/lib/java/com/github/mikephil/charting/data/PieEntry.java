// Stand-in for the MPAndroidChart (v3.0.x) class com.github.mikephil.charting.data.PieEntry (library not served). Only the members the app calls.
package com.github.mikephil.charting.data;

/** One pie slice. */
public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(value);
    }

    public float getValue() {
        return getY();
    }
}
