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
        void responseTrendChartDataSuccess(String measureType, String trendTime,
                                           TrendChartEntity trendChartEntity, String currentTime);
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
    public void loadTrendChart(String tab, String truetime, String endDate) {
        // The request arguments are also handed to the subscriber so the view receives them with
        // the result. endDate arrives as currentTime. A load still running is dropped, so an
        // older range's late reply can't overwrite this one's chart.
        unsubscribe(trendSubscription);
        trendSubscription = model.getTrendChart(tab, truetime, endDate).subscribe(new TrendChartSubscriber(tab, truetime, endDate));
    }


    /**
     * 趋势统计图请求的回调，结果为TrendChartEntity类型。
     */
    public class TrendChartSubscriber extends ErrorHandlingSubscriber<TrendChartEntity> {

        /**
         * The names differ from the request arguments: measureType is tab, trendTime is truetime,
         * currentTime is endDate.
         */
        private final String measureType;
        private final String trendTime;
        private final String currentTime;

        public TrendChartSubscriber(String measureType, String trendTime, String currentTime) {
            this.measureType = measureType;
            this.trendTime = trendTime;
            this.currentTime = currentTime;
        }

        @Override
        public void onSuccess(TrendChartEntity trend) {
            view.responseTrendChartDataSuccess(measureType, trendTime, trend, currentTime);
            // A null result is passed to the view unchanged. Only the log line checks it.
            LogUtils.log(trend == null ? "null" : trend.toString());
        }
    }
}
