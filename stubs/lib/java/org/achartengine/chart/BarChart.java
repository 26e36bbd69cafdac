// Stand-in for the AChartEngine class org.achartengine.chart.BarChart (library not served). Only the members the app calls.
package org.achartengine.chart;

/** Bar chart kinds. */
public class BarChart {

    public enum Type {
        DEFAULT, STACKED, HEAPED
    }

    private BarChart() {
    }
}
