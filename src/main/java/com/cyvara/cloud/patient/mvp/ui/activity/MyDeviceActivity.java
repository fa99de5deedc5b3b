/*
 * Shows the user's bound BLE device and lets them bind one by scanning its code or picking it from
 * a search screen, unbind it, or connect to it. loadData asks the presenter for the bound device.
 * The presenter's responses call showDevice, which switches between the unbound and bound layouts
 * through setBindState and keeps the device in boundDevice. Bound devices are also stored app-wide
 * through MyApplication.setBluetoothDevice. Connection and scan callbacks from the base class feed
 * updateConnectState, which shows one of three views: connect button, selected icon or loading
 * bar.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.ble.sdk.outer.constant.BleConnectState;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;
import com.cyvara.cloud.patient.mvp.presenter.MyDevicePresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.scan.CaptureActivity;

import ble.client.BleClient;

/**
 * Description:我的设备界面
 */
@ActivityScope
public class MyDeviceActivity extends BaseActivity<MyDevicePresenter> implements
        MyDevicePresenter.IMvpMyDeviceView {

    public TextView    unbindLogoTv;
    public TextView    bindedDeviceLabelTv;
    public LinearLayout    bindedDeviceLl;
    public TextView    deviceNameTv;
    public TextView    deviceSnOrMacTv;
    public Button      connectDeviceBtn;
    public ImageButton deviceSelectIb;
    public ProgressBar deviceLoadingPb;
    public Button      searchBindDeviceBtn;
    public Button      unbindDeviceBtn;

    /**
     * Set by showDevice and cleared on unbind; the unbind and connect clicks read its id and MAC
     * from it.
     */
    public BluetoothDeviceEntity boundDevice;

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_device;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initBaseTitlebar(view);
        backBtn.setVisibility(View.VISIBLE);
        titlebarAddBtn.setVisibility(View.VISIBLE);
        titlebarAddBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable
                .add_device_scan));
        titleTv.setText(getString(R.string.my_device));

        unbindLogoTv = findViewById(R.id.unbind_logo_tv);
        bindedDeviceLabelTv = findViewById(R.id.binded_device_label_tv);
        bindedDeviceLl = findViewById(R.id.binded_device_ll);
        deviceNameTv = findViewById(R.id.device_name_tv);
        deviceSnOrMacTv = findViewById(R.id.device_sn_or_mac_tv);
        connectDeviceBtn = findViewById(R.id.connect_device_btn);
        deviceSelectIb = findViewById(R.id.device_select_ib);
        deviceLoadingPb = findViewById(R.id.device_loading_pb);
        searchBindDeviceBtn = findViewById(R.id.search_bind_device_btn);
        unbindDeviceBtn = findViewById(R.id.unbind_device_btn);
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        titlebarAddBtn.setOnClickListener(this);
        connectDeviceBtn.setOnClickListener(this);
        searchBindDeviceBtn.setOnClickListener(this);
        unbindDeviceBtn.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        mMvpPresenter.loadBindedDevice();
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data or a non-OK code are dropped for both request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // get qrcode or barcode
                    String result = data.getStringExtra("qrcodeData");
                    if (TextUtils.isEmpty(result)) {
                        UIBase.showToast(getString(R.string.this_qrcode_or_barcode_no_content));
                    } else {
                        // Text longer than 11 characters loses its first two characters, so a
                        // 13-character scan binds the last 11; 11 characters or fewer are sent
                        // unchanged.
                        if (result.length() > 11) {
                            result = result.substring(2);
                        }
                        // request bind current scanner result device
                        mMvpPresenter.bindDevice(result);
                    }
                    break;
                case 2:
                    // The search screen returns the chosen device as a Serializable under keyData;
                    // it is shown and stored app-wide without a bind request here.
                    BluetoothDeviceEntity entity = (BluetoothDeviceEntity) data
                            .getSerializableExtra("keyData");
                    showDevice(entity);
                    MyApplication.setBluetoothDevice(entity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getBuglyTag() {
        return 145734;
    }

    @Override
    public void onBleConnectCallback(String mac, int connectState) {
        super.onBleConnectCallback(mac, connectState);
        // The base class handles the callback first, then the three state views are updated.
        updateConnectState(connectState);
    }

    @Override
    public void onCheckBleCallback(int latestConnectState) {
        super.onCheckBleCallback(latestConnectState);
    }

    @Override
    public void onBleScanImpl(int connectState) {
        super.onBleScanImpl(connectState);
        updateConnectState(connectState);
    }

    @Override
    public void responseCameraPermissionGranted() {
        Intent qrcodeScannerIntent = new Intent(this, CaptureActivity.class);
        qrcodeScannerIntent.putExtra("title", getString(R.string.scan_device_bar_code));
        qrcodeScannerIntent.putExtra("description", getString(R.string
                    .put_the_barcode_of_device_in_the_box_and_then_scan_and_add));
        // Reached only after the presenter reports camera permission; request code 1 is handled in
        // onActivityResult.
        startActivityForResult(qrcodeScannerIntent, 1);
    }

    @Override
    public void responseReadWritePermissionGranted(int flag) {
    }

    @Override
    public void responseBindDeviceSuccess(BluetoothDeviceEntity boundDevice) {
        UIBase.showToast(getString(R.string.toast_bind_success_text));
        showDevice(boundDevice);
        // Storing the device app-wide lets connectBoundDevice and later loads match it by MAC.
        MyApplication.setBluetoothDevice(boundDevice);
    }

    @Override
    public void responseUnBindDeviceSuccess() {
        UIBase.showToast(getString(R.string.toast_unbind_success_text));
        setBindState(false);
        // After unbinding, the field and the app-wide device are cleared and any BLE scan is
        // stopped.
        this.boundDevice = null;
        BleClient.getInstance().stopScan(this);
        MyApplication.setBluetoothDevice(null);
    }

    @Override
    public void responseGetBindedDeviceSuccess(BluetoothDeviceEntity boundDevice) {
        // showDevice returns true when there is no bound device, leaving the unbound layout in
        // place.
        if(showDevice(boundDevice)){
            return;
        }
        // show connected state
        BluetoothDeviceEntity currentDevice = MyApplication.getBluetoothDevice();
        if (currentDevice == null) {
            return;
        }
        // The bound device's MAC is compared with the app-wide one, and an empty app-wide MAC is
        // compared as "". On a match, that device's saved connect state is shown; otherwise the
        // bound device replaces the app-wide entry.
        String currentDeviceKey  = boundDevice.getMac();
        int    deviceConnectState = currentDevice.getConnectState();
        if ((TextUtils.isEmpty(currentDevice.getMac())? "" : currentDevice.getMac())
                .equals(currentDeviceKey)) {
            updateConnectState(deviceConnectState);
        } else {
            MyApplication.setBluetoothDevice(boundDevice);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_btn:
                finish();
                break;
            case R.id.titlebar_add_btn:
                // The scanner opens later, from responseCameraPermissionGranted.
                mMvpPresenter.requestCameraPermission();
                break;
            case R.id.search_bind_device_btn:
                Intent intent = new Intent(this, SearchAddDeviceActivity.class);
                // Request code 2 expects a device entity back under keyData.
                startActivityForResult(intent, 2);
                break;
            case R.id.unbind_device_btn:
                int id = boundDevice.getId();
                mMvpPresenter.unbindDevice(id);
                break;
            case R.id.connect_device_btn:
                connectBoundDevice();
                break;
            default:
                break;
        }
    }

    public final void updateConnectState(int connectState) {
        // Only the three known states show a view; any other value hides all three.
        connectDeviceBtn.setVisibility(connectState == BleConnectState.DISCONNECTED ? View.VISIBLE : View.GONE);
        deviceSelectIb.setVisibility(connectState == BleConnectState.CONNECT_SUCCESS ? View.VISIBLE : View.GONE);
        deviceLoadingPb.setVisibility(connectState == BleConnectState.CONNECTING ? View.VISIBLE : View.GONE);
    }

    public final void setBindState(boolean bindState) {
        // The bound layout hides the scan button, the unbound logo and the search button, and
        // shows the device label, row and unbind button; the unbound layout is the reverse.
        titlebarAddBtn.setVisibility(bindState ? View.GONE : View.VISIBLE);
        unbindLogoTv.setVisibility(bindState ? View.GONE : View.VISIBLE);
        bindedDeviceLabelTv.setVisibility(bindState ? View.VISIBLE : View.GONE);
        searchBindDeviceBtn.setVisibility(bindState ? View.GONE : View.VISIBLE);
        bindedDeviceLl.setVisibility(bindState ? View.VISIBLE : View.GONE);
        unbindDeviceBtn.setVisibility(bindState ? View.VISIBLE : View.GONE);
        // Every layout change starts from the disconnected display until a callback reports
        // otherwise.
        updateConnectState(BleConnectState.DISCONNECTED);
    }

    /**
     * Shows the bound device; returns true when there is none.
     */
    public final boolean showDevice(BluetoothDeviceEntity boundDevice) {
        // The layout is switched before the null check, so passing null still shows the unbound
        // screen.
        setBindState(boundDevice != null);
        if (boundDevice == null) {
            return true;
        }
        this.boundDevice = boundDevice;
        // show name
        String deviceName = boundDevice.getProductName();
        if (TextUtils.isEmpty(deviceName)) {
            // Missing names and serials fall back to placeholder strings rather than showing
            // blanks.
            deviceName = getString(R.string.unknown_name);
        }
        deviceNameTv.setText(deviceName);
        // show sn or mac
        String deviceSnOrMac = boundDevice.getSn();
        if (TextUtils.isEmpty(deviceSnOrMac)) {
            deviceSnOrMac = getString(R.string.unknown_sn_serial);
        }
        deviceSnOrMacTv.setText(getString(R.string.sn_colon_format, deviceSnOrMac));
        return false;
    }

    public final void connectBoundDevice() {
        // Acts only when an app-wide device exists and its MAC equals the bound device's MAC; then
        // it stops scanning and registers this activity with BleClient.
        BluetoothDeviceEntity currentDevice = MyApplication.getBluetoothDevice();
        if (currentDevice == null) {
            return;
        }
        String deviceKey = boundDevice.getMac();
        String currentDeviceKey = (TextUtils.isEmpty(currentDevice.getMac())? "" : currentDevice
                .getMac());
        if (currentDeviceKey.equals(deviceKey)) {
            BleClient.getInstance().stopScan(this);
            BleClient.getInstance().bindActivity(this);
        }
    }
}
