/*
 * Drives a glucose dashboard with four parts: an unread-message badge, the Bluetooth device
 * status, a trend chart of the last 23 hours and a detail list under the chart. Pull-to-refresh,
 * the chart checkbox, data-change events and loadData all call onRefresh, which shows the spinner
 * and asks the presenter for the 23-hour window. The data comes back through
 * responseLineChartDataSuccess, which redraws the chart and rebuilds the list, and hideLoading
 * stops the spinner. The unread count is kept in the shared countTimer, which is handed to the
 * presenter in initEvent and raised by push events. Message-list replies recompute the badge from
 * scratch. The push connection starts in loadData and stops in onDestroy, and the BaseApplication
 * tag decides whether onResume and onHiddenChanged reload.
 */
package com.cyvara.cloud.patient.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvara.cloud.patient.eventbus.BaseEvent;
import ble.client.BleClient;
import app.adapter.TrendChartBuilder;
import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.weltario.lbaseframework.mvp.ui.dialog.LoadingDialog;
import com.cyvara.ble.sdk.outer.constant.BleConnectState;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.entity.TrendChartEntity;
import com.cyvara.cloud.patient.enums.MsgTypeEnum;
import com.cyvara.cloud.patient.eventbus.MsgEntityEvent;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;
import com.cyvara.cloud.patient.mvp.presenter.GluPresenter;
import com.cyvara.cloud.patient.mvp.ui.activity.AddDrugActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AddGluActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MsgMainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MyDeviceActivity;
import com.cyvara.cloud.patient.push.RabbitmqManager;
import com.cyvara.cloud.patient.rxbinding.CountTimer;
import com.cyvara.cloud.patient.utils.BloodGlucoseUtil;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.views.MyScrollView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 血糖管理主页
 */
