// Stand-in for AChartEngine's ChartFactory (the app's customised build), written from the app's calls.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.LineChart;
import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Unlike AChartEngine, neither method throws IllegalArgumentException for a null or mismatched
 * dataset and renderer.
 */
public class ChartFactory {
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, new LineChart(dataset, renderer));
    }

    public static GraphicalView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
        return new GraphicalView(context, new PieChart(series, renderer));
    }
}
