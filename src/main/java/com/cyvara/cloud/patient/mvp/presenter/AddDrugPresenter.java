/*
 * Activity-scoped presenter that loads the user's drug plans and adds a drug record. Each request
 * goes through DrugRepository with a dedicated subscriber that reports to the IAddDrugView, and
 * the latest Subscription of each kind is kept so onDestroy can cancel it.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.DrugPlanEntity;

import androidx.lifecycle.LifecycleOwner;

import app.data.remote.DrugRepository;

import app.mvp.view.LoadingView2;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

@ActivityScope
public class AddDrugPresenter extends BaseMvpPresenter<AddDrugPresenter.IAddDrugView, DrugRepository> {

    public Subscription drugPlanSubscription;
    public Subscription addDrugSubscription;

    @Inject
    public AddDrugPresenter(LoadingView2 loadingView, DrugRepository model) {
        super(loadingView, model);
    }

    // Cancels the pending drug requests
    @Override
    public void onDestroy(@NonNull LifecycleOwner event) {
        unsubscribe(drugPlanSubscription);
        unsubscribe(addDrugSubscription);
    }

    public void loadDrugPlanList() {
        // A null or empty plan list never reaches responseDrugPlanListSuccess, because
        // DrugPlanListSubscriber routes it to responseNavigateGuideDrugPlan instead.
        drugPlanSubscription = model.getDrugPlanList()
                .subscribe(new DrugPlanListSubscriber(this));
    }

    public void addDrugRecord(int type, String recordTime, String cause, String remark) {
        // All four values go straight to the repository. The reply string is ignored and only
        // success is signalled to the view.
        addDrugSubscription = model.addDrugRecord(type, recordTime, cause, remark)
                .subscribe(new AddDrugRecordSubscriber(this));
    }

    public interface IAddDrugView extends IMvpBaseView {
        void responseDrugPlanListSuccess(List<DrugPlanEntity> list);//返回用户的用药计划

        void responseAddDrugRecordSuccess();

        void responseNavigateGuideDrugPlan();//跳转到引导设置用药计划页面
    }
}
