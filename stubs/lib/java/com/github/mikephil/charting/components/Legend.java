// Stand-in for the MPAndroidChart (v3.0.x) class com.github.mikephil.charting.components.Legend (library not served). Only the members the app calls.
package com.github.mikephil.charting.components;

/** The chart's legend. */
public class Legend extends ComponentBase {
}
