package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.PieChartEntity;

import arch.lifecycle.LifecycleEvent;

import app.frame.core.mvp.view.LoadingView;
import app.data.remote.PieChartRepository;

import javax.inject.Inject;

import rx.Subscription;

@FragmentScope
public class PieChartPresenter extends BaseMvpPresenter<PieChartPresenter.IMvpPieChartView, PieChartRepository> {

    public Subscription pieChartSubscription;

    @Inject
    public PieChartPresenter(LoadingView view, PieChartRepository reportRepository) {
        super(view, reportRepository);
    }

    /**
     * The three strings go to the repository unchanged. The chart comes back through
     * PieChartCallback.
     */
    public void loadPieChartData(String beginTime, String endTime, String value) {
        pieChartSubscription = model
                .getPieChart(beginTime, endTime, value)
                .subscribe(new PieChartCallback(this));
    }

    @Override
    public void onLifecycleEvent(@NonNull LifecycleEvent lifecycleEvent) {
        // Any lifecycle event cancels the chart request.
        unsubscribe(pieChartSubscription);
    }

    public static LoadingView getPieChartView(PieChartPresenter presenter) {
        return presenter.view;
    }

    //Contract========================================================================================
    public interface IMvpPieChartView extends BaseMvpPresenter.IMvpBaseView {

        void responsePieChartDataSuccess(PieChartEntity pieChartEntity);

    }

}
