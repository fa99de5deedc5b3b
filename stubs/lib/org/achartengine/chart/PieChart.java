// Stand-in for AChartEngine's PieChart (the app's customised build), written from the app's calls.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/** Slices in series order from the start angle, slice i in series renderer i's colour. */
public class PieChart extends AbstractChart {
    private final CategorySeries series;
    private final RectF oval = new RectF();

    public PieChart(CategorySeries series, DefaultRenderer renderer) {
        super(renderer);
        this.series = series;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        // This stub draws no chart title or legend and does not set anti-aliasing from the
        // renderer, unlike AChartEngine's PieChart, which does all three.
        drawFrame(canvas, x, y, width, height, paint, renderer.getBackgroundColor());
        int[] m = renderer.getMargins();
        float left = x + m[1], top = y + m[0], right = x + width - m[3], bottom = y + height - m[2];
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        float radius = Math.min(right - left, bottom - top) * renderer.getPieRadiusRatio();
        float ringRadius = radius + renderer.getPieRingSpaceWidth() + renderer.getPieRingWidth() / 2f;
        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++) total += series.getValue(i);
        float angle = renderer.getStartAngle();
        paint.setTextSize(renderer.getLabelsTextSize());
        for (int i = 0; i < series.getItemCount() && total > 0 && renderer.getSeriesRendererCount() > 0; i++) {
            float sweep = (float) (series.getValue(i) / total * 360);
            SimpleSeriesRenderer sr = renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount());
            double middle = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(middle), sin = (float) Math.sin(middle);
            float shift = sr.isHighlighted() ? sr.getHighlightedOffset() * radius : 0;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            oval.offset(cos * shift, sin * shift);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(sr.getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (renderer.isDisplayValues()) {
                text(canvas, paint, format(series.getValue(i)), cx + cos * radius / 2, cy + sin * radius / 2, Color.WHITE, Paint.Align.CENTER);
            }
            if (renderer.isShowLabels()) {
                float labelRadius = ringRadius + renderer.getPieRingWidth() / 2f + renderer.getLabelsTextSize();
                text(canvas, paint, series.getCategory(i), cx + cos * labelRadius, cy + sin * labelRadius, sr.getColor(), Paint.Align.CENTER);
            }
            angle += sweep;
        }
        if (renderer.isShowPieRing() && renderer.getPieRingWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(renderer.getPieRingWidth());
            paint.setColor(renderer.getPieRingColor());
            canvas.drawCircle(cx, cy, ringRadius, paint);
        }
    }
}
