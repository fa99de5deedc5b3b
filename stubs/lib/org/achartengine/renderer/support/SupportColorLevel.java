// Stand-in for AChartEngine's SupportColorLevel (the app's customised build), written from the app's calls.
package org.achartengine.renderer.support;

/** Points with min <= y < max take this colour. */
public class SupportColorLevel {
    private final float min, max;
    private final int color;

    public SupportColorLevel(float min, float max, int color) {
        this.min = min;
        this.max = max;
        this.color = color;
    }

    public boolean contains(double y) {
        return y >= min && y < max;
    }

    public int getColor() {
        return color;
    }
}
