// Stand-in for AChartEngine's SupportSeriesRender (the app's customised build), written from the app's calls.
package org.achartengine.renderer.support;

import java.util.ArrayList;
import java.util.List;

/** Extra look of the series with the same index: colour levels by y value, tapped point colour. */
public class SupportSeriesRender {
    private int clickPointColor;
    private boolean colorLevelValid;
    private List<SupportColorLevel> colorLevels = new ArrayList<>();

    public void setClickPointColor(int color) {
        clickPointColor = color;
    }

    public int getClickPointColor() {
        return clickPointColor;
    }

    public void setColorLevelValid(boolean valid) {
        colorLevelValid = valid;
    }

    public void setColorLevelList(List<SupportColorLevel> levels) {
        colorLevels = levels;
    }

    /** The colour of the first level holding y, or fallback. */
    public int colorFor(double y, int fallback) {
        if (colorLevelValid) {
            for (SupportColorLevel level : colorLevels) {
                if (level.contains(y)) return level.getColor();
            }
        }
        return fallback;
    }
}
