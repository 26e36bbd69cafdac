// Stand-in for the AChartEngine class org.achartengine.GraphicalView (library not served). Only the members the app calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

/** The chart view: holds dataset and renderer, draws bars or lines, and reports the touched point. */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final boolean mBars;
    private final BarChart.Type mBarType;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTouchX = -1;
    private float mTouchY = -1;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
            boolean bars, BarChart.Type barType) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
        mBars = bars;
        mBarType = barType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        // Only the position of a down or up event is kept; unlike AChartEngine's view, this stub
        // does no panning or zooming on touch.
        return super.onTouchEvent(event) || mRenderer.isClickEnabled();
    }

    private double minX() {
        double v = mRenderer.getXAxisMin();
        if (v != Double.MAX_VALUE) {
            return v;
        }
        v = Double.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                v = Math.min(v, series.getX(i));
            }
        }
        return v == Double.MAX_VALUE ? 0 : v;
    }

    private double maxX() {
        double v = mRenderer.getXAxisMax();
        if (v != -Double.MAX_VALUE) {
            return v;
        }
        v = -Double.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                v = Math.max(v, series.getX(i));
            }
        }
        return v == -Double.MAX_VALUE ? 1 : v;
    }

    /**
     * When no Y minimum is set, this stub uses 0 without reading the data, and maxY never drops
     * below 1; AChartEngine takes both bounds from the series values.
     */
    private double minY() {
        double v = mRenderer.getYAxisMin();
        return v == Double.MAX_VALUE ? 0 : v;
    }

    private double maxY() {
        double v = mRenderer.getYAxisMax();
        if (v != -Double.MAX_VALUE) {
            return v;
        }
        v = 1;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                v = Math.max(v, series.getY(i));
            }
        }
        return v;
    }

    private float toScreenX(double x) {
        int[] m = mRenderer.getMargins();
        float left = m[1];
        float width = getWidth() - m[1] - m[3];
        double range = maxX() - minX();
        return (float) (left + (range == 0 ? 0 : (x - minX()) / range * width));
    }

    private float toScreenY(double y) {
        int[] m = mRenderer.getMargins();
        float bottom = getHeight() - m[2];
        float height = getHeight() - m[0] - m[2];
        double range = maxY() - minY();
        return (float) (bottom - (range == 0 ? 0 : (y - minY()) / range * height));
    }

    /** The point nearest to the last touch, or null if nothing was touched. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (mTouchX < 0) {
            return null;
        }
        // Picks the point nearest the touch by horizontal distance alone, so any touch returns a
        // point once the dataset has one; AChartEngine returns only a point whose clickable area
        // holds the touch, else null.
        SeriesSelection best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                float dx = Math.abs(toScreenX(series.getX(i)) - mTouchX);
                if (dx < bestDistance) {
                    bestDistance = dx;
                    best = new SeriesSelection(s, i, series.getX(i), series.getY(i));
                }
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only background, axes, X text labels and bars or joined points; AChartEngine's
        // chart also draws titles, legend, grid and Y labels.
        super.onDraw(canvas);
        if (mRenderer.isApplyBackgroundColor()) {
            canvas.drawColor(mRenderer.getBackgroundColor());
        }
        float baseY = toScreenY(Math.max(minY(), 0));
        if (mRenderer.isShowAxes()) {
            mPaint.setColor(mRenderer.getAxesColor());
            canvas.drawLine(toScreenX(minX()), baseY, toScreenX(maxX()), baseY, mPaint);
            canvas.drawLine(toScreenX(minX()), toScreenY(minY()), toScreenX(minX()), toScreenY(maxY()), mPaint);
        }
        mPaint.setColor(mRenderer.getXLabelsColor());
        mPaint.setTextSize(mRenderer.getLabelsTextSize());
        mPaint.setTextAlign(mRenderer.getXLabelsAlign());
        for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
            String[] lines = label.getValue().split("\n");
            for (int l = 0; l < lines.length; l++) {
                canvas.drawText(lines[l], toScreenX(label.getKey()),
                        baseY + mRenderer.getLabelsTextSize() * (l + 1) + mRenderer.getXLabelsPadding(), mPaint);
            }
        }
        float barWidth = mRenderer.getBarWidth() > 0 ? mRenderer.getBarWidth() : 20;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            mPaint.setColor(mRenderer.getSeriesRendererAt(s).getColor());
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toScreenX(series.getX(i));
                float y = toScreenY(series.getY(i));
                if (mBars) {
                    canvas.drawRect(x - barWidth / 2, Math.min(y, baseY), x + barWidth / 2, Math.max(y, baseY), mPaint);
                } else {
                    canvas.drawCircle(x, y, mRenderer.getPointSize(), mPaint);
                    if (i > 0) {
                        canvas.drawLine(lastX, lastY, x, y, mPaint);
                    }
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
