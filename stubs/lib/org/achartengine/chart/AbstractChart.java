// Stand-in for AChartEngine's AbstractChart (the app's customised build), written from the app's calls.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.renderer.DefaultRenderer;

import java.text.DecimalFormat;

public abstract class AbstractChart {
    protected final DefaultRenderer renderer;

    protected AbstractChart(DefaultRenderer renderer) {
        this.renderer = renderer;
    }

    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /** Moves the view dx pixels with the finger; true if it moved. */
    public boolean pan(float dx) {
        return false;
    }

    /** A tap at (x, y); true if the chart needs drawing again. */
    public boolean tap(float x, float y) {
        return false;
    }

    protected static String format(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    protected static void text(Canvas canvas, Paint paint, String text, float x, float y, int color, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    /** Fills the whole area with outsideColor if the background is applied, then draws the title. */
    protected void drawFrame(Canvas canvas, int x, int y, int width, int height, Paint paint, int outsideColor) {
        paint.reset();
        paint.setAntiAlias(renderer.isAntialiasing());
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(outsideColor);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        String title = renderer.getChartTitle();
        if (title != null && !title.isEmpty() && renderer.getChartTitleTextSize() > 0) {
            paint.setTextSize(renderer.getChartTitleTextSize());
            text(canvas, paint, title, x + width / 2f, y + renderer.getChartTitleTextSize(), Color.DKGRAY, Paint.Align.CENTER);
        }
    }
}
