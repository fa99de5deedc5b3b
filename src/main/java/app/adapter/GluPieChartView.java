/*
 * Draws a low/normal/high glucose ring chart into a given container and fills its text views with
 * percentages, counts and min/max/average values. The constructor looks up the text views first
 * and then draws, because drawing calls bindValues, which writes to those views. drawChart turns
 * the entity's counts into whole-number percentages that add up to 100 whenever there is at least
 * one reading. It then adds the chart at index 0 of the container, after removing a chart added
 * earlier.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.PieChartEntity;
import com.cyvara.cloud.patient.utils.ChartUtil;
import com.cyvara.cloud.patient.utils.ScreenUtil;
import com.cyvara.cloud.patient.utils.VersionCompatibilityUtil;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * 血糖饼图
 */
public class GluPieChartView {
    public Context context;
    public TextView lowPercentTv;
    public TextView lowTimesTv;
    public TextView normalPercentTv;
    public TextView normalTimesTv;
    public TextView highPercentTv;
    public TextView highTimesTv;
    public TextView minValueTv;
    public TextView maxValueTv;
    public TextView averageValueTv;

    /**
     * The order matters: findViews must run before drawChart, or bindValues would write to null
     * views.
     */
    public GluPieChartView(Context context, PieChartEntity entity, ViewGroup container) {
        this.context = context;
        // Tags later crash reports with a fixed scene number through the crash reporting library.
        CrashReport.setUserSceneTag(context, 145791);
        findViews(container);
        drawChart(entity, container);
    }

    /**
     * Builds one slice renderer per color, in array order. The chart gives the first renderer to
     * the first series value, so colors and series.add calls must stay in the same order.
     */
    public DefaultRenderer createRenderer(int[] sliceColors) {
        DefaultRenderer renderer = new DefaultRenderer();
        renderer.setChartTitle("");
        renderer.setChartTitleTextSize(0);
        renderer.setAntialiasing(true);
        // 是否显示环
        renderer.setShowPieRing(true);
        // 环的颜色
        renderer.setPieRingColor(0xFFE4E4E4);
        // 环的宽度
        renderer.setPieRingWidth(20);
        // 环之间的间距
        renderer.setPieRingSpaceWidth(3.5f);
        // 饼图半径比例
        renderer.setPieRadiusRatio(0.35f);
        // 边距
        renderer.setMargins(new int[] { 0, 0, 0, 0 });
        // 显示图例
        renderer.setShowLegend(false);
        // 是否初始化图例
        renderer.setFitLegend(false);
        // 显示Labels
        renderer.setShowLabels(false);
        // 禁用缩放
        renderer.setZoomEnabled(false);
        // 禁用缩放按钮
        renderer.setZoomButtonsVisible(false);
        // 禁用拖拽
        renderer.setPanEnabled(false);
        // 设置处于滚动容器中
        renderer.setInScroll(true);
        // 开始角度
        renderer.setStartAngle(180);
        // 是否显示数值
        renderer.setDisplayValues(false);
        // 饼状图颜色
        for (int i = 0; i < sliceColors.length; i++) {
            int color = sliceColors[i];
            SimpleSeriesRenderer sSeries = new SimpleSeriesRenderer();
            sSeries.setColor(color);
            // 高亮
            sSeries.setHighlighted(true);
            sSeries.setHighlightedOffset(0.01f);
            // 饼状图个体
            renderer.addSeriesRenderer(sSeries);
        }
        return renderer;
    }

    // 饼状图各项颜色
    public static final int[] sliceColors = new int[] { 0xFF4BB2ED, 0xFF62BF28, 0xFFFF1516 };

