/*
 * Binds the about view contract to AlarmReceiverApi for a broadcast receiver, passing both
 * injected dependencies to the base presenter and adding no requests of its own.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.weltario.lbaseframework.di.scope.BroadcastReceiverScope;

import app.data.remote.AlarmReceiverApi;
import app.mvp.view.LoadingView2;

import javax.inject.Inject;

@BroadcastReceiverScope
public class WifiBroadcastPresenter extends BaseMvpPresenter<AboutPresenter.IMvpAboutView, AlarmReceiverApi>{

    @Inject
    public WifiBroadcastPresenter(LoadingView2 loadingView, AlarmReceiverApi alarmReceiverApi) {
        super(loadingView, alarmReceiverApi);
    }
}
