/*
 * Success handler for the AddDrugPresenter drug plan list. A null or empty list sends the view to
 * responseNavigateGuideDrugPlan, and any other list goes to responseDrugPlanListSuccess unchanged.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.entity.DrugPlanEntity;

import app.data.remote.DrugRepository;

import java.util.List;

public class DrugPlanListSubscriber extends BaseMvpPresenter<AddDrugPresenter.IAddDrugView, DrugRepository>.ErrorHandlingSubscriber<List<DrugPlanEntity>> {
    public final AddDrugPresenter presenter;
    public DrugPlanListSubscriber(AddDrugPresenter addDrugPresenter) {
        addDrugPresenter.super();
        this.presenter=addDrugPresenter;
    }
    @Override
    public void onSuccess(List<DrugPlanEntity> result) {

        // The null check comes first so isEmpty is never called on a null list.
        if (result == null || result.isEmpty()) {
            presenter.view.responseNavigateGuideDrugPlan();
            return;
        }

        presenter.view.responseDrugPlanListSuccess(result);
    }
}