    /**
     * Percent and count texts come from format resources. The three readings use one decimal
     * place, or a dash when they are 0.
     */
    public final void bindValues(int lowPercent, int lowTimes, int normalPercent, int normalTimes,
                           int highPercent, int highTimes, float averageValue, float maxValue, float minValue) {
        String lowPercentColorText = context.getResources().getString(
                R.string.low_percent_format, lowPercent);
        String lowTimesColorText = context.getResources().getString(R.string.times_format, lowTimes);
        lowPercentTv.setText(lowPercentColorText);
        lowTimesTv.setText(lowTimesColorText);

        String normalPercentColorText = context.getResources().getString(
                R.string.normal_percent_format, normalPercent);
        String normalTimesColorText = context.getResources().getString(R.string.times_format,
                normalTimes);
        normalPercentTv.setText(normalPercentColorText);
        normalTimesTv.setText(normalTimesColorText);

        String highPercentColorText = context.getResources().getString(R.string.high_percent_format,
                highPercent);
        String highTimesColorText = context.getResources().getString(R.string.times_format, highTimes);
        highPercentTv.setText(highPercentColorText);
        highTimesTv.setText(highTimesColorText);

        CharSequence dash = VersionCompatibilityUtil.fromHtml(
                context.getResources().getString(R.string.dash_html_format));
        // A value of exactly 0 counts as no data, so a real reading of 0 would also show the dash.
        averageValueTv.setText(averageValue == 0 ? dash :  ("" + ChartUtil.parserOneDecimal(averageValue)));
        maxValueTv.setText(maxValue == 0 ? dash : ("" + ChartUtil.parserOneDecimal(maxValue)));
        minValueTv.setText(minValue == 0 ? dash : ("" + ChartUtil.parserOneDecimal(minValue)));
    }

    public void findViews(ViewGroup container) {
        lowPercentTv = container.findViewById(R.id.low_percent_tv);
        lowTimesTv = container.findViewById(R.id.low_times_tv);
        normalPercentTv = container.findViewById(R.id.normal_percent_tv);
        normalTimesTv = container.findViewById(R.id.normal_times_tv);
        highPercentTv = container.findViewById(R.id.high_percent_tv);
        highTimesTv = container.findViewById(R.id.high_times_tv);
        averageValueTv = container.findViewById(R.id.average_value_tv);
        maxValueTv = container.findViewById(R.id.max_value_tv);
        minValueTv = container.findViewById(R.id.min_value_tv);
    }

    public void drawChart(PieChartEntity entity, ViewGroup container) {
        // 防止刷新时重复添加ChartView
        if(container.getChildCount() == 3) {
            container.removeViewAt(0);
        }
        DefaultRenderer renderer = createRenderer(sliceColors);
        // 设置标题
        CategorySeries series = new CategorySeries("血糖");

        Integer lowCount = entity.getLowCount();
        Integer normalCount = entity.getNormalCount();
        Integer highCount = entity.getHighCount();

        final float minValue = entity.getMinValue();
        final float maxValue = entity.getMaxValue();
        final float averageValue = entity.getAverageValue();

        // Taken as a double so the divisions below are floating point. It is the entity's total,
        // not the sum of the three counts.
        double count = entity.getTotalCount();

        int lowPercent;
        int normalPercent;
        int highPercent;

        /*
         * 解决百分比和为100% Start
         */
        lowPercent = lowCount == 0 ? 0 : ChartUtil.parserInt((lowCount.doubleValue() / count) * 100);
        // Each ratio is scaled to 0..100 and made an int by parserInt, so the three parts can miss
        // 100 by rounding. The branch below gives the remainder to one slice. For example, if
        // three equal counts each give 33, high becomes 100 - 33 - 33 = 34.
        normalPercent = normalCount == 0 ? 0 : ChartUtil.parserInt((normalCount.doubleValue() / count) * 100);
        // With no high readings, the high slice is 0 and the remainder goes to normal, or to low
        // when normal is also 0. With no readings at all, every slice is 0.
        if (highCount == 0) {
            highPercent = 0;
            if (normalCount != 0) {
                normalPercent = 100 - lowPercent;
            } else if (lowCount != 0) {
                lowPercent = 100;
            }
        } else {
            highPercent = 100 - lowPercent - normalPercent;
        }
        /*
         * 解决百分比和为100% End
         */

        series.add("偏低", lowPercent);
        series.add("正常", normalPercent);
        series.add("偏高", highPercent);

        // The adjusted percentages go to the labels as well, so the text matches the slices.
        bindValues(lowPercent, lowCount, normalPercent, normalCount, highPercent, highCount, averageValue, maxValue, minValue);

        // 生成饼状图
        GraphicalView chartView = ChartFactory.getPieChartView(context, series, renderer);
        chartView.repaint();
        // 对ChartView布局
        LinearLayout.LayoutParams params_tg_body = new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 170),
                ScreenUtil.dip2px(context, 170));
        // 图标在父布局中的对齐方式
        params_tg_body.gravity = Gravity.CENTER_HORIZONTAL;
        // A square of 170dp centered horizontally at index 0, which is the position the removal
        // check at the top depends on.
        container.addView(chartView, 0, params_tg_body);
    }
}
