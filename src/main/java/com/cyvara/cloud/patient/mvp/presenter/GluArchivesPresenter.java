/*
 * Activity-scoped presenter that reads and saves the glucose archive through
 * GluArchivesRepository, keeping one subscription per request kind. Each request is answered by
 * its own observer, GluArchivesFetchObserver or GluArchivesSaveObserver, and that observer reports
 * back to the view; onDestroy cancels both.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.GluArchivesEntity;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.GluArchivesRepository;

import javax.inject.Inject;

import rx.Subscription;

@ActivityScope
public class GluArchivesPresenter extends
        BaseMvpPresenter<GluArchivesPresenter.IMvpGluArchivesView, GluArchivesRepository> {

    /**
     * Holds only the most recent fetch, so onDestroy cancels whatever fetch it refers to at that
     * moment.
     */
    public Subscription fetchSubscription;
    public Subscription saveSubscription;

    @Inject
    public GluArchivesPresenter(LoadingView2 view, GluArchivesRepository model) {
        super(view, model);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        unsubscribe(fetchSubscription);
        unsubscribe(saveSubscription);
    }

    /**
     * 请求档案信息
     */
    public void fetchArchives() {
        fetchSubscription = model.getGluArchives()
                .subscribe(new GluArchivesFetchObserver(this));
    }

    /**
     * 保存档案信息
     */
    public void saveArchives(String diabetesType, String time, String height, String weight) {
        // The four strings go to the repository as given and in this order; nothing is checked
        // here.
        saveSubscription = model
                .saveGluArchives(diabetesType, time, height, weight)
                .subscribe(new GluArchivesSaveObserver(this));
    }

    public interface IMvpGluArchivesView extends IMvpBaseView {
        void responseGluArchivesSuccess(GluArchivesEntity archives);
        void responseSaveSuccess();
    }

}
