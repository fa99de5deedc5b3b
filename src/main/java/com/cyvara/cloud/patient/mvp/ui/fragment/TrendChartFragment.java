/*
 * Shows a trend chart for a chosen date range and monitoring period, with start and end date
 * fields, a period field, a chart checkbox and pull-to-refresh. Loading starts when loadData marks
 * the fragment displayed; if it is visible and a refresh is pending, setDefaultDateRange fills a
 * seven-day range ending today. Every reload goes through reloadData and then onRefresh, which
 * widens the field texts to full-day bounds and asks the presenter for chart data. Chart results
 * reach requestChartData, which keeps one TrendChartBuilder2. The three pickers share
 * onWheelPickerDialogResult, told apart by request codes 1, 2 and 3, and each accepted pick ends
 * in a reload.
 */
package com.cyvara.cloud.patient.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.entity.TrendChartEntity;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;
import com.cyvara.cloud.patient.mvp.presenter.TrendChartPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.WheelPickerDialogUtil;
import com.cyvara.cloud.patient.views.ChartViewPager;

import com.cyvara.cloud.patient.eventbus.BaseEvent;
import app.adapter.TrendChartBuilder2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@FragmentScope
public class TrendChartFragment extends BaseFragment<TrendChartPresenter> implements TrendChartPresenter.IMvpTrendChartView, WheelPickerDialogFragment.OnWheelPickerDialogListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String LOG_TAG = TrendChartFragment.class.getSimpleName();
    /**
     * Created on the first requestChartData call and reused for every later draw.
     */
    public TrendChartBuilder2 chartBuilder;
    /**
     * 控件
     */
    public TextView mDateTimeForMTv;
    public TextView mDateTimeToTv;
    public SwipeRefreshLayout srlHeadView;
    public CheckBox chTrendBottom;
    public TextView mMonitorTimeTv;

    /**
     * 是否需要刷新数据
     */
    public boolean isNeedRefreshData = true;
    /**
     * 当前界面是否可见
     */
    public boolean isDisplay = false;
    /**
     * 监测时段集合
     */
    public List<MonitorTimeEntity> monitorTimes = new ArrayList<>();
    /**
     * 是否需要直接弹出时段选择器
     */
    public boolean needShowMonitorTimeExtra;
    //拼接图表的布局
    public LinearLayout ll_chart;


    public static TrendChartFragment newInstance(Bundle args) {
        TrendChartFragment fragment = new TrendChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        isNeedRefreshData = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isNeedRefreshData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRefresh removes LOG_TAG from BaseApplication, so a resume after a refresh does not
        // reload while that tag is absent.
        if (!isHidden() && isDisplay && BaseApplication.containsTag(LOG_TAG)) {
            reloadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible display after creation, pause or stop resets the range; later visible
        // displays only reload, and only when LOG_TAG is present.
        if (isVisibleToUser && isDisplay && isNeedRefreshData) {
            isNeedRefreshData = false;
            setDefaultDateRange();
        } else if (isVisibleToUser && isDisplay && BaseApplication.containsTag(LOG_TAG)) {
            reloadData();
        }
    }

    @Override
    public void initEvent() {
        mDateTimeForMTv.setOnClickListener(this);
        mDateTimeToTv.setOnClickListener(this);
        chTrendBottom.setOnClickListener(this);
        mMonitorTimeTv.setOnClickListener(this);
        // The fragment itself is the refresh listener, so a pull runs onRefresh.
        UIBase.initRefreshLayout(srlHeadView, this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_trend_chart;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        mDateTimeForMTv = v.findViewById(R.id.datetime_from_tv);
        mDateTimeToTv = v.findViewById(R.id.datetime_to_tv);
        srlHeadView = v.findViewById(R.id.swiperefreshlayout);
        chTrendBottom = v.findViewById(R.id.switch_chart_cb);
        mMonitorTimeTv = v.findViewById(R.id.monitor_time_tv);
        ll_chart = v.findViewById(R.id.trend_chart_ll);
    }

    @Override
    public void onClick(View v) {
        TextView dateTimeTv;
        int requestCode;
        final int idValue = v.getId();
        switch (idValue) {
            case R.id.datetime_from_tv:
                // Codes 1 and 2 come back in onWheelPickerDialogResult to pick which field, start
                // or end, takes the date.
                requestCode = 1;
                dateTimeTv = mDateTimeForMTv;
                break;
            case R.id.datetime_to_tv:
                requestCode = 2;
                dateTimeTv = mDateTimeToTv;
                break;
            case R.id.switch_chart_cb:
                // The checkbox state is read in requestChartData, so toggling it needs a fresh
                // load to redraw.
                reloadData();
                return;
            case R.id.monitor_time_tv:
                showMonitorTimePicker();
                return;
            default:
                return;
        }
        showDatePicker(dateTimeTv, requestCode);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Also stops the pull-to-refresh spinner that showRefreshing started.
        srlHeadView.setRefreshing(false);
    }

    @Override
    public void injectDaggerComponent() {
        createFragmentComponent().inject(this);
    }

    @Override
    public void responseGetMonitorTimeListSuccess(List<BaseGlucoseEntity> glucoseEntityList, List<MonitorTimeEntity> monitorTimeEntityList, int source) {
        // A null list keeps the previous periods. A picker request made while the list was empty
        // is honoured here, once, if the list now holds periods.
        if (monitorTimeEntityList != null) {
            monitorTimes.clear();
            monitorTimes.addAll(monitorTimeEntityList);
            if (needShowMonitorTimeExtra) {
                needShowMonitorTimeExtra = false;
                if (!monitorTimes.isEmpty()) {
                    showMonitorTimePicker();
                }
            }
        }
    }

    @Override
    public void responseTrendChartDataSuccess(final String startTime,
                                              final String endTime,
                                              TrendChartEntity trendChart,
                                              final String monitorTime) {

        // Every chart result is drawn through the same builder path as setDefaultDateRange.
        requestChartData(startTime, endTime, trendChart, monitorTime);
    }

    @Override
    public void loadData() {
        isDisplay = true;
        if (getUserVisibleHint() && isDisplay) {
            if (isNeedRefreshData) {
                isNeedRefreshData = false;
                setDefaultDateRange();
            }
        }
    }

    @Override
    public int getSceneTag() {
        return 145763;
    }

    @Override
    public void onRefresh() {
        // Clearing the tag stops onResume and setUserVisibleHint from reloading again until the
        // tag is present.
        BaseApplication.removeTag(LOG_TAG);
        String start = mDateTimeForMTv.getText().toString();
        String end = mDateTimeToTv.getText().toString();
        String monitorTimeStr = mMonitorTimeTv.getText().toString();
        // The fields hold only days, so the range is widened to cover whole days; an empty field
        // stays empty instead of becoming a bare time.
        if (!TextUtils.isEmpty(start)) {
            start += " 00:00:00";
        }
        if (!TextUtils.isEmpty(end)) {
            end += " 23:59:59";
        }
        // The period text is sent as shown, including the all-day label.
        mMvpPresenter.loadTrendChart(start, end, monitorTimeStr);
    }

    public final void requestChartData(String start, String end, TrendChartEntity trendChart, String monitorTimeStr) {
        // The checkbox state is passed to the builder on every draw.
        boolean isChecked = chTrendBottom.isChecked();
        if (chartBuilder == null) {
            // Only the first call builds the builder; later calls redraw with the same container.
            chartBuilder = new TrendChartBuilder2(this, start, end, trendChart, monitorTimeStr, isChecked, ll_chart);
        } else {
            chartBuilder.drawChart(start, end, trendChart, monitorTimeStr, isChecked, ll_chart);
        }

    }

    public final void reloadData() {
        showRefreshing();
        onRefresh();
    }

    public ChartViewPager getChartViewPager() {
        // Returns null when getParentFragment() gives none. Otherwise its result must be a ChartFragment, or the
        // cast fails.
        if (getParentFragment() == null) {
            return null;
        }
        return ((ChartFragment) getParentFragment()).getTabViewPager();
    }

    /**
     * 设置默认日期范围并加载数据
     */
    public final void setDefaultDateRange() {
        String today = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        // An offset of -6 days gives a range of seven days that includes today.
        String sevenDaysAgo = DateTimeUtil.getStringByOffset(today, "yyyy-MM-dd", Calendar.DAY_OF_MONTH, -6);
        mDateTimeForMTv.setText(sevenDaysAgo);
        mDateTimeToTv.setText(today);
        // Draws once with null chart data for the new range before any data comes back.
        requestChartData(sevenDaysAgo, today, null, mMonitorTimeTv.getText().toString());
        // Refreshes the cached periods. The false flag is passed as it stands.
        mMvpPresenter.getMonitorTimes(false);
        reloadData();
    }

    public void showRefreshing() {
        srlHeadView.setRefreshing(true);
    }

    /**
     * 显示选择日期选择器
     *
     * @param dateTimeTv  目标TextView
     * @param requestCode 请求码
     */
    public final void showDatePicker(TextView dateTimeTv, int requestCode) {
        // The tapped field's current text is passed as the picker's last argument. The title is
        // empty.
        String maxDate = dateTimeTv.getText().toString();
        WheelPickerDialogUtil.showYMD(getFragmentManager()
                , this
                , requestCode
                , ""
                , getString(R.string.confirm)
                , maxDate);
    }

    /**
     * 显示检测时段选择界面
     */
    public final void showMonitorTimePicker() {
        // With no cached periods, the request is stored and the period list is fetched;
        // responseGetMonitorTimeListSuccess opens the picker once the list arrives and is not
        // empty.
        if (monitorTimes.isEmpty()) {
            needShowMonitorTimeExtra = true;
            mMvpPresenter.getMonitorTimes(false);
            return;
        }
        String monitorTime = mMonitorTimeTv.getText().toString();
        ArrayList<String> monitorTimesList = new ArrayList<>();
        // Position 0 is the all-day entry, so position n maps to monitorTimes at index n - 1.
        monitorTimesList.add(getString(R.string.all_day));
        for (MonitorTimeEntity monitorTimeEntity : monitorTimes) {
            monitorTimesList.add(monitorTimeEntity.getName());
        }
        // Code 3 marks a period pick in onWheelPickerDialogResult.
        WheelPickerDialogUtil.showOption(getChildFragmentManager()
                , this
                , 3
                , "检测时段"
                , getString(R.string.confirm)
                , monitorTimesList
                , monitorTime);
    }

    @Override
    public void onWheelPickerDialogResult(int requestCode, int pos, String data) {
        // An empty result changes nothing and does not reload.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String maxDate = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        // When compareDateSize returns -1 for today against the pick, today's date replaces the
        // pick.
        boolean shouldChange = DateTimeUtil.compareDateSize(maxDate, data, "yyyy-MM-dd") == -1;
        String date = shouldChange ? maxDate : data;
        switch (requestCode) {
            case 1:
                mDateTimeForMTv.setText(date);
                long selectedFromTime = DateTimeUtil.getMillisecondsByFormat(date, "yyyy-MM-dd");
                // The new start may be at most three months before the end. The end is pulled back
                // to start plus three months when it lies at or beyond that, and moved to the
                // start when it is not after the start. For example, a start four months before
                // the current end moves the end to one month before its old value.
                String fromTimeThreshold = DateTimeUtil.getStringByOffset(date, "yyyy-MM-dd", Calendar.MONTH, 3);
                long fromTimeThresholdMillis = DateTimeUtil.getMillisecondsByFormat(fromTimeThreshold, "yyyy-MM-dd");
                long toTimeMillis = DateTimeUtil.getMillisecondsByFormat(mDateTimeToTv.getText().toString(), "yyyy-MM-dd");
                if (toTimeMillis < fromTimeThresholdMillis) {
                    if (selectedFromTime >= toTimeMillis) {
                        mDateTimeToTv.setText(date);
                    }
                } else {
                    mDateTimeToTv.setText(fromTimeThreshold);
                }
                break;
            case 2:
                mDateTimeToTv.setText(date);
                long selectedToTime = DateTimeUtil.getMillisecondsByFormat(date, "yyyy-MM-dd");
                // Same rule from the other side: a start at or before end minus three months is
                // moved up to that threshold, and a start not before the new end becomes the end
                // date.
                String fromTimeThreshold2 = DateTimeUtil.getStringByOffset(date, "yyyy-MM-dd", Calendar.MONTH, -3);
                long fromTimeThreshold2Millis = DateTimeUtil.getMillisecondsByFormat(fromTimeThreshold2, "yyyy-MM-dd");

                long formTimeMillis = DateTimeUtil.getMillisecondsByFormat(mDateTimeForMTv.getText().toString(), "yyyy-MM-dd");
                if (formTimeMillis > fromTimeThreshold2Millis) {
                    if (selectedToTime <= formTimeMillis) {
                        mDateTimeForMTv.setText(date);
                    }
                } else {
                    mDateTimeForMTv.setText(fromTimeThreshold2);
                }
                break;
            case 3:
                mMonitorTimeTv.setText(date);
                break;
        }
        // Each accepted pick, whether a date or a period, reloads with the updated field texts.
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BaseEvent event) {
        Object object = event.getClazz();
        // Only events whose clazz is a BaseMvpPresenter or the MainActivity trigger a reload, and
        // only while the fragment is visible and loaded.
        if (object instanceof BaseMvpPresenter || object instanceof MainActivity) {
            if (getUserVisibleHint() && isDisplay) {
                reloadData();
            }
        }
    }
}
