/*
 * Activity-scoped presenter for a single glucose record that sends modify and delete requests
 * through GluMeasureRepository. Each request is subscribed with its own observer,
 * GlucoseModifyObserver or GlucoseDeleteObserver, and that observer reports success to the view.
 * The latest subscription of each kind is kept so that onDestroy can cancel it.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.GluMeasureRepository;

import javax.inject.Inject;

import rx.Subscription;

@ActivityScope
public class GlucoseDetailPresenter extends BaseMvpPresenter<GlucoseDetailPresenter.IMvpGlucoseDetailView, GluMeasureRepository> {
    public Subscription modifySubscription;
    public Subscription deleteSubscription;

    @Inject
    public GlucoseDetailPresenter(LoadingView2 view, GluMeasureRepository model) {
        super(view, model);
    }

    public void modifyGlucose(GluMeasureEntity glucoseMeasures, String measureIndex) {
        // The record is sent together with its measureIndex string, and neither is checked here.
        modifySubscription = model.modifyGlucoseRecord(glucoseMeasures, measureIndex)
                .subscribe(new GlucoseModifyObserver(this));
    }

    public void deleteGlucose(int measureId) {
        // Only the numeric record id is sent for a delete.
        deleteSubscription = model.deleteGlucoseRecord(measureId).subscribe(new GlucoseDeleteObserver(this));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        unsubscribe(modifySubscription);
        unsubscribe(deleteSubscription);
    }

    public interface IMvpGlucoseDetailView extends IMvpBaseView {
        void responseModifySuccess();
        void responseDeleteSuccess();
    }
}
