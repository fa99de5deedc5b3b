/*
 * Shows a pie chart of glucose readings filtered by a from/to date range and a monitoring period,
 * reloading through PieChartPresenter whenever the range or period changes. The flags visible and
 * dataPending gate loading: loadData marks the view ready, and the first visible moment after that
 * calls resetDateRange. Later reloads go through refreshData, which shows the spinner and calls
 * onRefresh. onResume, setUserVisibleHint and onMessageEvent reload only when this fragment's TAG
 * is queued in BaseApplication or a presenter or MainActivity posts an event. Monitoring periods
 * are cached in monitorTimes; the picker can open only after that list has arrived.
 */
package com.cyvara.cloud.patient.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.entity.PieChartEntity;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;
import com.cyvara.cloud.patient.mvp.presenter.PieChartPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.WheelPickerDialogUtil;

import com.cyvara.cloud.patient.eventbus.BaseEvent;
import app.adapter.GluPieChartView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 血糖饼状图Fragment
 */
@FragmentScope
public class PieChartFragment extends BaseFragment<PieChartPresenter> implements PieChartPresenter.IMvpPieChartView, WheelPickerDialogFragment.OnWheelPickerDialogListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = PieChartFragment.class.getSimpleName();

    public TextView fromTextView;
    public TextView toTextView;
    public TextView monitorTimeTextView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout chartContainer;

    /**
     * 饼状图的帮助工具类
     */
    public GluPieChartView chartHelper;

    /**
     * 监控时间列表
     */
    public List<MonitorTimeEntity> monitorTimes = new ArrayList<>();
    /**
     * 是否需要展示监控时间选项列表
     */
    public boolean needShowMonitorTimeDialog;

    /**
     * 是否需要刷新数据
     */
    public boolean dataPending = true;

    /**
     * 判断该Fragment是否可见
     */
    public boolean visible = false;

    /**
     * 空图表实体类
     */
    public PieChartEntity emptyEntity = new PieChartEntity();

    public static PieChartFragment newInstance(Bundle bundle) {
        PieChartFragment fragment = new PieChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-arm the first-load path, so the next loadData() or visible setUserVisibleHint() call resets the date
        // range instead of only refreshing.
        this.dataPending = true;
        this.visible = false;
    }

    /**
     * Applies the same reset as onDestroyView, so a reattached instance goes through the
     * first-load path again.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.dataPending = true;
        this.visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return only when the TAG was queued in BaseApplication by another screen; a
        // plain resume with nothing queued keeps the current chart.
        if (getUserVisibleHint() && visible && BaseApplication.containsTag(TAG)) {
            refreshData();
        }
    }

    public final void showDatePicker(TextView textView, int requestCode) {
        // The picker starts at the date currently shown. The request codes 1 and 2 used by onClick
        // match the viewId cases in onWheelPickerDialogResult.
        String currentDate = textView.getText().toString();
        WheelPickerDialogUtil.showYMD(getFragmentManager(), this, requestCode, "", getString(R.string.confirm), currentDate);
    }

    public final void showChart(PieChartEntity entity) {
        // The first call builds the helper with the entity and container. Later calls redraw
        // through that same helper.
        if (chartHelper == null) {
            chartHelper = new GluPieChartView(getActivity(), entity, chartContainer);
        } else {
            chartHelper.drawChart(entity, chartContainer);
        }
    }

    /**
     * 得到Fragment需要视图的id
     */
    @Override
    public int initLayoutId() {
        return R.layout.fragment_pie_chart;
    }

    /**
     * 初始化Fragment的view
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        fromTextView = view.findViewById(R.id.datetime_from_tv);
        toTextView = view.findViewById(R.id.datetime_to_tv);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        monitorTimeTextView = view.findViewById(R.id.monitor_time_tv);
        chartContainer = view.findViewById(R.id.pie_chart_ll);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Stops the pull-to-refresh spinner that showRefreshing starts in refreshData.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Both branches need visible, which only loadData sets, so a visible hint that arrives
            // before loading does nothing. The first visible hint after that resets the range;
            // later ones reload only if the TAG is queued.
            if (visible && dataPending) {
                dataPending = false;
                resetDateRange();
            } else if (visible && BaseApplication.containsTag(TAG)) {
                refreshData();
            }
        }
    }

    /**
     * 初始化点击事件
     */
    @Override
    public void initEvent() {
        this.fromTextView.setOnClickListener(this);
        this.toTextView.setOnClickListener(this);
        this.monitorTimeTextView.setOnClickListener(this);

        UIBase.initRefreshLayout(this.refreshLayout, this);
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.datetime_from_tv:
                showDatePicker(fromTextView, 1);
                break;
            case R.id.datetime_to_tv:
                showDatePicker(toTextView, 2);
                break;
            case R.id.monitor_time_tv:
                showMonitorTimeOptions();
                break;
            default:
                break;
        }
    }

    /**
     * EventBus消息到达后刷新界面
     *
     * @param event eventBus post
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        Object clazz = event.getClazz();
        // Only events from a presenter or MainActivity trigger a reload, and only while getUserVisibleHint() holds
        // and the fragment is visible.
        if ((clazz instanceof BaseMvpPresenter || clazz instanceof MainActivity) && getUserVisibleHint() && visible) {
            refreshData();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Clear the queued flag first, so onResume() and setUserVisibleHint() do not load the same data again.
        BaseApplication.removeTag(TAG);

        String fromDate = fromTextView.getText().toString();
        String toDate = toTextView.getText().toString();
        // The monitor-time text is sent to the presenter exactly as displayed, with no suffix
        // added.
        String monitorTime = monitorTimeTextView.getText().toString();

        //时间格式补全
        if (!TextUtils.isEmpty(fromDate)) {
            // Widens the day strings to whole days: the from date starts at 00:00:00 and the to
            // date ends at 23:59:59, so picking one day for both covers that full day. Empty
            // strings pass through unchanged.
            fromDate += " 00:00:00";
        }
        if (!TextUtils.isEmpty(toDate)) {
            toDate += " 23:59:59";
        }

        mMvpPresenter.loadPieChartData(fromDate, toDate, monitorTime);
    }

    /**
     * 选择对话框回调
     */
    @Override
    public void onWheelPickerDialogResult(int viewId, int resultCode, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        String today = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        // When compareDateSize returns -1 for today against the picked date, the pick is replaced
        // by today before any range rule runs.
        boolean flag = DateTimeUtil.compareDateSize(today, result, "yyyy-MM-dd") == -1;
        if (flag) {
            result = today;
        }
        String startDate;
        String endDate;
        switch (viewId) {
            case 1:
                fromTextView.setText(result);
                long refreshFromTime = DateTimeUtil.getMillisecondsByFormat(result, "yyyy-MM-dd");
                //截止时间最晚为起始时间偏移后的日期
                endDate = DateTimeUtil.getStringByOffset(result, "yyyy-MM-dd", 2, 3);
                long refreshEndMaxTime = DateTimeUtil.getMillisecondsByFormat(endDate, "yyyy-MM-dd");

                String endDateString = toTextView.getText().toString();
                long refreshEndTime = DateTimeUtil.getMillisecondsByFormat(endDateString, "yyyy-MM-dd");
                // Keeps the to date inside the limit endDate, which is the picked from date offset
                // by DateTimeUtil with arguments 2 and 3. If the shown to date is before endDate,
                // it changes only when it does not fall after the new from date, and then it
                // becomes the from date. Otherwise it is pulled back to endDate.
                if (refreshEndTime < refreshEndMaxTime) {
                    //截止时间不早于起始时间
                    if (refreshFromTime >= refreshEndTime) {
                        toTextView.setText(result);
                    }
                } else {
                    toTextView.setText(endDate);
                }
                break;
            case 2:
                toTextView.setText(result);
                long refreshToTime = DateTimeUtil.getMillisecondsByFormat(result, "yyyy-MM-dd");
                //开始时间最早为截止时间反向偏移后的日期
                startDate = DateTimeUtil.getStringByOffset(result, "yyyy-MM-dd", 2, -3);
                long refreshFromMinTime = DateTimeUtil.getMillisecondsByFormat(startDate, "yyyy-MM-dd");
                String fromDateString = fromTextView.getText().toString();
                long refreshFromTime1 = DateTimeUtil.getMillisecondsByFormat(fromDateString, "yyyy-MM-dd");
                // Mirrors case 1 for the to date. A from date after startDate changes only when it
                // is not before the new to date, and then it becomes the to date. Otherwise it is
                // set to startDate.
                if (refreshFromTime1 > refreshFromMinTime) {
                    //开始时间不晚于截止时间
                    if (refreshToTime <= refreshFromTime1) {
                        fromTextView.setText(result);
                    }
                } else {
                    fromTextView.setText(startDate);
                }
                break;
            case 3:
                monitorTimeTextView.setText(result);
                break;
            default:
                break;
        }
        // Every accepted pick, including a change of period, reloads the chart with the new
        // filters.
        refreshData();
    }

    /**
     * 处理组件依赖注入
     */
    @Override
    public void injectDaggerComponent() {
        createFragmentComponent().inject(this);
    }

    /**
     * 监控时间列表获取成功
     *
     * @param monitorTimeList 监控时间列表
     */
    @Override
    public void responseGetMonitorTimeListSuccess(List<BaseGlucoseEntity> sourceList, List<MonitorTimeEntity> monitorTimeList, int glucoseType) {
        // A null list leaves the cache and needShowMonitorTimeDialog as they were. An empty list
        // clears the cache and the flag without opening the dialog.
        if (monitorTimeList != null) {
            monitorTimes.clear();
            monitorTimes.addAll(monitorTimeList);

            // Completes a deferred open from showMonitorTimeOptions, which set the flag when the
            // cache was empty.
            if (needShowMonitorTimeDialog) {
                needShowMonitorTimeDialog = false;
                if (!monitorTimes.isEmpty()) {
                    showMonitorTimeOptions();
                }
            }
        }
    }

    /**
     * 获取饼状图数据
     *
     * @param chartEntity 饼状图数据
     */
    @Override
    public void responsePieChartDataSuccess(PieChartEntity chartEntity) {
        if (chartEntity == null) {
            // A null result draws the shared emptyEntity, the same instance resetDateRange draws,
            // so the previous chart is cleared.
            chartEntity = emptyEntity;
        }
        showChart(chartEntity);
    }

    @Override
    public void loadData() {
        // Marks the fragment as shown. setUserVisibleHint() does nothing until this has run.
        this.visible = true;
        if (getUserVisibleHint() && visible) {
            if (dataPending) {
                dataPending = false;
                resetDateRange();
            }
        }
    }

    @Override
    public int getSceneTag() {
        return 145761;
    }

    public final void refreshData() {
        // The spinner is shown before onRefresh starts the presenter request, and hideLoading
        // turns it off again.
        showRefreshing();
        onRefresh();
    }

    public final void resetDateRange() {
        // Sets the from date by offsetting today through DateTimeUtil with arguments 5 and -6. It
        // then draws an empty chart, fetches the monitoring periods again and loads data for the
        // new range.
        String today = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        String oneWeekAgo = DateTimeUtil.getStringByOffset(today, "yyyy-MM-dd", 5, -6);
        fromTextView.setText(oneWeekAgo);
        toTextView.setText(today);
        showChart(emptyEntity);
        mMvpPresenter.getMonitorTimes(false);
        refreshData();
    }

    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    public final void showMonitorTimeOptions() {
        // When no periods are cached, the list is requested and needShowMonitorTimeDialog makes
        // responseGetMonitorTimeListSuccess open the dialog once the list arrives.
        if (monitorTimes.isEmpty()) {
            //重新获取监控时间列表
            needShowMonitorTimeDialog = true;
            mMvpPresenter.getMonitorTimes(false);
            return;
        }

        String current = monitorTimeTextView.getText().toString();
        ArrayList<String> monitorTimeConfig = new ArrayList<>();
        // The all-day entry is inserted first, so each option's position is one higher than its
        // index in monitorTimes. The choice comes back as text in case 3 and is sent by onRefresh
        // as the period filter.
        monitorTimeConfig.add(getString(R.string.all_day));
        for (MonitorTimeEntity monitorTime : monitorTimes) {
            monitorTimeConfig.add(monitorTime.getName());
        }
        WheelPickerDialogUtil.showOption(getChildFragmentManager(), this, 3, "检测时段", getString(R.string.confirm), monitorTimeConfig, current);
    }
}
