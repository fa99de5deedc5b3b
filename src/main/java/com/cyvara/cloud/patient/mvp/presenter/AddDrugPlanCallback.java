/*
 * Handles the result of adding drug plans: success is reported to the drug plan view, and on
 * connect the adding progress text is shown.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

import app.data.remote.DrugPlanRepository;

/**
 * 添加用药计划回调
 *
 */
class AddDrugPlanCallback extends BaseMvpPresenter<DrugPlanPresenter.IMvpDrugPlanView, DrugPlanRepository>.ErrorHandlingSubscriber<String> {
    private final DrugPlanPresenter presenter;

    AddDrugPlanCallback(final DrugPlanPresenter presenter) {
        // Qualified super call makes the given presenter the enclosing instance of this inner
        // subscriber.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.responseAddNewDrugPlanSuccess();
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_adding_text);
    }
}
