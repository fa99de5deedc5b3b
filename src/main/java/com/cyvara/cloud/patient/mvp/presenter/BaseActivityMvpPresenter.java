/*
 * Activity-scoped presenter with no callbacks of its own, pairing the loading view with the
 * monitor API for screens that need only base behaviour.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.weltario.lbaseframework.di.scope.ActivityScope;

import app.data.remote.MonitorApi;
import app.mvp.view.LoadingView2;

import javax.inject.Inject;

@ActivityScope
public class BaseActivityMvpPresenter extends BaseMvpPresenter<BaseMvpPresenter.IMvpBaseView, MonitorApi> {

    @Inject
    public BaseActivityMvpPresenter(LoadingView2 view, MonitorApi model) {
        super(view, model);
    }
}
