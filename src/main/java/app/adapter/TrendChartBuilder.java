/*
 * Builds a line chart of glucose readings over 25 hourly slots ending at endTime's hour and adds
 * it to a container. The whole build runs inside the constructor. The y range comes from the
 * lowest and highest readings. Target minimum and maximum, from the entity's table info or the
 * defaults, draw dotted target lines and split the points into three color bands. Each reading is
 * placed on the x axis at its hour slot plus the fraction from its minutes and seconds. The
 * container's child at index 1 is replaced on each build, and index 0 is left in place.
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
import com.cyvara.cloud.patient.utils.ChartUtil;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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

 * @说明: 血糖数据折线图
 */
public class TrendChartBuilder {

    public Context context;
    /**
     * Holds the non-null readings sorted by ascending value. It is only cleared and refilled when
     * the input has more than one reading.
     */
    public List<GluMeasureEntity> entities = new ArrayList<>();

    /**
     * 血糖目标范围最小值，默认为4.4
     */
    public float targetMinValue = 4.4f;
    /**
     * 血糖目标范围最大值，默认为10.0
     */
    public float targetMaxValue = 10.0f;

    /**
     * Builds the chart straight into the container. endTime is the time string, and its hour fixes the
     * x-axis slots.
     */
    public TrendChartBuilder(Context context, String startTime, String endTime, TrendChartEntity chartEntity, boolean isNeedDrawLine, ViewGroup container) {
        this.context = context;
        // Crash reports are tagged with this scene id before the chart is built.
        CrashReport.setUserSceneTag(context, 145787);
        // Field initializers have already run, so 4.4 and 10.0 apply unless the entity's table
        // info replaces them.
        buildChart(startTime, endTime, chartEntity, isNeedDrawLine, container);
    }

    /**
     * 创建数据系列的渲染器
     */
    public final XYSeriesRenderer createSeriesRenderer(int color) {
        // Every size below goes through sp2px, so lines, points and value text scale with the
        // user's font setting.
        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
        //设置系列颜色
        seriesRenderer.setColor(color);
        //点上是否显示有标记
        seriesRenderer.setFillPoints(true);
        //是否显示图标上的数字
        seriesRenderer.setDisplayChartValues(false);
        //图标数字的字体大小
        seriesRenderer.setChartValuesTextSize(ScreenUtil.sp2px(context, 10));
        //图标数字的位置
        seriesRenderer.setChartValuesSpacing(ScreenUtil.sp2px(context, 6));
        //线宽
        seriesRenderer.setLineWidth(ScreenUtil.sp2px(context, 1.5f));
        //点的大小
        seriesRenderer.setPointSize(ScreenUtil.sp2px(context, 5));
        //点边框的宽度
        seriesRenderer.setPointStrokeWidth(ScreenUtil.sp2px(context, 1));
        //点上绘制线内圈的功能
        seriesRenderer.setPointStyle(PointStyle.CIRCLE_POINT);
        //内圈的颜色
        seriesRenderer.setInnerCircleColor(Color.WHITE);

        return seriesRenderer;
    }

