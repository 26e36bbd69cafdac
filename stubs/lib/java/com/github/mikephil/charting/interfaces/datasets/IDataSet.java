// Stand-in for the MPAndroidChart (v3.0.x) class com.github.mikephil.charting.interfaces.datasets.IDataSet (library not served). Only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.formatter.IValueFormatter;

/** A set of entries with its styling. */
public interface IDataSet {

    int getEntryCount();

    float getYValue(int index);

    int getColor(int index);

    String getLabel();

    void setValueFormatter(IValueFormatter formatter);

    void setValueTextSize(float size);

    void setValueTextColor(int color);
}
