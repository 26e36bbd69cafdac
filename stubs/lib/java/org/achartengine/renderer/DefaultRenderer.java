// Stand-in for the AChartEngine class org.achartengine.renderer.DefaultRenderer (library not served). Only the members the app calls.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Settings shared by all charts, plus the series renderers. */
public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();
    private boolean mApplyBackgroundColor;
    private int mBackgroundColor = Color.BLACK;
    private int mAxesColor = Color.LTGRAY;
    private int mLabelsColor = Color.LTGRAY;
    private float mChartTitleTextSize = 15;
    private float mLabelsTextSize = 10;
    private float mLegendTextSize = 12;
    private boolean mClickEnabled;
    private boolean mDisplayValues;
    private int[] mMargins = new int[] {20, 30, 10, 20};
    private boolean mShowAxes = true;
    private boolean mShowGridX;
    private boolean mShowGridY;
    private boolean mShowLegend = true;
    private String mTextTypefaceName;
    private int mTextTypefaceStyle;
    private float mZoomRate = 1.5f;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public void setApplyBackgroundColor(boolean apply) { mApplyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return mApplyBackgroundColor; }
    public void setBackgroundColor(int color) { mBackgroundColor = color; }
    public int getBackgroundColor() { return mBackgroundColor; }
    public void setAxesColor(int color) { mAxesColor = color; }
    public int getAxesColor() { return mAxesColor; }
    public void setLabelsColor(int color) { mLabelsColor = color; }
    public int getLabelsColor() { return mLabelsColor; }
    public void setChartTitleTextSize(float textSize) { mChartTitleTextSize = textSize; }
    public float getChartTitleTextSize() { return mChartTitleTextSize; }
    public void setLabelsTextSize(float textSize) { mLabelsTextSize = textSize; }
    public float getLabelsTextSize() { return mLabelsTextSize; }
    public void setLegendTextSize(float textSize) { mLegendTextSize = textSize; }
    public float getLegendTextSize() { return mLegendTextSize; }
    public void setClickEnabled(boolean enabled) { mClickEnabled = enabled; }
    public boolean isClickEnabled() { return mClickEnabled; }
    public void setDisplayValues(boolean display) { mDisplayValues = display; }
    public boolean isDisplayValues() { return mDisplayValues; }
    public void setMargins(int[] margins) { mMargins = margins; }
    public int[] getMargins() { return mMargins; }
    public void setShowAxes(boolean showAxes) { mShowAxes = showAxes; }
    public boolean isShowAxes() { return mShowAxes; }
    public void setShowGrid(boolean showGrid) { mShowGridX = showGrid; mShowGridY = showGrid; }
    public void setShowGridX(boolean showGrid) { mShowGridX = showGrid; }
    public boolean isShowGridX() { return mShowGridX; }
    public void setShowGridY(boolean showGrid) { mShowGridY = showGrid; }
    public boolean isShowGridY() { return mShowGridY; }
    public void setShowLegend(boolean showLegend) { mShowLegend = showLegend; }
    public boolean isShowLegend() { return mShowLegend; }
    public void setTextTypeface(String typefaceName, int style) { mTextTypefaceName = typefaceName; mTextTypefaceStyle = style; }
    public String getTextTypefaceName() { return mTextTypefaceName; }
    public int getTextTypefaceStyle() { return mTextTypefaceStyle; }
    public void setZoomRate(float rate) { mZoomRate = rate; }
    public float getZoomRate() { return mZoomRate; }
}
