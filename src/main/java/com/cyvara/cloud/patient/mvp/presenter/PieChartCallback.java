/*
 * Delivers pie-chart data from PieChartPresenter.loadPieChartData to the view, then writes it to
 * the log.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.entity.PieChartEntity;

import lib.log.core.LogUtils;
import app.data.remote.PieChartRepository;

public class PieChartCallback extends BaseMvpPresenter<PieChartPresenter.IMvpPieChartView, PieChartRepository>.ErrorHandlingSubscriber<PieChartEntity> {

    public final PieChartPresenter presenter;

    public PieChartCallback(PieChartPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PieChartEntity pieChartEntity) {
        ((PieChartPresenter.IMvpPieChartView) PieChartPresenter.getPieChartView(presenter)).responsePieChartDataSuccess(pieChartEntity);
        // A null result still reaches the view first. The log line then reads "null" instead of
        // calling toString.
        LogUtils.log(pieChartEntity == null ? "null" : pieChartEntity.toString());
    }
}
