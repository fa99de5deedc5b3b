/*
 * Shows glucose readings as a table for a from/to date range, with a header strip of monitoring
 * periods built from presenter results, and loads rows through TableChartPresenter. Loading is
 * gated by visible and dataPending in the same way as in the pie view: loadData marks the view
 * ready, and the first visible moment calls resetDateRange. Later reloads go through refreshData
 * and onRefresh, triggered by queued BaseApplication tags, EventBus events or date picks. Tapping
 * a row opens a detail screen with request code 1. When that screen returns RESULT_OK, refresh
 * tags are queued for several views.
 */
package com.cyvara.cloud.patient.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.constant.RefreshView;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.entity.TableRowTempEntity;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;
import com.cyvara.cloud.patient.mvp.presenter.TableChartPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.activity.GluDetailListActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.GlucoseDetailActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.WheelPickerDialogUtil;

import com.cyvara.cloud.patient.eventbus.BaseEvent;
import app.adapter.GluTableAdapter;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 血糖表格视图Fragment
 */
@FragmentScope
public class TableChartFragment extends BaseFragment<TableChartPresenter> implements TableChartPresenter.IMvpTableChartView, WheelPickerDialogFragment.OnWheelPickerDialogListener, SwipeRefreshLayout.OnRefreshListener, CommonRecyclerAdapter.OnItemClickRecyclerViewListener {
    public static final String TAG = TableChartFragment.class.getSimpleName();

    public TextView fromTextView;
    public TextView toTextView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout tableContainer;
    public CommonRecyclerView recyclerView;

    /**
     * Created in initEvent, not initView, so it stays null until initEvent runs. Both header
     * building and table results depend on it.
     */
    public GluTableAdapter tableAdapter;

    /**
     * 是否需要刷新数据
     */
    public boolean dataPending = true;

    /**
     * 判断该Fragment是否可见
     */
    public boolean visible = false;

