package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.entity.TrendChartEntity;

/**
 * Receives both items of GluPresenter's concat, so it is typed Object and casts each item by its
 * position.
 */
public class GluPresenterLoadObserver extends GluPresenter
        .ErrorHandlingSubscriber<Object> {
    private final GluPresenter presenter;
    private final String startDate;
    private final String endDate;

    public GluPresenterLoadObserver(GluPresenter presenter, String visitStartDate, String visitEndDate) {
        presenter.super();
        this.presenter = presenter;
        startDate = visitStartDate;
        endDate = visitEndDate;
    }

    @Override
    public void onSuccess(Object object) {
        // The first emission is the message page, the following one the trend chart
        presenter.count++;
        // The cast assumes getMsgList emits exactly one item. Any further item from it would be
        // cast to TrendChartEntity.
        if (presenter.count == 1) {
            ResultPageTemp result = (ResultPageTemp) object;
            presenter.view.responseMsgListSuccess(result, 0);
        } else {
            TrendChartEntity result = (TrendChartEntity) object;
            presenter.view.responseLineChartDataSuccess(startDate, endDate, result);
        }
    }
}
