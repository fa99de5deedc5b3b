// Stand-in for AChartEngine's GraphicalView (the app's customised build), written from the app's calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.achartengine.chart.AbstractChart;
import org.achartengine.tools.PanListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its chart over the whole view. A horizontal drag pans the chart (then the parents may no
 * longer take the gesture), a tap goes to the chart and then to the click listener.
 */
public class GraphicalView extends View {
    private final AbstractChart chart;
    private final List<PanListener> panListeners = new ArrayList<>();
    private final Paint paint = new Paint();
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean panning;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPanListener(PanListener listener) {
        panListeners.add(listener);
    }

    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
    }

    /**
     * Only horizontal pan and tap are handled here; AChartEngine's own view also pans vertically
     * and handles pinch zoom when the renderer enables them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = y;
                panning = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean horizontal = Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY);
                if ((panning || horizontal) && chart.pan(x - lastX)) {
                    if (!panning && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    panning = true;
                    for (PanListener listener : panListeners) listener.panApplied();
                    invalidate();
                }
                if (panning || horizontal) lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (!panning && Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
                    if (chart.tap(x, y)) invalidate();
                    performClick();
                }
                break;
        }
        return true;
    }
}