    public static TableChartFragment newInstance(Bundle bundle) {
        TableChartFragment fragment = new TableChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-arm the first-load path, so the next loadData() or visible setUserVisibleHint() call resets the date
        // range.
        this.dataPending = true;
        this.visible = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.dataPending = true;
        this.visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return only when another screen queued this TAG; otherwise the current table
        // stays.
        if (getUserVisibleHint() && visible && BaseApplication.containsTag(TAG)) {
            refreshData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK for request code 1, tags are queued for the trend, table, pie and glucose
        // views so each reloads when it is next shown or resumed. refreshData reloads this view at
        // once, and its onRefresh removes this fragment's own tag again.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1) {
                    BaseApplication.addTag(RefreshView.getTrendChartFragment());
                    BaseApplication.addTag(RefreshView.getTableChartFragment());
                    BaseApplication.addTag(RefreshView.getPieChartFragment());
                    BaseApplication.addTag(RefreshView.getGluFragment());
                    refreshData();
                }
                break;

            default:
                break;
        }
    }

    public final void showDatePicker(TextView textView, int requestCode) {
        String currentDate = textView.getText().toString();
        // The request codes 2 and 3 passed by onClick are the viewId cases handled in
        // onWheelPickerDialogResult.
        WheelPickerDialogUtil.showYMD(getFragmentManager(), this, requestCode, "", getString(R.string.confirm), currentDate);
    }

    /**
     * 得到视图的id
     */
    @Override
    public int initLayoutId() {
        return R.layout.fragment_table_chart;
    }

    /**
     * 初始化Fragment的view
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        this.fromTextView = view.findViewById(R.id.datetime_from_tv);
        this.toTextView = view.findViewById(R.id.datetime_to_tv);
        this.refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        this.tableContainer = view.findViewById(R.id.swipe_ll);
        this.recyclerView = view.findViewById(R.id.listview);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Nothing happens until loadData sets visible. The first visible hint then resets the
            // range; later hints reload only when the TAG is queued.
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

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tableAdapter = new GluTableAdapter(getContext());
        tableAdapter.setOnItemClickRecyclerViewListener(this);
        recyclerView.setAdapter(tableAdapter);

        UIBase.initRefreshLayout(this.refreshLayout, this);
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.datetime_from_tv:
                showDatePicker(fromTextView, 2);
                break;
            case R.id.datetime_to_tv:
                showDatePicker(toTextView, 3);
                break;
        }
    }

    /**
     * recyclerView的item点击事件
     *
     * @param holder
     * @param item
     * @param position
     */
    @Override
    public void onItemClick(RecyclerViewHolder holder, Object item, int position) {
        if (item == null) {
            return;
        }

        Intent intent;
        Object dataObj;
        // Unchecked cast: item must be a List<BaseGlucoseEntity>, and for putExtra its contents
        // must be Serializable. Exactly one reading opens GlucoseDetailActivity with that entity;
        // zero or several open GluDetailListActivity with the whole list.
        List<BaseGlucoseEntity> entityList = (List<BaseGlucoseEntity>) item;
        if (entityList.size() == 1) {
            intent = new Intent(getActivity(), GlucoseDetailActivity.class);
            dataObj = entityList.get(0);
        } else {
            intent = new Intent(getActivity(), GluDetailListActivity.class);

            dataObj = entityList;
        }
        intent.putExtra("keyData", (Serializable) dataObj);
        intent.putExtra("keyPosition", position);
        // Request code 1 is the value onActivityResult checks before queuing refreshes.
        startActivityForResult(intent, 1);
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

        //时间格式补全
        if (!TextUtils.isEmpty(fromDate)) {
            // Widens the day strings to whole days (00:00:00 and 23:59:59); empty strings pass
            // through unchanged. Unlike the pie view, no monitoring-period filter is sent.
            fromDate += " 00:00:00";
        }
        if (!TextUtils.isEmpty(toDate)) {
            toDate += " 23:59:59";
        }

        mMvpPresenter.loadTableChart(fromDate, toDate);
    }

    /**
     * 日期选择对话框回调
     */
    @Override
    public void onWheelPickerDialogResult(int viewId, int resultCode, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        String today = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        // When compareDateSize returns -1 for today against the pick, the pick is replaced by
        // today before any range rule runs.
        boolean flag = DateTimeUtil.compareDateSize(today, result, "yyyy-MM-dd") == -1;
        if (flag) {
            result = today;
        }
        String startDate;
        String endDate;
        switch (viewId) {
            case 2:
                fromTextView.setText(result);
                long refreshFromTime = DateTimeUtil.getMillisecondsByFormat(result, "yyyy-MM-dd");
                //截止时间最晚为起始时间偏移后的日期
                endDate = DateTimeUtil.getStringByOffset(result, "yyyy-MM-dd", 2, 3);
                long refreshEndMaxTime = DateTimeUtil.getMillisecondsByFormat(endDate, "yyyy-MM-dd");

                String endDateString = toTextView.getText().toString();
                long refreshEndTime = DateTimeUtil.getMillisecondsByFormat(endDateString, "yyyy-MM-dd");
                // Keeps the to date within endDate, the picked from date offset with arguments 2
                // and 3. A to date before endDate changes only when it is not after the new from
                // date, and then it becomes the from date. Otherwise it is pulled back to endDate.
                if (refreshEndTime < refreshEndMaxTime) {
                    //截止时间不早于起始时间
                    if (refreshFromTime >= refreshEndTime) {
                        toTextView.setText(result);
                    }
                } else {
                    toTextView.setText(endDate);
                }
                break;
            case 3:
                toTextView.setText(result);
                long refreshToTime = DateTimeUtil.getMillisecondsByFormat(result, "yyyy-MM-dd");
                //开始时间最早为截止时间反向偏移后的日期
                startDate = DateTimeUtil.getStringByOffset(result, "yyyy-MM-dd", 2, -3);
                long refreshFromMinTime = DateTimeUtil.getMillisecondsByFormat(startDate, "yyyy-MM-dd");
                String fromDateString = fromTextView.getText().toString();
                long refreshFromTime1 = DateTimeUtil.getMillisecondsByFormat(fromDateString, "yyyy-MM-dd");
                // Mirrors case 2. A from date after startDate changes only when it is not before
                // the new to date, and then it becomes the to date. Otherwise it becomes
                // startDate.
                if (refreshFromTime1 > refreshFromMinTime) {
                    //开始时间不晚于截止时间
                    if (refreshToTime <= refreshFromTime1) {
                        fromTextView.setText(result);
                    }
                } else {
                    fromTextView.setText(startDate);
                }
                break;
            default:
                break;
        }
        // Every accepted pick reloads the table for the new range.
        refreshData();
    }

    /**
     * 处理组件依赖
     */
    @Override
    public void injectDaggerComponent() {
        createFragmentComponent().inject(this);
    }

    /**
     * 监控时间列表获取成功，生成表头
     *
     * @param monitorTimeList 监控时间列表
     */
    @Override
    public void responseGetMonitorTimeListSuccess(List<BaseGlucoseEntity> sourceList, List<MonitorTimeEntity> monitorTimeList, int glucoseType) {
        int childCount = tableContainer.getChildCount();
        // A second child means an earlier call inserted a header strip at index 0. Removing it
        // first stops repeated results from stacking headers, and this runs even when the new list
        // is empty.
        if (childCount == 2) {
            tableContainer.removeViewAt(0);
        }

        // A null or empty list returns after the old header has been removed. The table is then
        // left without a header, and the adapter keeps its previous periods.
        if (monitorTimeList == null || monitorTimeList.isEmpty()) {
            return;
        }

        LinearLayout strip = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.table_chart_header, null);
        strip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tableContainer.addView(strip,0);
        // One LayoutParams object is shared by every column: width 0 with weight 1 splits the
        // strip evenly, so four periods each take a quarter of the width. Each column also has a
        // left margin of 1.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.leftMargin = 1;
        for (MonitorTimeEntity monitorTime : monitorTimeList) {
            String name = monitorTime.getName();

            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.table_chart_header_child, null);
            textView.setLayoutParams(layoutParams);
            textView.setText(name);
            strip.addView(textView);
        }

        // The adapter receives the same period list that produced the header columns.
        tableAdapter.setMonitorTimes(monitorTimeList);
    }

    /**
     * 表格数据
     *
     * @param rowList 表格行数据
     */
    @Override
    public void responseTableChartDataSuccess(List<TableRowTempEntity> rowList) {
        // Old rows are cleared first, so a null result leaves an empty table. notifyDataSetChanged
        // runs in both cases so the list matches the adapter.
        tableAdapter.clearData();
        if (rowList != null) {
            tableAdapter.addAllData(rowList);
            // Jumps back to the first row only when new rows arrived.
            recyclerView.smoothScrollToPosition(0);
        }
        tableAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        // Marks the view as loaded; setUserVisibleHint does nothing until this has run.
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
        return 145762;
    }

    public final void refreshData() {
        showRefreshing();
        onRefresh();
    }

    public final void resetDateRange() {
        String today = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        // Sets the from date by offsetting today with arguments 5 and -6. Unlike the pie view,
        // this reset draws nothing empty and does not request the monitoring periods; it only
        // reloads the table.
        String oneWeekAgo = DateTimeUtil.getStringByOffset(today, "yyyy-MM-dd", 5, -6);
        fromTextView.setText(oneWeekAgo);
        toTextView.setText(today);

        refreshData();
    }

    public void showRefreshing() {
        // The counterpart of hideLoading, which clears this spinner.
        refreshLayout.setRefreshing(true);
    }
}
