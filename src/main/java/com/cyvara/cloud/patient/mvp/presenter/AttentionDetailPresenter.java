/*
 * Fetches pages of glucose measurements for a given id, either alone or together with a list of
 * monitoring times, and reports them to the view with the requested page number.
 * loadDataDetailAndTimes chains two requests and uses responseCount to tell their results apart,
 * so that count is shared state that must be reset before each run. Both subscriptions are
 * cancelled in onDestroy.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;

import app.data.remote.AttentionDetailApi;
import app.mvp.view.LoadingView2;

import androidx.lifecycle.LifecycleOwner;

import lib.log.core.LogUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@FragmentScope
public class AttentionDetailPresenter extends BaseMvpPresenter<AttentionDetailPresenter.IMvpAttentionDetailView, AttentionDetailApi> {
    public Subscription listSubscription;
    public Subscription detailSubscription;
    /**
     * Counts emissions of the current concat in loadDataDetailAndTimes: 1 means the monitor time
     * list, anything higher means the detail page.
     */
    public int responseCount;

    public interface IMvpAttentionDetailView extends BaseMvpPresenter.IMvpBaseView {
        void responseAttentionDataDetailListSuccess(ResultPageTemp<GluMeasureEntity> pageData, int page);
        void responseDataFailure(int page);
    }

    @Inject
    public AttentionDetailPresenter(LoadingView2 view, AttentionDetailApi model) {
        super(view, model);
    }

    public void loadDataDetailPage(String id, int page){
        listSubscription = model.getAttentionDetailGluList(id, page).subscribe(new ErrorHandlingSubscriber<ResultPageTemp<GluMeasureEntity>>() {
            @Override
            public void onSuccess(ResultPageTemp<GluMeasureEntity> pageData) {
                LogUtils.log(pageData == null ? "null" : pageData.toString());
                view.responseAttentionDataDetailListSuccess(pageData, page);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.responseDataFailure(page);
            }
        });
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        unsubscribe(listSubscription);
        unsubscribe(detailSubscription);
    }

    public void loadDataDetailAndTimes(String id, final int page) {
        // The previous run is cancelled first because both runs would increment the same
        // responseCount, and a stale emission could make the new run treat its time list as detail
        // data.
        unsubscribe(detailSubscription);
        responseCount = 0;

        // concat subscribes to the detail request only after the time list completes, so results
        // arrive in this fixed order, and an error in the first request ends the chain before the
        // detail request starts. Results are delivered on the main thread for the view.
        detailSubscription = Observable.concat(
                model.getMonitorTimeList(id, page),
                model.getAttentionDetailGluList(id, page))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        responseCount++;
                        if (responseCount == 1) { //时间
                            // The time list is requested for every page but passed on only for
                            // page 1. For page 3, the first emission is counted and dropped, and
                            // the second goes to the detail callback.
                            if (page == 1) {
                                formatMonitorTimeNames(data);
                                view.responseGetMonitorTimeListSuccess(null, (List) data, page);
                            }
                        } else { //详情
                            view.responseAttentionDataDetailListSuccess((ResultPageTemp<GluMeasureEntity>) data, page);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.responseDataFailure(page);
                    }
                });
    }
}
