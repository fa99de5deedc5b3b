// Stand-in for AChartEngine's PointStyle (the app's customised build), written from the app's calls.
package org.achartengine.chart;

/** Marker drawn on each point; a series without one shows its line only. */
public enum PointStyle {
    CIRCLE_POINT
}
