// Stand-in for AChartEngine's SimpleSeriesRenderer (the app's customised build), written from the app's calls.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
    private int color = Color.BLUE;
    private boolean highlighted;
    private float highlightedOffset;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /** A highlighted pie slice is drawn pulled out from the centre. */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public float getHighlightedOffset() {
        return highlightedOffset;
    }

    /** How far a highlighted slice is pulled out, as a share of the pie radius. */
    public void setHighlightedOffset(float offset) {
        highlightedOffset = offset;
    }
}
