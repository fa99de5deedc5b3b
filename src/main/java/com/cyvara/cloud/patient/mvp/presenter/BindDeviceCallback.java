/*
 * Handles the reply to MyDevicePresenter.bindDevice. It shows the binding progress text when the
 * request starts, and on success hands the returned device unchanged to the view's
 * responseBindDeviceSuccess.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;

import app.data.remote.DeviceRepository;

public class BindDeviceCallback extends BaseMvpPresenter<MyDevicePresenter.IMvpMyDeviceView, DeviceRepository>.ErrorHandlingSubscriber<BluetoothDeviceEntity> {

    public final MyDevicePresenter presenter;

    public BindDeviceCallback(MyDevicePresenter presenter) {
        // ErrorHandlingSubscriber is an inner class of BaseMvpPresenter, so the presenter must be
        // given as its enclosing instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        showLoading(R.string.progress_binding_text);
    }

    @Override
    public void onSuccess(BluetoothDeviceEntity response) {
        ((MyDevicePresenter.IMvpMyDeviceView) MyDevicePresenter.getBindDeviceView(presenter)).responseBindDeviceSuccess(response);
    }

}