@FragmentScope
public class GluFragment extends BaseFragment<GluPresenter> implements GluPresenter.IMvpGluView,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key checked with BaseApplication.containsTag to decide whether data must be reloaded on the
     * next resume or unhide. loadTrendChart removes it on every reload.
     */
    public static final String TAG = GluFragment.class.getSimpleName();

    // 我的消息
    public ImageButton msgButton;
    public TextView unreadNumTv;

    // 我的设备
    public ImageButton deviceButton;
    // 下拉刷新
    public SwipeRefreshLayout swipeRefreshLayout;
    // 设备状态
    public TextView deviceStatusTv;
    // 同步历史数据
    public TextView syncHistoryDataTv;

    // 录入血糖 / 录入用药
    public Button gluAddButton;
    public Button drugAddButton;

    // 选择图
    public CheckBox switchChartCheckBox;
    // 血糖-趋势图
    public LinearLayout lineChartLayout;
    // 血糖-详情列表
    public LinearLayout detailListLayout;

    // 血糖-趋势图
    public TrendChartBuilder lineChart;
    /**
     * Created with the field so that the same instance exists before initEvent passes it to the
     * presenter and before onMessageEvent increments it. Replacing it later would split those two
     * users.
     */
    public CountTimer countTimer = new CountTimer();

    @Override
    public int getSceneTag() {
        return 145756;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_twenty_four_glu;
    }

    @Override
    public void injectDaggerComponent() {
        createFragmentComponent().inject(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // 我的消息
        msgButton = rootView.findViewById(R.id.msg_ib);
        unreadNumTv = rootView.findViewById(R.id.unread_num_tv);

        // 我的设备
        deviceButton = rootView.findViewById(R.id.device_ib);
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefreshlayout);
        MyScrollView scrollView = rootView.findViewById(R.id.scrollview);

        // 设备状态
        deviceStatusTv = rootView.findViewById(R.id.device_status_tv);
        syncHistoryDataTv = rootView.findViewById(R.id.sync_history_data_tv);

        // 录入
        gluAddButton = rootView.findViewById(R.id.glu_add_btn);
        drugAddButton = rootView.findViewById(R.id.drug_add_btn);

        // 选择图
        switchChartCheckBox = rootView.findViewById(R.id.switch_chart_cb);

        // 血糖-趋势图
        lineChartLayout = rootView.findViewById(R.id.line_chart);

        // 血糖-详情列表
        detailListLayout = rootView.findViewById(R.id.glu_detail_list_ll);
    }

    @Override
    public void initEvent() {
        // 我的消息
        msgButton.setOnClickListener(this);
        // 我的设备
        deviceButton.setOnClickListener(this);
        syncHistoryDataTv.setOnClickListener(this);
        // 录入血糖 / 录入用药
        gluAddButton.setOnClickListener(this);
        drugAddButton.setOnClickListener(this);
        // 选择图
        switchChartCheckBox.setOnClickListener(this);
        // 下拉刷新Listener
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.FF6AD3D8);
        swipeRefreshLayout.setColorSchemeResources(R.color.WHITE);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Starts the unread-count request with the shared counter. Push events later add to this
        // same object rather than issuing a new request.
        mMvpPresenter.requestUnreadCount(countTimer);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the cases that act in place (messages, history sync, chart switch). Only
        // the device and entry buttons reach the startActivity call at the end.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.msg_ib:
                // 我的消息
                startActivityForResult(new Intent(getActivity(), MsgMainActivity.class), 2);
                break;
            case R.id.device_ib:
                // 我的设备
                intent = new Intent(getActivity(), MyDeviceActivity.class);
                break;
            case R.id.sync_history_data_tv:
                // 同步历史数据，并显示上传中提示
                BleClient.getInstance().requestHistory();
                // Blocks dismissal of the loading dialog before showing it, so the upload prompt
                // stays up while the device history is requested over Bluetooth.
                LoadingDialog.setDismissBlocked(true);
                showLoading(getString(R.string.progress_uploading_text));
                break;
            case R.id.glu_add_btn:
                // 录入血糖
                intent = new Intent(getActivity(), AddGluActivity.class);
                break;
            case R.id.drug_add_btn:
                // 录入用药
                intent = new Intent(getActivity(), AddDrugActivity.class);
                break;
            case R.id.switch_chart_cb:
                // 选择图
                onRefresh();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return skips the reload, so the badge only refreshes when the message screen
        // returns RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 2) {
            // 消息列表页面返回，更新未读数
            mMvpPresenter.loadMsgList(0, false);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Events sent from any presenter or from MainActivity count as data changes. While the
        // fragment is hidden the refresh is skipped.
        Object clazz = event.getClazz();
        // 数据变化且页面可见时刷新
        if ((clazz instanceof BaseMvpPresenter || clazz instanceof MainActivity) && !isHidden()) {
            onRefresh();
        }
        // 推送的新消息（关注消息除外）累加未读数
        if (clazz instanceof RabbitmqManager && event instanceof MsgEntityEvent) {
            int notifyType = ((MsgEntityEvent) event).getEntity().getNotifyType();
            // Attention messages are left out, matching responseMsgListSuccess, which subtracts
            // them from the total. Example: the count is 3 and one ordinary message is pushed, so
            // the count becomes 4. A pushed attention message leaves it at 3.
            if (MsgTypeEnum.ATTENTION_MSG.getType() != notifyType) {
                int count = countTimer.getCount() + 1;
                countTimer.setCount(count);
            }
        }
    }

    @Override
    public void onRefresh() {
        // 血糖数据
        showRefreshing();
        // The spinner is turned on before the request, and hideLoading turns it off when the
        // presenter finishes.
        loadTrendChart();
    }

    /**
     * 设置未读消息数
     *
     * @param count
     */
    public final void setUnreadCount(int count) {
        // Example: 0 hides the badge, 5 shows "5", and 150 shows "99+". The text is set even when
        // the badge is hidden.
        unreadNumTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unreadNumTv.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * 加载血糖数据
     */
    public final void loadTrendChart() {
        // The tag is cleared on every reload. onResume() and onHiddenChanged(boolean) refresh only while
        // BaseApplication still contains it, so a later visit reloads only after it is added
        // again.
        BaseApplication.removeTag(TAG);
        long millis = System.currentTimeMillis();
        // 23 * 3600 * 1000 is 82,800,000 ms, which fits in int arithmetic before it is widened to
        // long. Example: a current time of 12:00 gives a window from 13:00 the previous day to
        // 12:00 today.
        String startTime = DateTimeUtil.getStringByFormat(millis - 23 * 3600 * 1000, "yyyy-MM-dd HH:mm:ss");
        String endTime = DateTimeUtil.getStringByFormat(millis, "yyyy-MM-dd HH:mm:ss");
        mMvpPresenter.loadTrendChart(startTime, endTime);
    }

    /**
     * 绘制趋势图
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param entity    趋势图数据集合
     */
    public final void drawLineChart(String startTime, String endTime, TrendChartEntity entity) {
        // Whether the chart draws its connecting line is read from the checkbox at each draw, so a
        // toggle only takes effect on the next call.
        boolean isNeedDrawLine = switchChartCheckBox.isChecked();
        // The first call builds the chart into lineChartLayout. Later calls reuse the same builder
        // through buildChart instead of creating a new one.
        if (lineChart == null) {
            lineChart = new TrendChartBuilder(getActivity(), startTime, endTime, entity, isNeedDrawLine, lineChartLayout);
        } else {
            lineChart.buildChart(startTime, endTime, entity, isNeedDrawLine, lineChartLayout);
        }
    }

    /**
     * 更新设备状态
     */
    public void updateDeviceStatus() {
        // 判断设备是否已经连接
        BluetoothDeviceEntity entity = MyApplication.getBluetoothDevice();
        // Counts as connected only when a device is stored and its state is CONNECT_SUCCESS. A
        // missing device counts as not connected.
        boolean isConnected = (entity != null && entity.getConnectState() == BleConnectState.CONNECT_SUCCESS); // 状态：连接

        Drawable unconnected_drawable;
        if (isConnected) {
            Drawable connected_drawable = androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_device_connect);
            deviceStatusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, connected_drawable, null);
        } else {
            unconnected_drawable = null;
            // Passing null in the right slot removes the connected icon set in the branch above.
            deviceStatusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, unconnected_drawable, null);
        }

        deviceStatusTv.setText(getString(isConnected ? R.string.device_connected : R.string.no_device_connection));
        // 若设备未连接，则隐藏同步历史数据按钮
        syncHistoryDataTv.setVisibility(!isConnected ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设备状态
        updateDeviceStatus();

        if (!isHidden()) {
            if (BaseApplication.containsTag(TAG)) {
                onRefresh();
            }
        }
    }

    @Override
    public void loadData() {
        // 与后台建立连接
        RabbitmqManager.getInstance().start();

        // 发起请求之前，先绘制空的趋势图
        long millis = System.currentTimeMillis();
        // The window is the same 23 hours as in loadTrendChart, but this format pattern also has a
        // milliseconds field.
        String startTime = DateTimeUtil.getStringByFormat(millis - 23 * 3600 * 1000, "yyyy-MM-dd HH:mm:ss S");
        String endTime = DateTimeUtil.getStringByFormat(millis, "yyyy-MM-dd HH:mm:ss S");
        // Drawing with a null entity shows an empty chart before any data arrives. It also creates
        // the builder, so every later draw takes the buildChart path.
        drawLineChart(startTime, endTime, null);

        // 下拉刷新
        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 设备状态
        updateDeviceStatus();

        // Same rule as in onResume(): refresh only when shown and the tag is present.
        if (!hidden) {
            if (BaseApplication.containsTag(TAG)) {
                onRefresh();
            }
        }
    }

    @Override
    public void responseMsgListFailure(int page) {}

    @Override
    public void responseMsgListSuccess(ResultPageTemp<MsgEntity> resultPageTemp, int page) {
        // Worked example: getInt1 is 10 and the returned list holds 3 attention messages, so the
        // badge shows 7. A null list uses 10 as it is. A null page leaves 0, which hides the
        // badge. Only attention messages inside the returned list are subtracted.
        int realCount = 0; // 实际未读数
        if (resultPageTemp != null) {
            int totalCount = resultPageTemp.getInt1();
            List<MsgEntity> msgEntities = resultPageTemp.getLists();
            if (msgEntities != null) {
                int attentionCount = 0; // 关注消息未读数
                for (int i = 0, size = msgEntities.size(); i < size; i++) {
                    MsgEntity msgEntity = msgEntities.get(i);
                    if (MsgTypeEnum.ATTENTION_MSG.getType() == msgEntity.getNotifyType()) {
                        attentionCount++;
                    }
                }
                realCount = totalCount - attentionCount;
            } else {
                realCount = totalCount;
            }
        }
        // 总未读数 - 关注消息未读数 == 实际未读数
        setUnreadCount(realCount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭与后台连接
        RabbitmqManager.getInstance().stop();
    }

    @Override
    public void responseLineChartDataSuccess(String startTime, String endTime, TrendChartEntity entity) {
        // 绘制曲线图
        drawLineChart(startTime, endTime, entity);
        // 展示详情列表
        showDetailList(entity);
    }

    /**
     * 展示详情列表
     *
     * @param entity 趋势图数据集合
     */
    public final void showDetailList(TrendChartEntity entity) {
        // The list is cleared before the null checks, so a null entity or null list leaves it
        // empty instead of showing stale rows.
        detailListLayout.removeAllViews();

        if (entity == null) {
            return;
        }
        List<GluMeasureEntity> list = entity.getList();
        if (list == null) {
            return;
        }

        for (int i = 0, size = list.size(); i < size; i++) {
            // Each row is inflated without a parent and attached by the addView call below.
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.glu_detail_list_item, null);
            TextView gluTimeTv = itemLayout.findViewById(R.id.glu_time_tv);
            TextView gluTimeTypeTv = itemLayout.findViewById(R.id.glu_time_type_tv);
            TextView gluValueTv = itemLayout.findViewById(R.id.glu_value_tv);
            View dashLine = itemLayout.findViewById(R.id.dash_line);

            GluMeasureEntity item = list.get(i);

            String measureTime = item.getMeasureTime();
            gluTimeTv.setText(getString(R.string.measure_date_time_colon_format,
                    TextUtils.isEmpty(measureTime) ? "" : measureTime));
            gluTimeTypeTv.setText(getString(R.string.monitor_time_colon_format,
                    item.getTimeType()));
            // getValue() must be non-null here, because it is unboxed with floatValue() before
            // being formatted with the abnormal flag.
            gluValueTv.setText(BloodGlucoseUtil.getGluValueAndLevelDesc(
                    item.getValue().floatValue(),
                    item.getUnusual()));
            // 若是最后一项，则隐藏虚线
            dashLine.setVisibility(i == size - 1 ? View.INVISIBLE : View.VISIBLE);

            detailListLayout.addView(itemLayout);
        }
    }

    /**
     * 显示刷新
     */
    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Also stops the pull-to-refresh spinner started by showRefreshing, whether the request
        // was triggered by a pull or by code.
        swipeRefreshLayout.setRefreshing(false);
    }
}