    /**
     * 趋势图
     *
     * @param startTime        开始时间
     * @param endTime          结束时间
     * @param trendChartEntity 血糖数据
     * @param isNeedDrawLine   是否需要连接线
     * @param trendChartLayout 趋势图容器
     */
    public void buildChart(String startTime, String endTime, TrendChartEntity trendChartEntity, boolean isNeedDrawLine, ViewGroup trendChartLayout) {
        // A null entity leaves values null. The chart is then drawn with default ranges and no
        // points.
        List<GluMeasureEntity> values = null;
        if (trendChartEntity != null) {
            values = trendChartEntity.getList();
            PieChartEntity tableInfo = trendChartEntity.getTableInfo();
            if (tableInfo != null) {
                targetMinValue = tableInfo.getTargetMinValue();
                targetMaxValue = tableInfo.getTargetMaxValue();
            }
        }

        // With fewer than two readings, the y axis uses these defaults. Ticks then fall at 0, 10,
        // 20, 30 and 40.
        float minValue = 0f;
        float maxValue = 40f;

        if (values != null && values.size() > 1) {
            entities.clear();
            for (GluMeasureEntity item : values) {
                if (item != null && item.getValue() != null) {
                    entities.add(item);
                }
            }
            // Sorting by value puts the smallest reading first and the largest last, which gives
            // the y range.
            Collections.sort(entities, new Comparator<GluMeasureEntity>() {
                @Override
                public int compare(GluMeasureEntity p1, GluMeasureEntity p2) {
                    return p1.getValue().compareTo(p2.getValue());
                }
            });

            if (entities.size() > 1) {
                // The range is padded by 20% each way. Readings 5.0 and 12.0 give a minimum of 4.0
                // and a maximum of 14.4. The gap is then 2.6, so the raw ticks are 4.0, 6.6, 9.2,
                // 11.8 and 14.4, each passed through parserOneDecimal.
                minValue = entities.get(0).getValue() * 0.8f;
                maxValue = entities.get(entities.size() - 1).getValue() * 1.2f;
            }
        }

        float gap = (maxValue - minValue) / 4f;
        float yValue1 = ChartUtil.parserOneDecimal(minValue);
        float yValue2 = ChartUtil.parserOneDecimal(minValue + gap);
        float yValue3 = ChartUtil.parserOneDecimal((minValue + 2 * gap));
        float yValue4 = ChartUtil.parserOneDecimal((minValue + 3 * gap));
        float yValue5 = ChartUtil.parserOneDecimal(maxValue);

        // 移除之前添加的图表
        if (trendChartLayout.getChildCount() > 1) {
            trendChartLayout.removeViewAt(1);
        }

        final XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        renderer.setChartTitle("");           // 设置标题
        renderer.setYTitle("");               // Y标题

        renderer.setXTitle("");               // X标题
        renderer.setBackgroundColor(Color.TRANSPARENT);       // 背景色
        renderer.setMarginsColor(Color.TRANSPARENT);          // 边框背景
        renderer.setApplyBackgroundColor(true);
        renderer.setMargins(new int[]{30, 1, 50, 0});     // 上左下右

        //是否显示图例
        renderer.setShowLegend(false);
        // fit legend to graphical width
        renderer.setFitLegend(true);
        // 是否允许缩放
        renderer.setZoomEnabled(false, false);
        // 是否允许滚动
        renderer.setPanEnabled(true, false);
        // y axis should be in the scroll view
        renderer.setInScroll(true);
        // 是否可点击
        renderer.setClickEnabled(true);
        //选中区域大小
        renderer.setSelectableBuffer(25);
        //抗锯齿
        renderer.setAntialiasing(true);
        // 是否显示坐标轴
        renderer.setShowAxes(true);
        // 坐标轴颜色
        renderer.setAxesColor(Color.parseColor("#6AD3D8"));
        //坐标轴粗细
        renderer.setAxesLineWidth(ScreenUtil.sp2px(context, 1));
        renderer.setAxesScaleLineColor(Color.parseColor("#6AD3D8"));
        renderer.setAxesScaleLineWidth(ScreenUtil.sp2px(context, 1));
        renderer.setLabelsTextSize(ScreenUtil.sp2px(context, 10));

        //y轴显示数量
        renderer.setYLabels(0);
        // y axis min
        renderer.setYAxisMin(ChartUtil.parserOneDecimal(minValue));
        // The axis top is 5% above the highest tick (14.4 gives 15.12), so the top label and
        // points are not drawn on the edge. The axis bottom equals the lowest tick.
        renderer.setYAxisMax(ChartUtil.parserOneDecimal(maxValue * 1.05));
        //文字标签
        renderer.addYTextLabel(yValue1, String.valueOf(yValue1));
        // Only these five labels are drawn, because automatic y labels are set to 0 above.
        renderer.addYTextLabel(yValue2, String.valueOf(yValue2));
        renderer.addYTextLabel(yValue3, String.valueOf(yValue3));
        renderer.addYTextLabel(yValue4, String.valueOf(yValue4));
        renderer.addYTextLabel(yValue5, String.valueOf(yValue5));

        //标签颜色
        renderer.setYLabelsColor(0, Color.parseColor("#303030"));
        // y轴刻度的对齐方式
        renderer.setYAxisScaleLineAlign(AxesScaleLineAlign.RIGHT);
        //标签的左对齐方式
        renderer.setYLabelsAlign(Paint.Align.LEFT);
        //水平间距
        renderer.setYLabelsPadding(-10f);
        renderer.setYLabelsVerticalPadding(-5f);

        //x轴显示数量
        renderer.setXLabels(0);
        // x轴坐标标签的颜色值
        renderer.setXLabelsColor(Color.parseColor("#303030"));
        // 标签的居中对齐方式
        renderer.setXLabelsAlign(Paint.Align.CENTER);

        // 水平网格线的颜色
        renderer.setShowYLabelLocationHorizontalGrid(true);
        renderer.setYLabelLocationHorizontalGridLineColor(Color.parseColor("#FFEFEFEF"));
        // 水平网格线的宽度
        renderer.setYLabelLocationHorizontalGridLineWidth(ScreenUtil.sp2px(context, 0.5f));

        // 网格线模式：虚线
        renderer.setYLabelLocationHorizontalGridLineStyle(SupportLabelGridLineStyle.Line_Dotted);

        // 垂直网格线颜色
        renderer.setShowXLabelLocationVerticalGrid(true);
        renderer.setXLabelLocationVerticalGridLineColor(Color.parseColor("#FFEFEFEF"));
        renderer.setXLabelLocationVerticalGridLineWidth(ScreenUtil.sp2px(context, 0.5f));
        renderer.setXLabelLocationVerticalGridLineStyle(SupportLabelGridLineStyle.Line_Dotted);
        // 目标血糖范围的线条
        renderer.setTargetLineVisible(true);
        // These target values may come from table info. The 0.0015 raise applied further down does
        // not affect the target lines.
        renderer.setTargetValue(new float[]{targetMinValue, targetMaxValue});
        renderer.setTargetLineColor(new int[]{Color.parseColor("#FF57B5ED"), Color.parseColor("#FFFF1515")});
        renderer.setTargetLineStyle(SupportTargetLineStyle.Line_Dotted);

        /***************************  折线数据start  ********************************/
        XYSeries xySeries = new XYSeries("血糖");
        //先将1天的时间放入集合
        List<Integer> dayList = new ArrayList<>();
        // The hour of endTime must parse as HH. It makes 25 slots, from the current hour through 23
        // and then 0 back to the current hour. For hour 14 these are 14…23, 0…14.
        int currentHour = Integer.parseInt(DateTimeUtil.getStringByFormat(endTime, "HH"));
        int hour = currentHour;
        // 当前时~23时
        for (; hour < 24; hour++) {
            dayList.add(hour);
        }

        // The first loop always stops with hour at 24, so this always restarts at midnight. The
        // current hour appears twice, at index 0 and at index 24.
        if (hour == 24) {
            hour = 0;
        }

        // 0时~当前时
        for (; hour <= currentHour; hour++) {
            dayList.add(hour);
        }

        // x轴时间存放集合
        Map<String, Double> dataMap = new HashMap<>();
        // The slot count is always 25, whatever the hour.
        int size = dayList.size();
        for (int i = 0; i < size; i++) {
            Integer value = dayList.get(i);
            // A fixed locale keeps the keys as two ASCII digits, which matches the substring(11,
            // 13) lookup below.
            String hourStr = String.format(Locale.CANADA, "%02d", value);
            renderer.addXTextLabel((i), (hourStr) + ":00");
            // The current hour is put twice, and the later put wins. With hour 14, "14" maps to
            // 24, so readings in the current hour land at the right end.
            dataMap.put(hourStr, (double) i);
        }

        if (values != null) {
            int valueSize = values.size();
            for (int i = 0; i < valueSize; i++) {
                GluMeasureEntity entity = values.get(i);
                if (entity != null) {
                    String info = entity.getMeasureTime();
                    // The time must hold at least 19 characters in "yyyy-MM-dd HH:mm:ss" layout.
                    // Shorter times are skipped, and non-digit fields make parseDouble throw.
                    if (!TextUtils.isEmpty(info) && info.length() >= 19) {
                        String hourText = info.substring(11, 13);
                        String minute = info.substring(14, 16);
                        String second = info.substring(17, 19);
                        if (dataMap.containsKey(hourText)) {
                            Double minuteVal = Double.parseDouble(minute) / 60D;
                            Double seconds = Double.parseDouble(second) / (60D * 60D);
                            // With endTime hour 14, a reading at 09:30:00 lands at slot 19 plus
                            // 0.5, so at x 19.5.
                            Double timeVal = dataMap.get(hourText) + minuteVal + seconds;
                            Float valueData = entity.getValue();
                            if (valueData != null) {
                                // Points are added in list order from the unfiltered values.
                                // Entries with a null value are skipped, and the entity is passed
                                // along with each point.
                                xySeries.add(timeVal.doubleValue(), valueData.floatValue(), entity);
                            }
                        }
                    }
                }
            }
        }

        // 设置X轴最大值与最小值
        renderer.setXAxisMax(size + 0.1);
        // With 25 slots, the first view shows x 18.5 to 25.1, the latest hours. Panning can reach
        // back to -0.999 so the first slot fits.
        renderer.setXAxisMin(size - 6.5);
        renderer.setPanLimits(new double[]{-0.999, size + 0.1, 0, 0});

        SupportSeriesRender mRenderer = new SupportSeriesRender();
        mRenderer.setClickPointColor(Color.parseColor("#8F77AA"));
        mRenderer.setColorLevelValid(true);

        ArrayList<SupportColorLevel> cls = new ArrayList<>();
        // 目标上限加微小偏移量
        targetMaxValue = targetMaxValue + 0.0015f;
        // The three bands run from minValue to the target minimum, up to the raised target
        // maximum, and up to maxValue. The target-max field keeps the raised value after this
        // call.
        SupportColorLevel cl_low = new SupportColorLevel(minValue, targetMinValue, Color.parseColor("#FF4BB2ED"));
        SupportColorLevel cl_middle = new SupportColorLevel(targetMinValue, targetMaxValue, Color.parseColor("#FF62BF28"));
        SupportColorLevel cl_high = new SupportColorLevel(targetMaxValue, maxValue, Color.parseColor("#FFFF1516"));
        cls.add(cl_low);
        cls.add(cl_middle);
        cls.add(cl_high);
        mRenderer.setColorLevelList(cls);

        renderer.addSupportRenderer(mRenderer);

        XYSeriesRenderer mXYSeriesRenderer = createSeriesRenderer(-1083648);
        // isNeedDrawLine decides whether points are joined. A white stroke outlines each point.
        mXYSeriesRenderer.setIsNeedDrawLine(isNeedDrawLine);
        mXYSeriesRenderer.setPointStrokeColor(Color.WHITE);
        renderer.addSeriesRenderer(mXYSeriesRenderer);
        dataset.addSeries(xySeries);

        // The view is created only after the dataset and every renderer setting are complete.
        final GraphicalView mChartView = ChartFactory.getLineChartView(context, dataset, renderer);
        mChartView.setId(R.id.trend_chart_view);
        mChartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mChartView.addPanListener(new PanListener() {
            @Override
            public void panApplied() {
                renderer.getXAxisMin();
                renderer.getXAxisMax();
            }
        });

        mChartView.repaint();

        // The chart takes the full width and a fixed height of 275dp. The container's padding is
        // set again on every build.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dip2px(context, 275));
        trendChartLayout.setPadding(ScreenUtil.dip2px(context, 5), ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 5), 0);
        trendChartLayout.addView(mChartView, layoutParams);

        dayList.clear();
        dataMap.clear();
    }
}
