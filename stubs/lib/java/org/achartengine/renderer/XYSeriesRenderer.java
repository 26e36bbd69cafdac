// Stand-in for the AChartEngine class org.achartengine.renderer.XYSeriesRenderer (library not served). Only the members the app calls.
package org.achartengine.renderer;

import android.graphics.Paint.Align;

import org.achartengine.chart.PointStyle;

/** Line/point/value style of one XY series. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

    private boolean mFillPoints;
    private PointStyle mPointStyle = PointStyle.POINT;
    private float mPointStrokeWidth = 1;
    private float mLineWidth = 1;
    private float mChartValuesTextSize = 10;
    private Align mChartValuesTextAlign = Align.CENTER;

    public void setFillPoints(boolean fill) {
        mFillPoints = fill;
    }

    public boolean isFillPoints() {
        return mFillPoints;
    }

    public void setPointStyle(PointStyle style) {
        mPointStyle = style;
    }

    public PointStyle getPointStyle() {
        return mPointStyle;
    }

    public void setPointStrokeWidth(float strokeWidth) {
        mPointStrokeWidth = strokeWidth;
    }

    public float getPointStrokeWidth() {
        return mPointStrokeWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setChartValuesTextSize(float textSize) {
        mChartValuesTextSize = textSize;
    }

    public float getChartValuesTextSize() {
        return mChartValuesTextSize;
    }

    public void setChartValuesTextAlign(Align align) {
        mChartValuesTextAlign = align;
    }

    public Align getChartValuesTextAlign() {
        return mChartValuesTextAlign;
    }
}
