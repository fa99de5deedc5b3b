package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;

import app.data.remote.DrugRecordRepository;
import app.mvp.view.LoadingView2;

import androidx.lifecycle.LifecycleOwner;

import javax.inject.Inject;

import rx.Subscription;

/**
 * Injected once per activity scope.
 */
@ActivityScope
public class DrugDetailPresenter extends BaseMvpPresenter<DrugDetailPresenter.IDrugDetailView, DrugRecordRepository> {

    /**
     * 服药记录删除回调接口
     */
    public interface IDrugDetailView extends IMvpBaseView{
        /**
         * 响应服药记录删除成功
         */
        void responseDeleteDrugRecordSuccess();

        /**
         * 响应服药记录修改成功
         */
        void responseModifyDrugRecordSuccess();
    }
    /**
     * Kept so onDestroy can cancel the request. A second call replaces the stored handle.
     */
    public Subscription deleteSubscription;
    public Subscription modifySubscription;

    @Inject
    public DrugDetailPresenter(LoadingView2 view, DrugRecordRepository model) {
        super(view, model);
    }

    /**
     * The view hears back only on success. Errors are left to the inherited subscriber handling.
     */
    public void deleteDrugRecord(int recordId) {
        deleteSubscription = model.deleteDrugRecord(recordId).subscribe(new DeleteDrugRecordCallback(this));
    }

    /**
     * 修改记录
     *
     * @param recordId   记录id
     * @param dayTime    服药时间戳
     * @param drugName   药品名称
     * @param doseAmount 剂量
     * @param doseUnit   单位
     */
    public void modifyDrugRecord(int recordId, int dayTime, String drugName,
                          String doseAmount, String doseUnit) {
        // All arguments go to the repository unchanged, with no checks here.
        modifySubscription = model.modifyDrugRecord(recordId, dayTime, drugName, doseAmount, doseUnit).subscribe(new ModifyDrugRecordCallback(this));

    }

    /**
     * Cancels both pending requests when the screen is destroyed.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        unsubscribe(deleteSubscription);
        unsubscribe(modifySubscription);
    }
}
