/*
 * Keys naming the screens that can be asked to refresh, each taken from a screen class's simple
 * name. Renaming one of those classes changes its key. Each getter returns the same string as its
 * constant.
 */
package com.cyvara.cloud.patient.constant;

import com.cyvara.cloud.patient.mvp.ui.activity.AddDrugActivity;
import com.cyvara.cloud.patient.mvp.ui.fragment.ChartFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.GluFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.MyFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.PieChartFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.TableChartFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.TrendChartFragment;

public class RefreshView {

    /**
     * 我的
     */
    public static final String MY_FRAGMENT = MyFragment.class.getSimpleName();

    /**
     * 我的
     */
    public static String getMyFragment() {
        // The getter and the constant give the same value, so either can be used when comparing
        // keys.
        return RefreshView.MY_FRAGMENT;
    }

    /**
     * 趋势图
     */
    public static final String TREND_CHART_FRAGMENT = TrendChartFragment.class.getSimpleName();

    public static String getTrendChartFragment() {
        return RefreshView.TREND_CHART_FRAGMENT;
    }

    /**
     * 数据表
     */
    public static final String TABLE_CHART_FRAGMENT = TableChartFragment.class.getSimpleName();

    public static String getTableChartFragment() {
        return RefreshView.TABLE_CHART_FRAGMENT;
    }

    /**
     * 饼图
     */
    public static final String PIE_CHART_FRAGMENT = PieChartFragment.class.getSimpleName();

    public static String getPieChartFragment() {
        return RefreshView.PIE_CHART_FRAGMENT;
    }

    /**
     * 血糖
     */
    public static final String GLU_FRAGMENT = GluFragment.class.getSimpleName();

    public static String getGluFragment() {
        return RefreshView.GLU_FRAGMENT;
    }

    /**
     * 图表
     */
    public static final String CHART_FRAGMENT = ChartFragment.class.getSimpleName();

    public static String getChartFragment() {
        return RefreshView.CHART_FRAGMENT;
    }

    /**
     * 添加用药计划
     */
    public static final String ADD_DRUG_PLAN = AddDrugActivity.class.getSimpleName();

    /**
     * Unlike the other keys, this one comes from an activity rather than a fragment.
     */
    public static String getAddDrugPlan() {
        return RefreshView.ADD_DRUG_PLAN;
    }

}
