/*
 * Handles MyDevicePresenter.loadBindedDevice. It shows the getting progress text at start and then
 * passes the currently bound device to the view's responseGetBindedDeviceSuccess.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;

import app.data.remote.DeviceRepository;

public class BindedDeviceCallback extends BaseMvpPresenter<MyDevicePresenter.IMvpMyDeviceView, DeviceRepository>.ErrorHandlingSubscriber<BluetoothDeviceEntity> {

    public final MyDevicePresenter presenter;

    public BindedDeviceCallback(MyDevicePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        showLoading(R.string.progress_getting_text);
    }

    /**
     * There is no null check here, so whatever device is emitted goes straight to the view.
     */
    @Override
    public void onSuccess(BluetoothDeviceEntity device) {
        ((MyDevicePresenter.IMvpMyDeviceView) MyDevicePresenter.getBindedDeviceView(presenter)).responseGetBindedDeviceSuccess(device);
    }

}
