/*
 * Adds drug plans and loads the plan list through the repository, each with its own callback that
 * reports to the drug plan view. Both subscriptions are stored so onDestroy can cancel them.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.DrugPlanEntity;

import app.data.remote.DrugPlanRepository;
import app.mvp.view.LoadingView2;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

@ActivityScope
public class DrugPlanPresenter extends BaseMvpPresenter<DrugPlanPresenter.IMvpDrugPlanView, DrugPlanRepository> {
    public interface IMvpDrugPlanView extends IMvpBaseView {
        void responseAddNewDrugPlanSuccess();
        void responseDrugPlanListSuccess(List<DrugPlanEntity> list);
    }
    /**
     * Each field keeps only the latest call's subscription; a repeat call overwrites it.
     */
    public Subscription listSubscription;
    public Subscription addSubscription;

    @Inject
    public DrugPlanPresenter(LoadingView2 view, DrugPlanRepository model) {
        super(view, model);
    }

    public void addDrugPlans(List<DrugPlanEntity> list) {
        // The whole list is sent in one request, and the view gets a single success call for it.
        addSubscription = model.addDrugPlan(list).subscribe(new AddDrugPlanCallback(this));
    }

    public void loadDrugPlanList() {
        listSubscription = model.getDrugPlanList().subscribe(new DrugPlanListCallback(this));
    }

    /**
     * Destruction cancels both the list request and the add request.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        unsubscribe(listSubscription);
        unsubscribe(addSubscription);
    }
}
