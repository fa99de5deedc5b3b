package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.TrendChartEntity;

import androidx.lifecycle.LifecycleOwner;

import app.data.remote.TrendChartApi;
import app.mvp.view.LoadingView2;

import lib.log.core.LogUtils;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 类及接口说明：趋势统计图界面的MVP框架的Presenter
 */
@FragmentScope
public class TrendChartPresenter extends BaseMvpPresenter<TrendChartPresenter.IMvpTrendChartView, TrendChartApi> {

    /**
     * Cancelled on destruction. A new load replaces the stored subscription.
     */
    public Subscription trendSubscription; // 趋势统计图Subscription

    /**
     * MVP框架View的接口定义
     */
    public interface IMvpTrendChartView extends IMvpBaseView {

        /**
         * 获取趋势统计图数据成功回调
         */
        void responseTrendChartDataSuccess(String startTime, String endTime,
                                           TrendChartEntity trendChartEntity, String monitorTime);
    }

    @Inject
    public TrendChartPresenter(LoadingView2 loadingView, TrendChartApi trendChartApi) {
        super(loadingView, trendChartApi);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner event) {
        unsubscribe(trendSubscription);
    }

    /**
     * 获取趋势统计图数据。
     */
    public void loadTrendChart(String startTime, String endTime, String monitorTime) {
        // The request arguments are also handed to the subscriber so the view receives them with
        // the result. A load still running is dropped, so an older range's late reply can't
        // overwrite this one's chart.
        unsubscribe(trendSubscription);
        trendSubscription = model.getTrendChart(startTime, endTime, monitorTime).subscribe(new TrendChartSubscriber(startTime, endTime, monitorTime));
    }


    /**
     * 趋势统计图请求的回调，结果为TrendChartEntity类型。
     */
    public class TrendChartSubscriber extends ErrorHandlingSubscriber<TrendChartEntity> {

        /**
         * The request arguments, passed back to the view with the result.
         */
        private final String startTime;
        private final String endTime;
        private final String monitorTime;

        public TrendChartSubscriber(String startTime, String endTime, String monitorTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.monitorTime = monitorTime;
        }

        @Override
        public void onSuccess(TrendChartEntity trend) {
            view.responseTrendChartDataSuccess(startTime, endTime, trend, monitorTime);
            // A null result is passed to the view unchanged. Only the log line checks it.
            LogUtils.log(trend == null ? "null" : trend.toString());
        }
    }
}
