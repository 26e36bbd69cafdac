// Stand-in for the AChartEngine class org.achartengine.renderer.XYMultipleSeriesRenderer (library not served). Only the members the app calls.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.LinkedHashMap;
import java.util.Map;

/** Axis, label, grid, bar, pan and zoom settings of an XY chart. */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

    private float mAxisTitleTextSize = 12;
    private double mBarSpacing;
    private float mBarWidth = -1;
    private int mGridColor = Color.argb(75, 200, 200, 200);
    private int mMarginsColor;
    private boolean mPanXEnabled = true;
    private boolean mPanYEnabled = true;
    private double[] mPanLimits;
    private float mPointSize = 3;
    private double mMinX = Double.MAX_VALUE;
    private double mMaxX = -Double.MAX_VALUE;
    private double mMinY = Double.MAX_VALUE;
    private double mMaxY = -Double.MAX_VALUE;
    private int mXLabels = 5;
    private int mYLabels = 5;
    private Align mXLabelsAlign = Align.CENTER;
    private Align mYLabelsAlign = Align.CENTER;
    private int mXLabelsColor = Color.LTGRAY;
    private final Map<Integer, Integer> mYLabelsColor = new LinkedHashMap<Integer, Integer>();
    private float mXLabelsPadding;
    private boolean mXRoundedLabels = true;
    private String mYTitle = "";
    private boolean mZoomXEnabled = true;
    private boolean mZoomYEnabled = true;
    private final Map<Double, String> mXTextLabels = new LinkedHashMap<Double, String>();

    public void setAxisTitleTextSize(float textSize) { mAxisTitleTextSize = textSize; }
    public float getAxisTitleTextSize() { return mAxisTitleTextSize; }
    public void setBarSpacing(double spacing) { mBarSpacing = spacing; }
    public double getBarSpacing() { return mBarSpacing; }
    public void setBarWidth(float width) { mBarWidth = width; }
    public float getBarWidth() { return mBarWidth; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setMarginsColor(int color) { mMarginsColor = color; }
    public int getMarginsColor() { return mMarginsColor; }
    public void setPanEnabled(boolean enabledX, boolean enabledY) { mPanXEnabled = enabledX; mPanYEnabled = enabledY; }
    public boolean isPanXEnabled() { return mPanXEnabled; }
    public boolean isPanYEnabled() { return mPanYEnabled; }
    public void setPanLimits(double[] panLimits) { mPanLimits = panLimits; }
    public double[] getPanLimits() { return mPanLimits; }
    public void setPointSize(float size) { mPointSize = size; }
    public float getPointSize() { return mPointSize; }
    public void setXAxisMin(double min) { mMinX = min; }
    public double getXAxisMin() { return mMinX; }
    public void setXAxisMax(double max) { mMaxX = max; }
    public double getXAxisMax() { return mMaxX; }
    public void setYAxisMin(double min) { mMinY = min; }
    public double getYAxisMin() { return mMinY; }
    public void setYAxisMax(double max) { mMaxY = max; }
    public double getYAxisMax() { return mMaxY; }
    public void setXLabels(int xLabels) { mXLabels = xLabels; }
    public int getXLabels() { return mXLabels; }
    public void setYLabels(int yLabels) { mYLabels = yLabels; }
    public int getYLabels() { return mYLabels; }
    public void setXLabelsAlign(Align align) { mXLabelsAlign = align; }
    public Align getXLabelsAlign() { return mXLabelsAlign; }
    public void setYLabelsAlign(Align align) { mYLabelsAlign = align; }
    public Align getYLabelsAlign() { return mYLabelsAlign; }
    public void setXLabelsColor(int color) { mXLabelsColor = color; }
    public int getXLabelsColor() { return mXLabelsColor; }
    public void setYLabelsColor(int scale, int color) { mYLabelsColor.put(scale, color); }
    public int getYLabelsColor(int scale) { Integer c = mYLabelsColor.get(scale); return c == null ? Color.LTGRAY : c; }
    public void setXLabelsPadding(float padding) { mXLabelsPadding = padding; }
    public float getXLabelsPadding() { return mXLabelsPadding; }
    public void setXRoundedLabels(boolean rounded) { mXRoundedLabels = rounded; }
    public boolean isXRoundedLabels() { return mXRoundedLabels; }
    public void setYTitle(String title) { mYTitle = title; }
    public String getYTitle() { return mYTitle; }
    public void setZoomEnabled(boolean enabledX, boolean enabledY) { mZoomXEnabled = enabledX; mZoomYEnabled = enabledY; }
    public boolean isZoomXEnabled() { return mZoomXEnabled; }
    public boolean isZoomYEnabled() { return mZoomYEnabled; }

    public synchronized void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public synchronized void clearXTextLabels() {
        mXTextLabels.clear();
    }

    public synchronized Map<Double, String> getXTextLabels() {
        return new LinkedHashMap<Double, String>(mXTextLabels);
    }
}
