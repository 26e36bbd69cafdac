// Stand-in for the MPAndroidChart (v3.0.x) class com.github.mikephil.charting.formatter.IValueFormatter (library not served). Only the members the app calls.
package com.github.mikephil.charting.formatter;

/** Formats a value for drawing. */
public interface IValueFormatter {

    String getFormattedValue(float value);
}
