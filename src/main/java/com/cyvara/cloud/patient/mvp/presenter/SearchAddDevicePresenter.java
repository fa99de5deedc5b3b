/*
 * Declares the view contract for a Bluetooth device list and for switching which device is in use,
 * but sends no requests itself. Its only behaviour is cancelling the two public subscription
 * fields on destruction.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import app.data.remote.BaseRepository;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import rx.Subscription;

/**
 * 类及接口说明：搜索添加设备Activity的MVP框架的Presenter
 */
@ActivityScope
public class SearchAddDevicePresenter extends BaseMvpPresenter<SearchAddDevicePresenter.IMvpMyDeviceView, BaseRepository> {

    /**
     * Neither field is assigned in this class. onDestroy cancels whatever has been stored
     * in them.
     */
    public Subscription deviceListSubscription; // 获取设备列表Subscription
    public Subscription modifyStatusSubscription; // 修改设备使用状态Subscription

    /**
     * MVP框架View的接口定义
     */
    public interface IMvpMyDeviceView extends IMvpBasePermissionView {

        /**
         * 获取设备列表数据成功回调
         */
        void responseDeviceListData(List<BluetoothDeviceEntity> datas);

        /**
         * 修改使用状态成功回调
         * @param activeDeviceOld 原激活使用的设备
         */
        void responseModifyUseStatusSuccess(BluetoothDeviceEntity activeDeviceOld,
                                            int deactiveDeviceOldDeviceStatus, int activeDeviceOldDeviceStatus,
                                            int newDeviceStatus);
    }

    protected SearchAddDevicePresenter() {
        super(null, null);
    }

    /**
     * The fields are public, so this cancels whatever outside code has stored in them at
     * destruction time.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner event) {
        unsubscribe(deviceListSubscription);
        unsubscribe(modifyStatusSubscription);
    }

}
