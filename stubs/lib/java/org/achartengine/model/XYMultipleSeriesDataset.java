// Stand-in for the AChartEngine class org.achartengine.model.XYMultipleSeriesDataset (library not served). Only the members the app calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series a chart draws. */
public class XYMultipleSeriesDataset {

    private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

    public synchronized void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }

    public synchronized int getSeriesCount() {
        return mSeries.size();
    }
}
