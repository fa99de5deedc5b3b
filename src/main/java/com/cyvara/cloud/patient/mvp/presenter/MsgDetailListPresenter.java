/*
 * Activity-scoped presenter for the message detail list that adds no requests of its own and
 * builds on BaseMsgMvpPresenter with a ConfigRepository model.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.ConfigRepository;

import javax.inject.Inject;

@ActivityScope
public class MsgDetailListPresenter extends BaseMsgMvpPresenter<BaseMsgMvpPresenter.IMvpMsgView, ConfigRepository> {

    @Inject
    public MsgDetailListPresenter(LoadingView2 view, ConfigRepository model) {
        super(view, model);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // All three are inherited subscription fields, so any request field added to the base
        // class must also be cancelled here.
        unsubscribe(pagedListSubscription);
        unsubscribe(readSubscription);
        unsubscribe(deleteSubscription);
    }
}
