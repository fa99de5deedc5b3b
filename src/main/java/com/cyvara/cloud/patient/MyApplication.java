/*
 * Application subclass that keeps process-wide state for the paired Bluetooth glucose device, its
 * connection and sync flags, and the app's dependency graph. Static accessors reach the one
 * instance through BaseApplication.instance, which initConfig assigns. The device is held in
 * memory and also cached per logged-in user, so getBluetoothDevice can reload it after the
 * in-memory copy is lost. initConfig sets the log tag and cache name, registers a header
 * interceptor and starts crash reporting. initComponent builds AppComponent from the framework's
 * networkComponent.
 */
package com.cyvara.cloud.patient;

import android.text.TextUtils;

import com.weltario.lbaseframework.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyvara.cloud.patient.di.component.AppComponent;
import app.injection.activity.AppComponentImpl;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;
import com.cyvara.cloud.patient.mvp.ui.activity.PersonalInfoActivity;
import com.cyvara.cloud.patient.utils.CrashHandler;

import app.database.dao.UserDao;
import lib.base.framework.utils.ACache;
import app.di.provider.RetrofitModule;
import app.http.interceptor.HeaderInterceptor;

import java.util.UUID;

public class MyApplication extends BaseApplication {

    // region 成员变量
    public AppComponent appComponent;

    /**
     * In-memory copy of the device; null means not loaded yet or cleared, which makes
     * getBluetoothDevice read the cache.
     */
    public BluetoothDeviceEntity bluetoothDevice = null;

    public boolean deviceConnected = false;

    public boolean dataSynced = false;
    // endregion

    public static void setBluetoothDevice(BluetoothDeviceEntity bluetoothDevice) {
        // Memory is updated before the user check, so with no logged-in user the device still
        // changes in memory but nothing is persisted.
        MyApplication.getInstance().bluetoothDevice = bluetoothDevice;

        final String userId = UserDao.getInstance().getLoginUserId();
        // The cache entry is keyed by login user id, so each account keeps its own device; with no
        // id there is no key to write under.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (bluetoothDevice == null) {
            // Clearing removes the user's cache entry too, so a later getBluetoothDevice cannot
            // reload the old device.
            ACache.get(getInstance(), getInstance().cacheName).remove(userId);
        } else {
            BaseApplication.putObject(userId, bluetoothDevice);
        }
    }

    public static void setDeviceConnected(boolean deviceConnected) {
        MyApplication.getInstance().deviceConnected = deviceConnected;
    }

    public static void setDataSynced(boolean dataSynced) {
        MyApplication.getInstance().dataSynced = dataSynced;
    }

    public static MyApplication getInstance() {
        return (MyApplication) BaseApplication.instance;
    }

    public static AppComponent getAppComponent() {
        return getInstance().appComponent;
    }

    public static BluetoothDeviceEntity getBluetoothDevice() {
        // Lazy reload from the per-user cache; the result may still be null when nothing was
        // stored for this user.
        if (getInstance().bluetoothDevice == null) {
            final String userId = UserDao.getInstance().getLoginUserId();
            MyApplication.getInstance().bluetoothDevice = (BluetoothDeviceEntity) BaseApplication.getObject(userId);
        }

        return MyApplication.getInstance().bluetoothDevice;
    }

    /**
     * 客户端id
     */
    public static String getClientId() {
        // Generated once and persisted, so every later call returns the same UUID until the cache
        // is cleared.
        String clientId = BaseApplication.getCachedString("vivaCloudPatient_clientId");
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString();
            BaseApplication.putString("vivaCloudPatient_clientId", clientId);
        }
        return clientId;
    }

    public static boolean isDeviceConnected() {
        return MyApplication.getInstance().deviceConnected;
    }

    public static boolean isDataSynced() {
        return MyApplication.getInstance().dataSynced;
    }

    @Override
    public void initConfig() {
        logTag = "vivaCloudPatient";
        // cache名称
        cacheName = "vivaCloudPatient_ACache";

        // getInstance casts this field, so every static accessor in this class depends on this
        // assignment.
        BaseApplication.instance = this;

        PersonalInfoActivity.installInstrumentation();

        super.addInterceptor(0, new HeaderInterceptor());

        // Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.setUserId(UserDao.getLoginAccount());

        CrashHandler.getInstance().init(this);
    }

    @Override
    public void initComponent() {
        // Reads networkComponent.retrofit(), so networkComponent must already be built when this
        // runs.
        appComponent = AppComponentImpl.builder()//
                .setNetworkComponent(networkComponent)//
                .setRetrofitModule(new RetrofitModule(networkComponent.retrofit()))//
                .build();
    }

    @Override
    public String provideBaseUrl() {
        return "https://cloud-server.example:443/cloud_pat/api/";
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
