/*
 * Decides for each drag whether a horizontal move scrolls the trend chart or turns the page, by
 * asking a listener whether the chart is at its edge.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyvara.cloud.patient.R;

/**
 * 描述信息:放图表的ViewPager。手指横向拖在趋势图上时，图表没拖到对应边缘就交给图表平移，到边缘后才翻页
 */
public class ChartViewPager extends ViewPager {

    public OnChartDragListener onChartDragListener;

    public ChartViewPager(Context context) {
        super(context);
    }

    public ChartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartDragListener(OnChartDragListener onChartDragListener) {
        this.onChartDragListener = onChartDragListener;
    }

    /**
     * dx大于0为向右拖（看更早的数据），图表未到左边缘时由图表处理；dx小于0同理看右边缘
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Only a descendant check (checkV set) on the view with the trend chart id consults the
        // listener; other views, or a missing listener, use the default test.
        if (checkV && onChartDragListener != null && v.getId() == R.id.trend_chart_view) {
            // True keeps the drag for the chart: dragging right with the chart already at its left
            // edge returns false, so the pager pages.
            return dx > 0 ? !onChartDragListener.isDragLeftEdge() : !onChartDragListener.isDragRightEdge();
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public interface OnChartDragListener {
        boolean isDragLeftEdge();

        boolean isDragRightEdge();
    }
}
