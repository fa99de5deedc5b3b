/*
 * Tells the drug detail view that a record edit succeeded; the returned string is not read.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import app.data.remote.DrugRecordRepository;

/**
 * Callback handling drug record modify operations.
 *
 */
class ModifyDrugRecordCallback extends BaseMvpPresenter<DrugDetailPresenter.IDrugDetailView, DrugRecordRepository>.ErrorHandlingSubscriber<String> {

    private final DrugDetailPresenter presenter;

    ModifyDrugRecordCallback(final DrugDetailPresenter presenter) {
        // Makes the presenter the enclosing instance of this inner subscriber.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.responseModifyDrugRecordSuccess();
    }
}
