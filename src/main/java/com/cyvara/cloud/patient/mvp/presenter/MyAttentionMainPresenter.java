package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;

import arch.lifecycle.LifecycleEvent;

import app.frame.core.mvp.view.LoadingView;
import app.data.remote.ReportRepository;

import javax.inject.Inject;

@ActivityScope
public class MyAttentionMainPresenter extends BaseMsgMvpPresenter<BaseMsgMvpPresenter.IMvpBaseMsgView, ReportRepository> {

    @Inject
    public MyAttentionMainPresenter(LoadingView view, ReportRepository reportRepository) {
        super(view, reportRepository);
    }

    /**
     * Releases only detailSubscription, which the base declares.
     */
    @Override
    public void onLifecycleEvent(@NonNull LifecycleEvent lifecycleEvent) {
        // Any lifecycle event cancels it.
        unsubscribe(detailSubscription);
    }

}
