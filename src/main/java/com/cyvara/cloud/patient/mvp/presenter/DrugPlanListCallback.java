/*
 * Passes the loaded drug plan list to the drug plan view and shows the loading text on connect.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.DrugPlanEntity;

import app.data.remote.DrugPlanRepository;

import java.util.List;

/**
 * 加载用药计划表回调
 *
 */
class DrugPlanListCallback extends BaseMvpPresenter<DrugPlanPresenter.IMvpDrugPlanView, DrugPlanRepository>.ErrorHandlingSubscriber<List<DrugPlanEntity>> {

    private final DrugPlanPresenter presenter;

    DrugPlanListCallback(final DrugPlanPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    /**
     * The list goes to the view as received, with no null check or copying.
     */
    @Override
    public void onSuccess(List<DrugPlanEntity> list) {
        ((DrugPlanPresenter.IMvpDrugPlanView) presenter.view).responseDrugPlanListSuccess(list);
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_loading_text);
    }
}
