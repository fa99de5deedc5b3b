/*
 * Fragment-scoped presenter for the glucose main screen that loads the first message page and the
 * trend chart in one concatenated stream, and that polls the unread-message count. Results arrive
 * on the Android main thread through GluPresenterLoadObserver, which reads the shared count field
 * to tell the page from the chart. UnreadCountObserver handles each debounced count and reloads
 * the message list.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.TrendChartEntity;
import com.cyvara.cloud.patient.rxbinding.CountTimer;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.TrendChartRepository;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 控制血糖控制主界面
 */
@FragmentScope
public class GluPresenter extends BaseMsgMvpPresenter<GluPresenter.IMvpGluView, TrendChartRepository> {

    public Subscription loadSubscription;
    public Subscription unreadCountSubscription;
    /**
     * Number of items the current load has emitted so far: 1 means the message page has arrived, 2
     * the chart.
     */
    public int count;

    @Inject
    public GluPresenter(LoadingView2 view, TrendChartRepository trendChartRepository) {
        super(view, trendChartRepository);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        unsubscribe(loadSubscription);
        unsubscribe(unreadCountSubscription);
        unsubscribe(listSubscription);
    }

    /**
     * Must be reset before each load, because GluPresenterLoadObserver uses the count to tell the
     * two emissions apart; a load still running is dropped first, so its late items don't count.
     */
    public void loadTrendChart(String startDate, String endDate) {
        unsubscribe(loadSubscription);
        count = 0;
        // concat subscribes to getTrendChart only after getMsgList completes, so every
        // message-page item arrives before any chart item, and the count check relies on that.
        loadSubscription = Observable
                .concat(
                        model.getMsgList(0),
                        model.getTrendChart(startDate, endDate)
                )
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new GluPresenterLoadObserver(this, startDate, endDate));
    }

    public interface IMvpGluView extends IMvpBaseMsgView {
        /**
         * 请求图表数据 成功
         */
        void responseLineChartDataSuccess(String startDate, String endDate, TrendChartEntity entity);
    }

    /**
     * 请求消息未读状态
     */
    public void requestUnreadCount(CountTimer countTimer) {
        // A null timer starts no polling and leaves unreadCountSubscription as it was.
        if (countTimer == null) {
            return;
        }
        unreadCountSubscription = model
                .debouncedCount(countTimer)
                .subscribe(new UnreadCountObserver(this, countTimer));
    }
}
