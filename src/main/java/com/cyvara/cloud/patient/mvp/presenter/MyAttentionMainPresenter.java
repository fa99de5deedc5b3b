/*
 * Presenter for the attention main screen that reuses the message base presenter over a report
 * repository. Apart from construction, it only cancels the inherited detailSubscription when its
 * owner is destroyed.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.ReportRepository;

import javax.inject.Inject;

@ActivityScope
public class MyAttentionMainPresenter extends BaseMsgMvpPresenter<BaseMsgMvpPresenter.IMvpBaseMsgView, ReportRepository> {

    @Inject
    public MyAttentionMainPresenter(LoadingView2 view, ReportRepository reportRepository) {
        super(view, reportRepository);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        // Destruction cancels it.
        unsubscribe(detailSubscription);
    }

}
