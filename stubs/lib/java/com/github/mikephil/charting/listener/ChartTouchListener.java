// Stand-in for the MPAndroidChart (v3.0.x) class com.github.mikephil.charting.listener.ChartTouchListener (library not served). Only the members the app calls.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;

/** Base of the chart's touch handling. */
public abstract class ChartTouchListener<T extends Chart<?>> extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {

    protected T mChart;

    public ChartTouchListener(T chart) {
        this.mChart = chart;
    }
}
