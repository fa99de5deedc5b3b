/*
 * Delivers one page of drug search results to the drug list view, tagging both success and failure
 * with the page number the request was made for.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.entity.DrugEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;

import app.data.remote.DrugRepository;

/**
 * Callback handling drug list operations.
 *
 */
 class DrugListCallback extends BaseMvpPresenter<DrugListPresenter.IMvpDrugListView, DrugRepository>.ErrorHandlingSubscriber<ResultPageTemp<DrugEntity>> {
    private final DrugListPresenter presenter;
    /**
     * Captured at request time so the view can tell which page arrived or failed.
     */
    private final int pageNo;


    DrugListCallback(DrugListPresenter presenter, int pageNo) {
        presenter.super();
        this.presenter = presenter;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(ResultPageTemp<DrugEntity> items) {
        onDrugListLoaded(items, pageNo);
    }


    void onDrugListLoaded(final ResultPageTemp<DrugEntity> result, final int pageNo) {
        presenter.view.responseDrugListSuccess(result, pageNo);
    }

    @Override public void onError(Throwable e) {
        // Base error handling runs first, then the view is told this page failed.
        super.onError(e);
        presenter.view.responseDrugListFailure(pageNo);
    }
}
