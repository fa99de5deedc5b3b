/*
 * Builds a scrollable line chart of glucose readings across a date range and appends it to the
 * given container. The constructor takes the context and pager from the fragment and draws at
 * once. drawChart reads the target range, sorts valid readings by value to get a padded y range,
 * and places each reading at a fractional x position: its day's label index plus the share of the
 * day elapsed. It then configures the renderers and adds the view. Pan events set the two edge
 * flags, and a listener installed on the pager returns them when the pager asks.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.bugly.crashreport.CrashReport;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.PieChartEntity;
import com.cyvara.cloud.patient.entity.TrendChartEntity;
import com.cyvara.cloud.patient.mvp.ui.fragment.TrendChartFragment;
import com.cyvara.cloud.patient.utils.ChartUtil;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.ScreenUtil;
import com.cyvara.cloud.patient.views.ChartViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.support.AxesScaleLineAlign;
import org.achartengine.renderer.support.SupportColorLevel;
import org.achartengine.renderer.support.SupportLabelGridLineStyle;
import org.achartengine.renderer.support.SupportSeriesRender;
import org.achartengine.renderer.support.SupportTargetLineStyle;
import org.achartengine.tools.PanListener;

/**
 * 基于{@link TrendChartFragment}实现的自定义图表生成类
 *
 */
public class TrendChartBuilder2 {
    /*
    * 上下文
    */
    public Context context;
    /**
     * 按血糖值排序后的测量数据
     */
    public List<GluMeasureEntity> measures;

    /**
     * 血糖范围最小值
     **/
    public float targetMin = 4.4f;
    /**
     * 血糖范围最大值
     **/
    public float targetMax = 10.0f;

    /**
     * Pager taken from the fragment; drawChart replaces its chart drag listener with one that
     * returns dragLeftEdge and dragRightEdge as they stand at the time of each query.
     */
    public ChartViewPager chartViewPager;

    /**
     * 是否拖拽到左边缘
     */
    public boolean dragLeftEdge = false;

    /**
     * 是否拖拽到右边缘
     */
    public boolean dragRightEdge = false;

    /**
     * The fragment must already be attached, since its activity becomes the context used for every
     * size conversion. Building the object draws and adds the chart straight away.
     */
    public TrendChartBuilder2(TrendChartFragment fragment, String startDay, String endDay,
                              TrendChartEntity entity, String type, boolean needLine, ViewGroup container) {
        measures = new ArrayList<>();
        this.context = fragment.getActivity();
        this.chartViewPager = fragment.getChartViewPager();
        // Sets a Bugly user scene tag, which applies to crash reports captured after this point.
        CrashReport.setUserSceneTag(context, 145798);
        drawChart(startDay, endDay, entity, type, needLine, container);
    }

