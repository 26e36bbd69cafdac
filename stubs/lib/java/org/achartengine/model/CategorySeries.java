// Stand-in for the AChartEngine class org.achartengine.model.CategorySeries (library not served). Only the members the app calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A titled list of values; values are placed at x = 1, 2, 3 ... */
public class CategorySeries {

    private final String mTitle;
    private final List<Double> mValues = new ArrayList<Double>();

    public CategorySeries(String title) {
        mTitle = title;
    }

    public synchronized void add(double value) {
        mValues.add(value);
    }

    public synchronized XYSeries toXYSeries() {
        XYSeries xySeries = new XYSeries(mTitle);
        int k = 0;
        for (double value : mValues) {
            xySeries.add(++k, value);
        }
        return xySeries;
    }
}
