/*
 * Success handler for adding a drug record. It ignores the returned string and only calls
 * responseAddDrugRecordSuccess on the presenter's view.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import app.data.remote.DrugRepository;

public class AddDrugRecordSubscriber extends BaseMvpPresenter<AddDrugPresenter.IAddDrugView, DrugRepository>.ErrorHandlingSubscriber<String> {
    public final AddDrugPresenter presenter;

    public AddDrugRecordSubscriber(AddDrugPresenter addDrugPresenter) {
        addDrugPresenter.super();
        this.presenter=addDrugPresenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.responseAddDrugRecordSuccess();
    }
}
