// Stand-in for the MPAndroidChart (v3.0.x) class com.github.mikephil.charting.interfaces.datasets.IPieDataSet (library not served). Only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

/** A data set of pie slices. */
public interface IPieDataSet extends IDataSet {
}
