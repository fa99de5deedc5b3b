/*
 * Reports a successful drug record deletion to the detail view; the server's result string is
 * ignored.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import app.data.remote.DrugRecordRepository;

/**
 * Callback handling drug record delete operations.
 *
 */
class DeleteDrugRecordCallback extends BaseMvpPresenter<DrugDetailPresenter.IDrugDetailView, DrugRecordRepository>.ErrorHandlingSubscriber<String> {

    private final DrugDetailPresenter presenter;

    DeleteDrugRecordCallback(final DrugDetailPresenter presenter) {
        // The presenter becomes the enclosing instance of this inner subscriber.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.responseDeleteDrugRecordSuccess();
    }
}
