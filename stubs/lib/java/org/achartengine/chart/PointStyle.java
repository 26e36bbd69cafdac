// Stand-in for the AChartEngine class org.achartengine.chart.PointStyle (library not served). Only the members the app calls.
package org.achartengine.chart;

/** Point shapes of a line chart. */
public enum PointStyle {
    X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
