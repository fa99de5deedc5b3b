/*
 * Manages the user's Bluetooth device: binding by number, unbinding by id, and loading the
 * currently bound device. Each is a repository request whose subscription is kept in its own
 * field. Each request has a matching callback that shows its own progress text and reports back
 * through the view contract, reaching the view through the static getters.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.DeviceRepository;

import javax.inject.Inject;

import rx.Subscription;

@ActivityScope
public class MyDevicePresenter extends BaseMvpPresenter<MyDevicePresenter.IMvpMyDeviceView, DeviceRepository> {

    public Subscription bindedDeviceSubscription;
    public Subscription bindDeviceSubscription;//绑定设备
    public Subscription unbindDeviceSubscription;//解绑设备

    @Inject
    public MyDevicePresenter(LoadingView2 view, DeviceRepository deviceRepository) {
        super(view, deviceRepository);
    }

    /**
     * A repeated call replaces bindDeviceSubscription, so only the newest bind can be cancelled by
     * onDestroy.
     */
    public void bindDevice(String deviceNum) {
            bindDeviceSubscription = model
                    .bindDevice(deviceNum)
                    .subscribe(new BindDeviceCallback(this));
    }

    /**
     * deviceId is passed to the repository as is.
     */
    public void unbindDevice(int deviceId) {
        unbindDeviceSubscription = model
                .unBindDevice(deviceId)
                .subscribe(new UnbindDeviceCallback(this));
    }

    /**
     * The result goes to BindedDeviceCallback, which shows the getting progress text before the
     * reply arrives.
     */
    public void loadBindedDevice() {
        //获取用户绑定的蓝牙设备
        bindedDeviceSubscription = model
                .getBindedDevice()
                .subscribe(new BindedDeviceCallback(this));
    }

    /**
     * All three device requests are cancelled on destruction, including one still showing
     * its loading text.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        unsubscribe(bindedDeviceSubscription);
        unsubscribe(bindDeviceSubscription);
        unsubscribe(unbindDeviceSubscription);
    }

    /**
     * All three getters return the same view field. Callbacks cast it to IMvpMyDeviceView, so the
     * injected view must implement that contract or the cast throws ClassCastException.
     */
    public static LoadingView2 getBindedDeviceView(MyDevicePresenter presenter) {
        return presenter.view;
    }

    public static LoadingView2 getBindDeviceView(MyDevicePresenter presenter) {
        return presenter.view;
    }

    public static LoadingView2 getUnbindDeviceView(MyDevicePresenter presenter) {
        return presenter.view;
    }

    //Contract========================================================================================

    public interface IMvpMyDeviceView extends IMvpBasePermissionView {

        /*绑定蓝牙设备*/
        void responseBindDeviceSuccess(BluetoothDeviceEntity device);
        /*解绑蓝牙设备*/
        void responseUnBindDeviceSuccess();
        /*已绑定的蓝牙设备*/
        void responseGetBindedDeviceSuccess(BluetoothDeviceEntity data);

    }

}
