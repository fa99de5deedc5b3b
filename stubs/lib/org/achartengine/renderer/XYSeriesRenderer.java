// Stand-in for AChartEngine's XYSeriesRenderer (the app's customised build), written from the app's calls.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private boolean fillPoints, displayChartValues, needDrawLine = true;
    private float chartValuesTextSize = 10, chartValuesSpacing = 5, lineWidth = 1, pointSize = 3, pointStrokeWidth;
    private PointStyle pointStyle;
    private int innerCircleColor = Color.WHITE, pointStrokeColor = Color.TRANSPARENT;

    public boolean isFillPoints() {
        return fillPoints;
    }

    /** Filled points take the point colour; open ones the inner circle colour inside a ring. */
    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    /** Shows each point's y value above it. */
    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public float getChartValuesSpacing() {
        return chartValuesSpacing;
    }

    /** Gap between a point and its value text. */
    public void setChartValuesSpacing(float spacing) {
        chartValuesSpacing = spacing;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getPointSize() {
        return pointSize;
    }

    /** Radius of the point marker. */
    public void setPointSize(float size) {
        pointSize = size;
    }

    public float getPointStrokeWidth() {
        return pointStrokeWidth;
    }

    public void setPointStrokeWidth(float width) {
        pointStrokeWidth = width;
    }

    public int getPointStrokeColor() {
        return pointStrokeColor;
    }

    public void setPointStrokeColor(int color) {
        pointStrokeColor = color;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public int getInnerCircleColor() {
        return innerCircleColor;
    }

    public void setInnerCircleColor(int color) {
        innerCircleColor = color;
    }

    public boolean isNeedDrawLine() {
        return needDrawLine;
    }

    /** Whether the points are joined by a line. */
    public void setIsNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
    }
}
