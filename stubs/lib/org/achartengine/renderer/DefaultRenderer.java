// Stand-in for AChartEngine's DefaultRenderer (the app's customised build), written from the app's calls.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Look of a chart; the pie settings (ring, radius, start angle) are read by the pie chart only.
 * This stand-in draws no legend and does not zoom, so those settings are accepted and left out.
 */
public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<>();
    private String chartTitle = "";
    private float chartTitleTextSize = 15, labelsTextSize = 10, pieRingSpaceWidth, pieRadiusRatio = 0.35f;
    private int[] margins = {20, 30, 10, 20};
    private boolean antialiasing = true, panEnabled = true, showLabels = true, displayValues,
            showPieRing, applyBackgroundColor;
    private int startAngle, pieRingColor = Color.LTGRAY, pieRingWidth, backgroundColor = Color.BLACK;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { seriesRenderers.add(renderer); }
    public int getSeriesRendererCount() { return seriesRenderers.size(); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return seriesRenderers.get(index); }

    public String getChartTitle() { return chartTitle; }
    public void setChartTitle(String title) { chartTitle = title; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public boolean isAntialiasing() { return antialiasing; }
    public void setAntialiasing(boolean antialiasing) { this.antialiasing = antialiasing; }
    /** Top, left, bottom, right, in pixels. */
    public int[] getMargins() { return margins; }
    public void setMargins(int[] margins) { this.margins = margins; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public boolean isPanEnabled() { return panEnabled; }
    public void setPanEnabled(boolean enabled) { panEnabled = enabled; }
    public void setInScroll(boolean inScroll) { }
    public void setShowLegend(boolean show) { }
    public void setFitLegend(boolean fit) { }
    public void setZoomEnabled(boolean enabled) { }
    public void setZoomButtonsVisible(boolean visible) { }

    /** Category names beside the pie slices. */
    public boolean isShowLabels() { return showLabels; }
    public void setShowLabels(boolean show) { showLabels = show; }
    /** Values on the pie slices. */
    public boolean isDisplayValues() { return displayValues; }
    public void setDisplayValues(boolean display) { displayValues = display; }
    /** Degrees clockwise from 3 o'clock where the first slice starts. */
    public int getStartAngle() { return startAngle; }
    public void setStartAngle(int angle) { startAngle = angle; }
    /** A ring drawn around the pie, pieRingSpaceWidth away from it. */
    public boolean isShowPieRing() { return showPieRing; }
    public void setShowPieRing(boolean show) { showPieRing = show; }
    public int getPieRingColor() { return pieRingColor; }
    public void setPieRingColor(int color) { pieRingColor = color; }
    public int getPieRingWidth() { return pieRingWidth; }
    public void setPieRingWidth(int width) { pieRingWidth = width; }
    public float getPieRingSpaceWidth() { return pieRingSpaceWidth; }
    public void setPieRingSpaceWidth(float width) { pieRingSpaceWidth = width; }
    /** Pie radius as a share of the smaller side of the drawing area. */
    public float getPieRadiusRatio() { return pieRadiusRatio; }
    public void setPieRadiusRatio(float ratio) { pieRadiusRatio = ratio; }
}
