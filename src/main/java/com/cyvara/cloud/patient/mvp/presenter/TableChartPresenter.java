/*
 * Loads a fragment's measurement table. loadTableChart chains the monitor-time request and the
 * table request with Observable.concat into one subscription, delivered on the main thread.
 * TableChartSubscriber uses queryCount to tell the two replies apart: the first is passed on as
 * the monitor-time list, and the second is grouped by groupByDate into one row per day, each row
 * mapping a time slot to its measurements. queryCount is reset on every load and read by the
 * subscriber, so only one load can be counted at a time; loadTableChart cancels the previous one
 * before starting.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.TableRowTempEntity;

import androidx.lifecycle.LifecycleOwner;

import app.data.remote.GluMeasureApi;
import app.mvp.view.LoadingView2;

import lib.log.core.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 类及接口说明：数据列表界面的MVP框架的Presenter
 */
@FragmentScope
public class TableChartPresenter extends BaseMvpPresenter<TableChartPresenter.IMvpTableChartView, GluMeasureApi> {

    /**
     * Number of replies the current load has delivered: 1 means the monitor-time reply, and
     * anything higher means the table reply.
     */
    public int queryCount;
    public Subscription tableSubscription; // 数据列表Subscription

    /**
     * MVP框架View的接口定义
     */
    public interface IMvpTableChartView extends IMvpBaseView {

        /**
         * 获取数据列表数据成功回调
         */
        void responseTableChartDataSuccess(List<TableRowTempEntity> dataList); // 响应获得数据列表
    }

    @Inject
    public TableChartPresenter(LoadingView2 loadingView, GluMeasureApi gluMeasureApi) {
        super(loadingView, gluMeasureApi);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner event) {
        unsubscribe(tableSubscription);
    }

    /**
     * 获取数据列表数据：先请求监测时段，再请求数据列表。
     */
    public void loadTableChart(String startDate, String endDate) {
        // Cancelling before the reset keeps an older load's late reply from advancing queryCount
        // after it has gone back to 0.
        unsubscribe(tableSubscription);
        queryCount = 0;
        String patientNo = "";
        // concat subscribes to getTableChart only after getMonitorTimes completes, so every
        // monitor-time item reaches the subscriber before any table item.
        tableSubscription =
                Observable.concat(
                    model.getMonitorTimes(patientNo),
                    model.getTableChart(startDate, endDate)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TableChartSubscriber());
    }

    /**
     * 按日期将数据进行分组分类
     */
    private List<TableRowTempEntity> groupByDate(List<GluMeasureEntity> gluMeasureItemList) {

        // Each measureTime must be non-null and at least ten characters long, since its first ten
        // characters form the day key. Empty or null input yields an empty list, never null.
        List<TableRowTempEntity> dataList = new ArrayList<>();

        /**
         * 若服务器返回空数据。
         */
        if (gluMeasureItemList == null || gluMeasureItemList.isEmpty()) {

            return dataList;
        }
        // 暂存map
        Map<String, TableRowTempEntity> tableRowsMap = new LinkedHashMap<>();

        /**
         * 遍历每一条测量记录。
         */
        for (GluMeasureEntity item : gluMeasureItemList)
        {
            //  获取测量时间
            String measureTime = item.getMeasureTime();
            // 获取测量时段
            String timeSlot = item.getTimeSlot();
            // 判断与之前的数据是否属于同一天(取measureTime前10位)
            String dayTime = measureTime.substring(0,10);
            // A fresh row is built for every record, but it is kept only when the day is new;
            // otherwise the stored row replaces it.
            TableRowTempEntity tableRowTemp = new TableRowTempEntity();
            Map<String, List<GluMeasureEntity>> gluRowMap;

            /**
             * 针对于每个测量记录，如果已经包含了这一天，直接往其中添加数据。
             * 若不包含这一天，重新创建一个dayItem来进行数据加入，这一天包含的测量信息放到另一个列表。
             */
            if (tableRowsMap.containsKey(dayTime))
            {
                tableRowTemp = tableRowsMap.get(dayTime);
            }
            else
            {
                // 去掉年份后的日期
                String dateTime = dayTime.substring(5);
                // dateTime holds the full day key, and day drops its first five characters, so a
                // key in the form YYYY-MM-DD is shown as MM-DD.
                tableRowTemp.setDateTime(dayTime);
                tableRowTemp.setDay(dateTime);
                // LinkedHashMap keeps days in the order they first appear in the server list, and
                // that is the order of the returned rows.
                tableRowsMap.put(dayTime, tableRowTemp);
            }
            gluRowMap = tableRowTemp.getGluRowMap();

            // A new row has no map yet. The new HashMap is attached by setGluRowMap below, and
            // time slots within a day keep no fixed order.
            if (gluRowMap == null){
                gluRowMap = new HashMap<>();
            }

            /**
             * 针对于每一条测量记录按测量时段归类
             */
            if (gluRowMap.containsKey(timeSlot))
            {
                // The stored list is changed in place, so no put is needed for a slot that is
                // already present.
                List<GluMeasureEntity> gluRowList = gluRowMap.get(timeSlot);

                if (gluRowList == null) {
                    gluRowList = new ArrayList<>();
                }
                gluRowList.add(item);
            }
            else
            {
                List<GluMeasureEntity> gluRowList = new ArrayList<>();
                gluRowList.add(item);
                gluRowMap.put(timeSlot, gluRowList);
            }
            // This call is what attaches a newly created map on a day's first record; for later
            // records it sets the same map again.
            tableRowTemp.setGluRowMap(gluRowMap);

        }

        /**
         * 将按天分组的结果放入列表
         */
        dataList.addAll(tableRowsMap.values());
        // The rows were already copied into dataList, so clearing the map does not empty the
        // result.
        tableRowsMap.clear();

        return dataList;
    }

    /**
     * 数据列表请求的回调，结果为Object类型。
     * 第一次返回监测时段，第二次返回数据列表数据。
     */
    public class TableChartSubscriber extends ErrorHandlingSubscriber<Object> {

        public TableChartSubscriber() {
        }

        @Override
        public void onSuccess(Object object) {
            // Incrementing before the check makes the first reply count as 1.
            queryCount++;
            LogUtils.logInfo("数据表格：" + (object == null ? "null" : object.toString()));
            if (queryCount == 1) {
                formatMonitorTimeNames(object);
                view.responseGetMonitorTimeListSuccess(null, (List) object, 0);
                return;
            }
            // This is an unchecked cast, so the table request must emit a List of
            // GluMeasureEntity; queryCount alone decides that this reply is treated as the table.
            List<GluMeasureEntity> gluMeasureItemList = (List<GluMeasureEntity>) object;

            // 将列表分成若干组（每天的数据放到一个单独的item）
            List<TableRowTempEntity> gluMeasureEntities = groupByDate(gluMeasureItemList);

            // 把第二次返回的真实数据传给视图
            view.responseTableChartDataSuccess(gluMeasureEntities);
        }
    }
}
