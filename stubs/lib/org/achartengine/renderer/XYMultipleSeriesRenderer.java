// Stand-in for AChartEngine's XYMultipleSeriesRenderer (the app's customised build), written from the app's calls.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.renderer.support.AxesScaleLineAlign;
import org.achartengine.renderer.support.SupportLabelGridLineStyle;
import org.achartengine.renderer.support.SupportSeriesRender;
import org.achartengine.renderer.support.SupportTargetLineStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Look of an x/y chart with one y scale. Text labels replace the numeric ones of an axis; with
 * none, xLabels/yLabels numeric labels are spread over the axis. Panning moves the x range only.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private final Map<Double, String> xTextLabels = new TreeMap<>(), yTextLabels = new TreeMap<>();
    private final List<SupportSeriesRender> supportRenderers = new ArrayList<>();
    private String xTitle = "", yTitle = "";
    private double xAxisMin = Double.NaN, xAxisMax = Double.NaN, yAxisMin = Double.NaN, yAxisMax = Double.NaN;
    private double[] panLimits;
    private int xLabels = 5, yLabels = 5, selectableBuffer = 15;
    private int marginsColor = Color.TRANSPARENT, axesColor = Color.LTGRAY, axesScaleLineColor = Color.LTGRAY,
            xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY, xGridColor = Color.DKGRAY, yGridColor = Color.DKGRAY;
    private float axesLineWidth = 1, axesScaleLineWidth = 1, yLabelsPadding = 2, yLabelsVerticalPadding, xGridWidth = 1, yGridWidth = 1;
    private boolean clickEnabled, showAxes = true, showXGrid, showYGrid, targetLineVisible;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.RIGHT;
    private AxesScaleLineAlign yAxisScaleLineAlign;
    private SupportLabelGridLineStyle xGridStyle, yGridStyle;
    private float[] targetValues = {};
    private int[] targetLineColors = {Color.RED};
    private SupportTargetLineStyle targetLineStyle;

    public String getXTitle() { return xTitle; }
    public void setXTitle(String title) { xTitle = title; }
    public String getYTitle() { return yTitle; }
    public void setYTitle(String title) { yTitle = title; }
    /** Colour outside the plot area, when the background colour is applied. */
    public int getMarginsColor() { return marginsColor; }
    public void setMarginsColor(int color) { marginsColor = color; }
    /**
     * Both arguments are ignored in this stub, unlike AChartEngine, where they switch zooming on
     * the x and y axes on or off separately.
     */
    public void setZoomEnabled(boolean x, boolean y) { }
    /**
     * Here y is ignored and x alone sets the single pan flag, while AChartEngine keeps separate
     * pan flags for x and y.
     */
    public void setPanEnabled(boolean x, boolean y) { setPanEnabled(x); }
    /** Taps mark the nearest point within selectableBuffer pixels. */
    public boolean isClickEnabled() { return clickEnabled; }
    public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }
    public int getSelectableBuffer() { return selectableBuffer; }
    public void setSelectableBuffer(int buffer) { selectableBuffer = buffer; }

    public boolean isShowAxes() { return showAxes; }
    public void setShowAxes(boolean show) { showAxes = show; }
    public int getAxesColor() { return axesColor; }
    public void setAxesColor(int color) { axesColor = color; }
    public float getAxesLineWidth() { return axesLineWidth; }
    public void setAxesLineWidth(float width) { axesLineWidth = width; }
    /** The scale ticks at each label. */
    public int getAxesScaleLineColor() { return axesScaleLineColor; }
    public void setAxesScaleLineColor(int color) { axesScaleLineColor = color; }
    public float getAxesScaleLineWidth() { return axesScaleLineWidth; }
    public void setAxesScaleLineWidth(float width) { axesScaleLineWidth = width; }
    public AxesScaleLineAlign getYAxisScaleLineAlign() { return yAxisScaleLineAlign; }
    public void setYAxisScaleLineAlign(AxesScaleLineAlign align) { yAxisScaleLineAlign = align; }

    public double getXAxisMin() { return xAxisMin; }
    public void setXAxisMin(double min) { xAxisMin = min; }
    public double getXAxisMax() { return xAxisMax; }
    public void setXAxisMax(double max) { xAxisMax = max; }
    public double getYAxisMin() { return yAxisMin; }
    public void setYAxisMin(double min) { yAxisMin = min; }
    public double getYAxisMax() { return yAxisMax; }
    public void setYAxisMax(double max) { yAxisMax = max; }
    /** x min, x max (y min, y max follow and are unused): how far panning may go. */
    public double[] getPanLimits() { return panLimits; }
    public void setPanLimits(double[] limits) { panLimits = limits; }

    public int getXLabels() { return xLabels; }
    public void setXLabels(int count) { xLabels = count; }
    public int getYLabels() { return yLabels; }
    public void setYLabels(int count) { yLabels = count; }
    public Map<Double, String> getXTextLabels() { return xTextLabels; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public Map<Double, String> getYTextLabels() { return yTextLabels; }
    public void addYTextLabel(double y, String text) { yTextLabels.put(y, text); }
    public int getXLabelsColor() { return xLabelsColor; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    public int getYLabelsColor() { return yLabelsColor; }
    /**
     * The scale index is ignored, so one colour serves every y label in this stub, whereas
     * AChartEngine keeps a label colour for each scale.
     */
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }
    public Paint.Align getXLabelsAlign() { return xLabelsAlign; }
    public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
    public Paint.Align getYLabelsAlign() { return yLabelsAlign; }
    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
    /** Gap between the y axis and its labels; negative puts them inside the plot. */
    public float getYLabelsPadding() { return yLabelsPadding; }
    public void setYLabelsPadding(float padding) { yLabelsPadding = padding; }
    /** Gap between a y label's baseline and its grid line; negative lifts the label above it. */
    public float getYLabelsVerticalPadding() { return yLabelsVerticalPadding; }
    public void setYLabelsVerticalPadding(float padding) { yLabelsVerticalPadding = padding; }

    public boolean isShowYLabelLocationHorizontalGrid() { return showYGrid; }
    public void setShowYLabelLocationHorizontalGrid(boolean show) { showYGrid = show; }
    public int getYLabelLocationHorizontalGridLineColor() { return yGridColor; }
    public void setYLabelLocationHorizontalGridLineColor(int color) { yGridColor = color; }
    public float getYLabelLocationHorizontalGridLineWidth() { return yGridWidth; }
    public void setYLabelLocationHorizontalGridLineWidth(float width) { yGridWidth = width; }
    public SupportLabelGridLineStyle getYLabelLocationHorizontalGridLineStyle() { return yGridStyle; }
    public void setYLabelLocationHorizontalGridLineStyle(SupportLabelGridLineStyle style) { yGridStyle = style; }
    public boolean isShowXLabelLocationVerticalGrid() { return showXGrid; }
    public void setShowXLabelLocationVerticalGrid(boolean show) { showXGrid = show; }
    public int getXLabelLocationVerticalGridLineColor() { return xGridColor; }
    public void setXLabelLocationVerticalGridLineColor(int color) { xGridColor = color; }
    public float getXLabelLocationVerticalGridLineWidth() { return xGridWidth; }
    public void setXLabelLocationVerticalGridLineWidth(float width) { xGridWidth = width; }
    public SupportLabelGridLineStyle getXLabelLocationVerticalGridLineStyle() { return xGridStyle; }
    public void setXLabelLocationVerticalGridLineStyle(SupportLabelGridLineStyle style) { xGridStyle = style; }

    /** Horizontal lines across the plot at the target values, colour i for value i. */
    public boolean isTargetLineVisible() { return targetLineVisible; }
    public void setTargetLineVisible(boolean visible) { targetLineVisible = visible; }
    public float[] getTargetValue() { return targetValues; }
    public void setTargetValue(float[] values) { targetValues = values; }
    public int[] getTargetLineColor() { return targetLineColors; }
    public void setTargetLineColor(int[] colors) { targetLineColors = colors; }
    public SupportTargetLineStyle getTargetLineStyle() { return targetLineStyle; }
    public void setTargetLineStyle(SupportTargetLineStyle style) { targetLineStyle = style; }

    /** The support renderer added i-th goes with series i. */
    public void addSupportRenderer(SupportSeriesRender renderer) { supportRenderers.add(renderer); }
    public SupportSeriesRender getSupportRenderer(int index) {
        return index < supportRenderers.size() ? supportRenderers.get(index) : null;
    }
}
