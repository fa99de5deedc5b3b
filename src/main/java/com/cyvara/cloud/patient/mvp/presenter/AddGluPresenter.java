/*
 * Activity-scoped presenter over SessionApi that declares no requests of its own. Its onDestroy
 * cancels the monitor-time and add-record subscriptions, which are held in fields inherited from
 * BaseMvpPresenter.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;

import androidx.lifecycle.LifecycleOwner;

import app.data.remote.SessionApi;

import app.mvp.view.LoadingView2;

import javax.inject.Inject;

@ActivityScope
public class AddGluPresenter extends BaseMvpPresenter<BaseMvpPresenter.IMvpBaseView, SessionApi> {

    @Inject
    public AddGluPresenter(LoadingView2 loadingView, SessionApi sessionApi) {
        super(loadingView, sessionApi);
    }

    // Cancels the pending requests of the base presenter
    @Override
    public void onDestroy(@NonNull LifecycleOwner event) {
        unsubscribe(monitorTimeSubscription);
        unsubscribe(addRecordSubscription);
    }
}
