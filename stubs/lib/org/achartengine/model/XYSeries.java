// Stand-in for AChartEngine's XYSeries (the app's customised build), written from the app's calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Points kept in x order. The object a point is made from is not needed for drawing. */
public class XYSeries {
    private final List<double[]> points = new ArrayList<>();

    public XYSeries(String title) {
    }

    public void add(double x, double y, Object tag) {
        int i = points.size();
        while (i > 0 && points.get(i - 1)[0] > x) i--;
        points.add(i, new double[]{x, y});
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
