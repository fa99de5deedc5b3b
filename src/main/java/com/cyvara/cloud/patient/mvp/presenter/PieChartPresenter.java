/*
 * Loads pie-chart data for a time range. The three strings go unchanged to the pie-chart
 * repository, and PieChartCallback hands the result to the view through getPieChartView. onDestroy
 * cancels the request.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.PieChartEntity;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.PieChartRepository;

import javax.inject.Inject;

import rx.Subscription;

@FragmentScope
public class PieChartPresenter extends BaseMvpPresenter<PieChartPresenter.IMvpPieChartView, PieChartRepository> {

    public Subscription pieChartSubscription;

    @Inject
    public PieChartPresenter(LoadingView2 view, PieChartRepository pieChartRepository) {
        super(view, pieChartRepository);
    }

    /**
     * A new call replaces pieChartSubscription, so only the latest request is cancelled on
     * destroy. PieChartCallback does not override onStart, so no loading text is chosen here.
     */
    public void loadPieChartData(String beginTime, String endTime, String timeType) {
        pieChartSubscription = model
                .getPieChart(beginTime, endTime, timeType)
                .subscribe(new PieChartCallback(this));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        // Destruction cancels the chart request.
        unsubscribe(pieChartSubscription);
    }

    /**
     * Returns the view field, which the callback casts to IMvpPieChartView.
     */
    public static LoadingView2 getPieChartView(PieChartPresenter presenter) {
        return presenter.view;
    }

    //Contract========================================================================================
    public interface IMvpPieChartView extends BaseMvpPresenter.IMvpBaseView {

        void responsePieChartDataSuccess(PieChartEntity pieChartEntity);

    }

}
