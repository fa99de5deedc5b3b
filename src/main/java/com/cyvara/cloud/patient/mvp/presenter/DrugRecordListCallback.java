/*
 * Turns the day-grouped record response into a flat list through the presenter and passes it to
 * the drug view.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.entity.DrugListContainer;
import com.cyvara.cloud.patient.entity.DrugRecordEntity;

import app.data.remote.DrugRecordQueryRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback handling drug record list operations.
 *
 */
 class DrugRecordListCallback extends BaseMvpPresenter<DrugPresenter.IMvpDrugView, DrugRecordQueryRepository>.ErrorHandlingSubscriber<List<DrugListContainer>> {
    private final DrugPresenter presenter;

    DrugRecordListCallback(DrugPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<DrugListContainer> result) {
        // A null response is reported as success with an empty list, so the view never receives
        // null from here.
        if (result == null) {
            presenter.view.responseDrugRecordListSuccess(new ArrayList<DrugRecordEntity>());
        } else {
            // The order of days, and of records within a day, follows the response.
            List<DrugRecordEntity> items = presenter.flattenDrugRecords(result);
            presenter.view.responseDrugRecordListSuccess(items);
        }
    }
}
