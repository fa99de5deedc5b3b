/*
 * Completes MyDevicePresenter.unbindDevice. It shows the unbinding text at start and, on success,
 * tells the view without passing on the server's string reply.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

import app.data.remote.DeviceRepository;

public class UnbindDeviceCallback extends BaseMvpPresenter<MyDevicePresenter.IMvpMyDeviceView,
        DeviceRepository>.ErrorHandlingSubscriber<String> {
    public final MyDevicePresenter presenter;

    public UnbindDeviceCallback(MyDevicePresenter presenter) {
        // Binds the presenter as the enclosing instance of the inner ErrorHandlingSubscriber.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        showLoading(R.string.progress_unbinding_text);
    }

    @Override
    public void onSuccess(String s) {
        ((MyDevicePresenter.IMvpMyDeviceView) MyDevicePresenter.getUnbindDeviceView(presenter)).responseUnBindDeviceSuccess();
    }
}
