// Stand-in for the AChartEngine class org.achartengine.renderer.SimpleSeriesRenderer (library not served). Only the members the app calls.
package org.achartengine.renderer;

import android.graphics.Color;

/** Colour and value display of one series. */
public class SimpleSeriesRenderer {

    private int mColor = Color.BLUE;
    private boolean mGradientEnabled;
    private double mGradientStartValue;
    private int mGradientStartColor;
    private double mGradientStopValue;
    private int mGradientStopColor;
    private boolean mDisplayChartValues;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setGradientEnabled(boolean enabled) {
        mGradientEnabled = enabled;
    }

    public boolean isGradientEnabled() {
        return mGradientEnabled;
    }

    public void setGradientStart(double start, int color) {
        mGradientStartValue = start;
        mGradientStartColor = color;
    }

    public void setGradientStop(double start, int color) {
        mGradientStopValue = start;
        mGradientStopColor = color;
    }

    public int getGradientStartColor() {
        return mGradientStartColor;
    }

    public int getGradientStopColor() {
        return mGradientStopColor;
    }

    public void setDisplayChartValues(boolean display) {
        mDisplayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return mDisplayChartValues;
    }
}
