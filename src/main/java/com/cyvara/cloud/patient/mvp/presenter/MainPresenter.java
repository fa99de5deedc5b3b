/*
 * Activity-scoped presenter for the main screen that connects the bound glucose meter over BLE.
 * connectIfEnabled sets the connected flag in MyApplication and then connects only if permissions
 * are held. connectDevice reads the saved device and asks BleClient to connect to its MAC address.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.base.core.util.PermissionUtils;
import app.data.remote.ReportApi;
import ble.client.BleClient;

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
        // Set before the permission check and whatever its result, so the flag is true even when
        // no connection is attempted.
        MyApplication.setDeviceConnected(true);
        if (PermissionUtils.hasPermissions(MyApplication.getInstance())) {
            connectDevice();
        }
    }

    /**
     * 连接已绑定的血糖仪
     */
    public void connectDevice() {
        BluetoothDeviceEntity device = MyApplication.getBluetoothDevice();
        // If no device is saved there is nothing to connect to, and the method returns without
        // doing anything.
        if (device != null) {
            BleClient.getInstance().connectDevice(getActivity(), device.getMac());
        }
    }

    /**
     * Cancels the pending requests, then the version check and APK download (as AboutPresenter
     * does).
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        unsubscribe(subscription);
        unsubscribe(monitorTimeSubscription);
        release();
    }

    public interface IMvpMainView extends IMvpBasePermissionView {
    }
}
