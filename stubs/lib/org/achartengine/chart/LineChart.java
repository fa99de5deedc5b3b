// Stand-in for AChartEngine's LineChart (the app's customised build), written from the app's calls.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.support.AxesScaleLineAlign;
import org.achartengine.renderer.support.SupportSeriesRender;

import java.util.Map;
import java.util.TreeMap;

/**
 * Plot area = the view less the margins. Draws grid, target lines, axes with their scale ticks
 * and labels, then each series: its line, and circle points coloured by the series' colour
 * levels. An axis range left unset follows the data.
 */
public class LineChart extends AbstractChart {
    private static final DashPathEffect DOTTED = new DashPathEffect(new float[]{8, 6}, 0);
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer r;
    private final Path path = new Path();
    private float left, top, right, bottom;
    private double xMin, xMax, yMin, yMax;
    private int selectedSeries = -1, selectedIndex = -1;

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(renderer);
        this.dataset = dataset;
        r = renderer;
    }

    private float px(double x) {
        return (float) (left + (x - xMin) / (xMax - xMin) * (right - left));
    }

    private float py(double y) {
        return (float) (bottom - (y - yMin) / (yMax - yMin) * (bottom - top));
    }

    private void computeRange() {
        double[] d = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                d[0] = Math.min(d[0], series.getX(i));
                d[1] = Math.max(d[1], series.getX(i));
                d[2] = Math.min(d[2], series.getY(i));
                d[3] = Math.max(d[3], series.getY(i));
            }
        }
        xMin = Double.isNaN(r.getXAxisMin()) ? d[0] : r.getXAxisMin();
        xMax = Double.isNaN(r.getXAxisMax()) ? d[1] : r.getXAxisMax();
        yMin = Double.isNaN(r.getYAxisMin()) ? d[2] : r.getYAxisMin();
        yMax = Double.isNaN(r.getYAxisMax()) ? d[3] : r.getYAxisMax();
    }

    /** The text labels within [min, max], or count numeric labels spread over it. */
    private static Map<Double, String> labels(Map<Double, String> textLabels, double min, double max, int count) {
        Map<Double, String> labels = new TreeMap<>();
        double eps = (max - min) * 1e-6;
        for (Map.Entry<Double, String> e : textLabels.entrySet()) {
            if (e.getKey() >= min - eps && e.getKey() <= max + eps) labels.put(e.getKey(), e.getValue());
        }
        // Numeric labels are spaced evenly and dropped whenever text labels exist; AChartEngine
        // rounds numeric labels to tidy steps and draws text labels alongside them.
        for (int i = 0; textLabels.isEmpty() && i < count; i++) {
            double v = count == 1 ? min : min + (max - min) * i / (count - 1);
            labels.put(v, format(v));
        }
        return labels;
    }

    private static void line(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2, int color, float width, boolean dotted) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(dotted ? DOTTED : null);
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setPathEffect(null);
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int[] m = r.getMargins();
        left = x + m[1];
        top = y + m[0];
        right = x + width - m[3];
        bottom = y + height - m[2];
        drawFrame(canvas, x, y, width, height, paint, r.getMarginsColor());
        if (r.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        computeRange();
        if (!(xMax > xMin) || !(yMax > yMin) || right <= left || bottom <= top) return;
        float size = r.getLabelsTextSize(), tick = size / 2;
        paint.setTextSize(size);
        for (Map.Entry<Double, String> e : labels(r.getYTextLabels(), yMin, yMax, r.getYLabels()).entrySet()) {
            float ly = py(e.getKey());
            if (r.isShowYLabelLocationHorizontalGrid()) {
                line(canvas, paint, left, ly, right, ly, r.getYLabelLocationHorizontalGridLineColor(),
                        r.getYLabelLocationHorizontalGridLineWidth(), r.getYLabelLocationHorizontalGridLineStyle() != null);
            }
            if (r.isShowAxes()) {
                float end = r.getYAxisScaleLineAlign() == AxesScaleLineAlign.RIGHT ? left + tick : left - tick;
                line(canvas, paint, left, ly, end, ly, r.getAxesScaleLineColor(), r.getAxesScaleLineWidth(), false);
            }
            text(canvas, paint, e.getValue(), left - r.getYLabelsPadding(), ly + r.getYLabelsVerticalPadding(), r.getYLabelsColor(), r.getYLabelsAlign());
        }
        for (Map.Entry<Double, String> e : labels(r.getXTextLabels(), xMin, xMax, r.getXLabels()).entrySet()) {
            float lx = px(e.getKey());
            if (r.isShowXLabelLocationVerticalGrid()) {
                line(canvas, paint, lx, top, lx, bottom, r.getXLabelLocationVerticalGridLineColor(),
                        r.getXLabelLocationVerticalGridLineWidth(), r.getXLabelLocationVerticalGridLineStyle() != null);
            }
            if (r.isShowAxes()) line(canvas, paint, lx, bottom, lx, bottom + tick, r.getAxesScaleLineColor(), r.getAxesScaleLineWidth(), false);
            text(canvas, paint, e.getValue(), lx, bottom + tick + size, r.getXLabelsColor(), r.getXLabelsAlign());
        }
        if (!r.getXTitle().isEmpty()) {
            text(canvas, paint, r.getXTitle(), (left + right) / 2, y + height - size / 2, r.getXLabelsColor(), Paint.Align.CENTER);
        }
        if (!r.getYTitle().isEmpty()) {
            canvas.save();
            canvas.rotate(-90, x + size, (top + bottom) / 2);
            text(canvas, paint, r.getYTitle(), x + size, (top + bottom) / 2, r.getYLabelsColor(), Paint.Align.CENTER);
            canvas.restore();
        }
        if (r.isTargetLineVisible()) {
            float[] targets = r.getTargetValue();
            int[] colors = r.getTargetLineColor();
            for (int i = 0; i < targets.length && colors.length > 0; i++) {
                if (targets[i] < yMin || targets[i] > yMax) continue;
                float ty = py(targets[i]);
                line(canvas, paint, left, ty, right, ty, colors[i % colors.length], r.getAxesLineWidth(), r.getTargetLineStyle() != null);
            }
        }
        if (r.isShowAxes()) {
            line(canvas, paint, left, top, left, bottom, r.getAxesColor(), r.getAxesLineWidth(), false);
            line(canvas, paint, left, bottom, right, bottom, r.getAxesColor(), r.getAxesLineWidth(), false);
        }
        canvas.save();
        canvas.clipRect(left, y, right, bottom);
        for (int s = 0; s < dataset.getSeriesCount() && s < r.getSeriesRendererCount(); s++) {
            drawSeries(canvas, paint, s, dataset.getSeriesAt(s), (XYSeriesRenderer) r.getSeriesRendererAt(s), r.getSupportRenderer(s));
        }
        canvas.restore();
    }

    private void drawSeries(Canvas canvas, Paint paint, int s, XYSeries series, XYSeriesRenderer sr, SupportSeriesRender support) {
        int n = series.getItemCount();
        if (sr.isNeedDrawLine() && n > 1) {
            path.reset();
            path.moveTo(px(series.getX(0)), py(series.getY(0)));
            for (int i = 1; i < n; i++) path.lineTo(px(series.getX(i)), py(series.getY(i)));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(sr.getColor());
            paint.setStrokeWidth(sr.getLineWidth());
            canvas.drawPath(path, paint);
        }
        paint.setTextSize(sr.getChartValuesTextSize());
        for (int i = 0; i < n; i++) {
            double yv = series.getY(i);
            float cx = px(series.getX(i)), cy = py(yv), radius = sr.getPointSize();
            int color = support == null ? sr.getColor() : support.colorFor(yv, sr.getColor());
            if (support != null && s == selectedSeries && i == selectedIndex) color = support.getClickPointColor();
            if (sr.getPointStyle() == PointStyle.CIRCLE_POINT) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(sr.isFillPoints() ? color : sr.getInnerCircleColor());
                canvas.drawCircle(cx, cy, radius, paint);
                float ring = sr.isFillPoints() ? sr.getPointStrokeWidth() : Math.max(1, sr.getPointStrokeWidth());
                if (ring > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(ring);
                    paint.setColor(sr.isFillPoints() ? sr.getPointStrokeColor() : color);
                    canvas.drawCircle(cx, cy, radius, paint);
                }
            }
            if (sr.isDisplayChartValues()) {
                text(canvas, paint, format(yv), cx, cy - radius - sr.getChartValuesSpacing(), color, Paint.Align.CENTER);
            }
        }
    }

    /**
     * Only the X range moves and only the first two pan limits are used; AChartEngine's pan also
     * shifts the Y range within limits 2 and 3 when Y panning is enabled.
     */
    @Override
    public boolean pan(float dx) {
        if (!r.isPanEnabled() || !(xMax > xMin) || right <= left) return false;
        double d = -dx / (right - left) * (xMax - xMin);
        double[] limits = r.getPanLimits();
        if (limits != null && limits.length >= 2) {
            d = Math.max(Math.min(0, limits[0] - xMin), Math.min(d, Math.max(0, limits[1] - xMax)));
        }
        if (d == 0) return false;
        xMin += d;
        xMax += d;
        r.setXAxisMin(xMin);
        r.setXAxisMax(xMax);
        return true;
    }

    /** Marks the point nearest the tap within the selectable buffer, or none. */
    @Override
    public boolean tap(float x, float y) {
        if (!r.isClickEnabled() || !(xMax > xMin) || !(yMax > yMin)) return false;
        selectedSeries = selectedIndex = -1;
        double best = r.getSelectableBuffer();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double distance = Math.hypot(px(series.getX(i)) - x, py(series.getY(i)) - y);
                if (distance <= best) {
                    best = distance;
                    selectedSeries = s;
                    selectedIndex = i;
                }
            }
        }
        return true;
    }
}
