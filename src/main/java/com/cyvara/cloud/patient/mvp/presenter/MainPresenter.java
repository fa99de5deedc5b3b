package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.MyApplication;

import e.m.h_2;

import app.mvp.view.LoadingView2;
import app.base.core.util.PermissionUtils;
import app.data.remote.ReportApi;

import javax.inject.Inject;

import rx.Subscription;

@ActivityScope
public class MainPresenter extends BaseMvpPresenter<MainPresenter.IMvpMainView, ReportApi> {

    public Subscription subscription;
    @Inject
    public MainPresenter(LoadingView2 view, ReportApi reportApi) {
        super(view, reportApi);
    }

    /**
     * 连接设备 (如果时有权限检查)
     */
    public void connectIfEnabled() {
        // The connected flag is set even when permissions are missing and no connection is
        // attempted.
        MyApplication.setDeviceConnected(true);
        if (PermissionUtils.hasPermissions(MyApplication.getInstance())) {
            connectDevice();
        }
    }

    /**
     * After both subscriptions are cancelled, permissions are checked again on every lifecycle
     * event.
     */
    @Override
    public void onLifecycleEvent(@NonNull h_2 owner) {
        unsubscribe(subscription);
        unsubscribe(permissionSubscription);
        checkPermissions();
    }

    public interface IMvpMainView extends IMvpBasePermissionView {
    }
}