    /**
     * 生成并绘制图表
     *
     * @param startDay 起始日期
     * @param endDay   结束日期
     * @param entity   待绘制的数据实体
     */
    public void drawChart(String startDay, String endDay, TrendChartEntity entity, String type, boolean needLine, ViewGroup container) {
        // 初始化数据源
        List<GluMeasureEntity> infos = null;
        // With a null entity, infos stays null: the y range falls back to 0..40, no points are
        // added, and the x labels are still built from the dates.
        if (entity != null) {
            infos = entity.getList();
            PieChartEntity gluMeasureTableInfo = entity.getTableInfo();
            // Without table info, targetMin and targetMax keep their current values, which are 4.4
            // and 10.0 on a first draw.
            if (gluMeasureTableInfo != null) {
                // 初始化目标血糖的范围的最大值与最小值
                targetMin = gluMeasureTableInfo.getTargetMinValue();
                targetMax = gluMeasureTableInfo.getTargetMaxValue();
            }
        }
        // These defaults stay in force unless at least two readings carry a value.
        float minValue = 0;
        float maxValue = 40;
        // This check counts the raw list, nulls included, so the filtered size is checked again
        // below before the extremes are read.
        if (infos != null && infos.size() > 1) {
            // Clearing measures stops repeated draws from piling up entries. Only entries with a
            // non-null value are kept, so the comparator never calls compareTo on null.
            measures.clear();
            for (GluMeasureEntity info : infos) {
                if (info != null && info.getValue() != null) {
                    measures.add(info);
                }
            }
            Collections.sort(measures, new Comparator<GluMeasureEntity>() {
                @Override
                public int compare(GluMeasureEntity o1, GluMeasureEntity o2) {
                    return o1.getValue().compareTo(o2.getValue());
                }
            });
            if (measures.size() > 1) {
                // After the sort, the first and last entries are the extremes, padded by 20% on
                // each side. For example, readings from 5.0 to 15.0 give minValue 4.0 and maxValue
                // 18.0.
                minValue = measures.get(0).getValue() * 0.8f;
                maxValue = measures.get(measures.size() - 1).getValue() * 1.2f;
            }
        }
        float targetRangeVal = maxValue - minValue;
        // Despite the name, this is a quarter of the range, giving five evenly spaced y labels.
        // For 4.0..18.0 the step is 3.5 and the labels are 4.0, 7.5, 11.0, 14.5 and 18.0, each
        // passed through ChartUtil's one-decimal conversion.
        float targetRangeOneThird = targetRangeVal / 4f;
        //生成并绘制图表
        // 强制转换精度为1位小数
        float lowest = ChartUtil.parserOneDecimal(minValue);
        float low = ChartUtil.parserOneDecimal(minValue + targetRangeOneThird);
        float high = ChartUtil.parserOneDecimal(minValue + targetRangeOneThird * 2);
        float highest = ChartUtil.parserOneDecimal(minValue + targetRangeOneThird * 3);
        float limit = ChartUtil.parserOneDecimal(maxValue);
        // The child at index 0 is left alone. A chart appended by an earlier draw behind one other
        // child sits at index 1, so it is removed here and a redraw replaces it instead of
        // stacking.
        if (container.getChildCount() > 1) {
            container.removeViewAt(1);
        }
        XYMultipleSeriesRenderer xyMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
        XYMultipleSeriesDataset xyMultipleSeriesDataset = new XYMultipleSeriesDataset();
        xyMultipleSeriesRenderer.setChartTitle("");

        xyMultipleSeriesRenderer.setYTitle("");
        xyMultipleSeriesRenderer.setXTitle("");
        xyMultipleSeriesRenderer.setBackgroundColor(Color.WHITE);
        xyMultipleSeriesRenderer.setMarginsColor(Color.WHITE);
        xyMultipleSeriesRenderer.setApplyBackgroundColor(true);
        xyMultipleSeriesRenderer.setMargins(new int[]{20, 1, 0, 0});
        //隐藏图例
        xyMultipleSeriesRenderer.setShowLegend(false);
        //	设置图例是否适应渲染器的大小默认为true
        xyMultipleSeriesRenderer.setFitLegend(true);
        //禁止缩放
        xyMultipleSeriesRenderer.setZoomEnabled(false, false);
        //拖拽：默认false不能 拖拽
        xyMultipleSeriesRenderer.setPanEnabled(true, false);
        //放在scrollLayout中
        xyMultipleSeriesRenderer.setInScroll(true);
        //允许点击
        xyMultipleSeriesRenderer.setClickEnabled(true);
        // Touch tolerance used when picking a clicked point.
        xyMultipleSeriesRenderer.setSelectableBuffer(25);

        // 设置抗锯齿
        xyMultipleSeriesRenderer.setAntialiasing(true);
        // 设置展示坐标轴
        xyMultipleSeriesRenderer.setShowAxes(true);
        // 设置坐标轴颜色
        xyMultipleSeriesRenderer.setAxesColor(Color.parseColor("#6AD3D8"));
        // 设置坐标线宽度
        xyMultipleSeriesRenderer.setAxesLineWidth(ScreenUtil.sp2px(context, 1f));
        xyMultipleSeriesRenderer.setAxesScaleLineColor(Color.parseColor("#6AD3D8"));
        xyMultipleSeriesRenderer.setAxesScaleLineWidth(ScreenUtil.sp2px(context, 1f));
        xyMultipleSeriesRenderer.setLabelsTextSize(ScreenUtil.sp2px(context, 10f));
        // Zero automatic y labels, so only the five text labels added below appear.
        xyMultipleSeriesRenderer.setYLabels(0);

        xyMultipleSeriesRenderer.setYAxisMin(ChartUtil.parserOneDecimal(minValue));
        // Adds 5% headroom so the top point is not drawn on the edge. For example, a maxValue of
        // 18.0 gives an axis max of 18.9.
        xyMultipleSeriesRenderer.setYAxisMax(ChartUtil.parserOneDecimal(maxValue * 1.05));

        xyMultipleSeriesRenderer.addYTextLabel(lowest, String.valueOf(lowest));
        xyMultipleSeriesRenderer.addYTextLabel(low, String.valueOf(low));
        xyMultipleSeriesRenderer.addYTextLabel(high, String.valueOf(high));
        xyMultipleSeriesRenderer.addYTextLabel(highest, String.valueOf(highest));
        xyMultipleSeriesRenderer.addYTextLabel(limit, String.valueOf(limit));

        xyMultipleSeriesRenderer.setYLabelsColor(0, Color.parseColor("#FF303030"));
        xyMultipleSeriesRenderer.setYAxisScaleLineAlign(AxesScaleLineAlign.RIGHT);
        xyMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);
        xyMultipleSeriesRenderer.setYLabelsPadding(-10f);
        xyMultipleSeriesRenderer.setYLabelsVerticalPadding(-5f);
        // As on the y axis, automatic labels are turned off and the day labels are added as text
        // labels further down.
        xyMultipleSeriesRenderer.setXLabels(0);
        xyMultipleSeriesRenderer.setXLabelsColor(Color.parseColor("#FF303030"));
        xyMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);

        xyMultipleSeriesRenderer.setShowYLabelLocationHorizontalGrid(true);
        xyMultipleSeriesRenderer.setYLabelLocationHorizontalGridLineColor(Color
                .parseColor("#FFEFEFEF"));
        xyMultipleSeriesRenderer.setYLabelLocationHorizontalGridLineWidth(ScreenUtil.sp2px(context,
                0.5f));
        xyMultipleSeriesRenderer
                .setYLabelLocationHorizontalGridLineStyle(SupportLabelGridLineStyle.Line_Dotted);

        xyMultipleSeriesRenderer.setShowXLabelLocationVerticalGrid(true);
        xyMultipleSeriesRenderer.setXLabelLocationVerticalGridLineColor(Color
                .parseColor("#FFEFEFEF"));
        xyMultipleSeriesRenderer.setXLabelLocationVerticalGridLineWidth(ScreenUtil.sp2px(context,
                0.5f));
        xyMultipleSeriesRenderer
                .setXLabelLocationVerticalGridLineStyle(SupportLabelGridLineStyle.Line_Dotted);

        //显示目标血糖线
        xyMultipleSeriesRenderer.setTargetLineVisible(true);
        //目标血糖参数
        xyMultipleSeriesRenderer.setTargetValue(new float[]{targetMin, targetMax});

        int[] color = {Color.parseColor("#FF57B5ED"), Color.parseColor("#FFFF1515")};
        xyMultipleSeriesRenderer.setTargetLineColor(color);
        xyMultipleSeriesRenderer.setTargetLineStyle(SupportTargetLineStyle.Line_Dotted);
        //添加横坐标数据
        XYSeries xySeries = new XYSeries("血糖");
        // Produces the MM-dd day labels that become x positions 0, 1, 2 and so on. Readings are
        // matched to them by month-day text alone.
        List<String> xLabels = DateTimeUtil.getYearMonthDayList(endDay, "yyyy-MM-dd", startDay,
                "yyyy-MM-dd", "MM-dd",
                true);
        Map<String, Double> dateMap = new HashMap<>();
        //记录已添加的横坐标坐标
        for (int i = 0, count = xLabels.size(); i < count; i++) {
            String date = xLabels.get(i);
            xyMultipleSeriesRenderer.addXTextLabel(i, date);
            dateMap.put(date, Double.valueOf(String.valueOf(i)));
        }

        if (infos != null) {
            //添加纵坐标数据
            for (int i = 0, count = infos.size(); i < count; i++) {
                GluMeasureEntity info = infos.get(i);
                if (info != null) {
                    String measureTime = info.getMeasureTime();
                    // Expects a "yyyy-MM-dd HH:mm:ss" layout and slices it at fixed positions.
                    // Strings that are empty or shorter than 19 characters are skipped.
                    // Non-numeric time fields would throw NumberFormatException from parseDouble.
                    if (!TextUtils.isEmpty(measureTime) && measureTime.length() >= 19) {
                        // Characters 5–10 give the MM-dd part, which has the same form as the x
                        // labels.
                        String xLabel = measureTime.substring(5, 10);
                        String hourStr = measureTime.substring(11, 13);
                        String minuteStr = measureTime.substring(14, 16);
                        String secondStr = measureTime.substring(17, 19);
                        //x轴数据应该是存在的，以防万一还是判断一次
                        if (dateMap.containsKey(xLabel)) {
                            //解析时分秒，转换成毫秒
                            double hour = Double.parseDouble(hourStr) * 60 * 60 * 1000;
                            double minute = Double.parseDouble(minuteStr) * 60 * 1000;
                            double second = Double.parseDouble(secondStr) * 1000;
                            //计算时分秒占一天毫秒数的百分比
                            double ratio = (hour + minute + second) / (24 * 60 * 60 * 1000 - 1);
                            //计算出该坐标点轴线上的刻度位置
                            double x = dateMap.get(xLabel) + ratio;
                            Float value = info.getValue();
                            if (value != null) {
                                // The entity is passed along with the point, and points are added
                                // in list order rather than in the value order of measures.
                                xySeries.add(x, value, info);
                            }
                        }
                    }
                }
            }
        }
        // With fewer than six days the window is a fixed six units wide, centred on the middle
        // label. For example, 3 labels give -2..4, centred on index 1. With six or more days it
        // shows the latest span: 10 labels give 3.5..10.
        if (xLabels.size() < 6) {
            xyMultipleSeriesRenderer.setXAxisMax(3 + (xLabels.size() - 1) * 0.5);
        } else {
            xyMultipleSeriesRenderer.setXAxisMax(xLabels.size());
        }
        if (xLabels.size() < 6) {
            xyMultipleSeriesRenderer.setXAxisMin(-3 + (xLabels.size() - 1) * 0.5);
        } else {
            xyMultipleSeriesRenderer.setXAxisMin(xLabels.size() - 6.5);
        }
        // Horizontal panning is limited to the range -0.5 to the label count, which for short
        // ranges is narrower than the window set above.
        xyMultipleSeriesRenderer.setPanLimits(new double[]{-0.5, xLabels.size(), 0, 0});
        SupportSeriesRender render = new SupportSeriesRender();
        render.setClickPointColor(Color.parseColor("#8F77AA"));
        render.setColorLevelValid(true);
        List<SupportColorLevel> colorLevels = new ArrayList<>();
        // Raises the upper bound by 0.0015 before the colour bands are built. Because targetMax is
        // a field, the raised value carries into later draws unless table info resets it.
        targetMax += 0.0015f;
        // The three bands split the y range into below target, within target, and above target,
        // using minValue, targetMin, targetMax and maxValue as boundaries.
        SupportColorLevel colorLevel1 = new SupportColorLevel(minValue, targetMin, Color.parseColor("#FF4BB2ED"));
        SupportColorLevel colorLevel2 = new SupportColorLevel(targetMin, targetMax, Color.parseColor("#FF62BF28"));
        SupportColorLevel colorLevel3 = new SupportColorLevel(targetMax, maxValue, Color.parseColor("#FFFF1516"));
        colorLevels.add(colorLevel1);
        colorLevels.add(colorLevel2);
        colorLevels.add(colorLevel3);
        render.setColorLevelList(colorLevels);
        xyMultipleSeriesRenderer.addSupportRenderer(render);
        // 初始化参数
        XYSeriesRenderer series = createSeriesRenderer(0xffEF7700);
        series.setIsNeedDrawLine(needLine);
        series.setPointStrokeColor(Color.WHITE);
        xyMultipleSeriesRenderer.addSeriesRenderer(series);
        xyMultipleSeriesDataset.addSeries(xySeries);

        GraphicalView chartView = ChartFactory.getLineChartView(context, xyMultipleSeriesDataset,
                xyMultipleSeriesRenderer);
        chartView.setId(R.id.trend_chart_view);
        chartView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // 拖拽时更新是否已到达左右边缘
        chartView.addPanListener(new PanListener() {
            @Override
            public void panApplied() {
                // For short ranges the threshold is the initial window minimum. For longer ones it
                // is -0.49, just inside the -0.5 pan limit, so a pan that stops a hair short of
                // the limit still counts as the edge.
                dragLeftEdge = xyMultipleSeriesRenderer.getXAxisMin() <= ((xLabels.size() < 6) ? (-3 + (xLabels.size() - 1) * 0.5) : -0.49);
                // Likewise, the right edge is the initial window maximum for short ranges and 0.1
                // inside the pan limit otherwise.
                dragRightEdge = xyMultipleSeriesRenderer.getXAxisMax() >= ((xLabels.size() < 6) ? 3 + (xLabels.size() - 1) * 0.5 : xLabels.size() - 0.1);
            }
        });
        // Each draw installs a new listener. It reads the fields rather than copying them, so the
        // pager always sees the state left by the latest pan.
        this.chartViewPager.setOnChartDragListener(new ChartViewPager.OnChartDragListener() {
            @Override
            public boolean isDragLeftEdge() {
                return dragLeftEdge;
            }

            @Override
            public boolean isDragRightEdge() {
                return dragRightEdge;
            }
        });
        chartView.repaint();
        // The chart fills the width at a fixed 275dp height and is appended after existing
        // children, which is the index 1 slot cleared at the start of the next draw.
        container.addView(chartView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context, 275)));
    }

    /**
     * Shared style for a series, with every size converted through sp2px so it scales with font
     * settings: filled circle points with a white inner circle and no value text. drawChart
     * adjusts line drawing and stroke colour afterwards.
     */
    public final XYSeriesRenderer createSeriesRenderer(int color) {
        XYSeriesRenderer series = new XYSeriesRenderer();
        series.setColor(color);
        series.setFillPoints(true);
        series.setDisplayChartValues(false);
        series.setChartValuesTextSize(ScreenUtil.sp2px(context, 10f));
        series.setChartValuesSpacing(ScreenUtil.sp2px(context, 6f));
        series.setLineWidth(ScreenUtil.sp2px(context, 1.5f));
        series.setPointSize(ScreenUtil.sp2px(context, 5f));
        series.setPointStrokeWidth(ScreenUtil.sp2px(context, 1f));
        series.setPointStyle(PointStyle.CIRCLE_POINT);
        series.setInnerCircleColor(Color.WHITE);
        return series;
    }

}
