/*
 * Scans for Bluetooth LE devices, lists each one once per MAC address, and binds the device the
 * user picks once they confirm the last five characters of its SN. The flow starts in loadData:
 * the spinner is shown, then onRefresh clears the list and rebinds the activity to BleClient. Scan
 * results arrive in onBleScan and fill devicesByMac and the adapter. When a picked device has no
 * SN yet, it is connected, onBleConnectCallback asks it for its SN, and onBleSnCallback opens the
 * confirmation dialog. A correct entry calls the presenter's bindDevice, and
 * responseBindDeviceSuccess returns the bound entity to the caller.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.ble.sdk.outer.constant.BleConnectState;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;
import com.cyvara.cloud.patient.mvp.presenter.MyDevicePresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.dialog.TextDialog;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.recyclerView.DividerItemDecoration;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

import ble.client.BleClient;

import app.adapter.BluetoothDeviceAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 搜索添加设备页
 */
@ActivityScope
public class SearchAddDeviceActivity extends BaseActivity<MyDevicePresenter> implements MyDevicePresenter.IMvpMyDeviceView, CommonRecyclerAdapter.OnItemClickRecyclerViewListener, SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;
    public CommonRecyclerView deviceList;
    public BluetoothDeviceAdapter deviceAdapter;
    /**
     * Indexes the adapter's rows by MAC address so repeated scan results for the same device do
     * not add rows. Each entry is the same object that is added to the adapter, so an SN set here
     * is also seen by that row. It must be cleared together with the adapter, as onRefresh does.
     */
    public Map<String, BluetoothDeviceEntity> devicesByMac = new HashMap<>();

    /**
     * Only turns the pull-to-refresh spinner on; hideLoading turns it off again.
     */
    public void start() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_search_add_device_list;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        initBaseTitlebar(v);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.search_device));

        refreshLayout = this.findViewById(R.id.swiperefreshlayout);
        deviceList = findViewById(R.id.listview);
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);

        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new BluetoothDeviceAdapter(this);
        deviceAdapter.setOnItemClickRecyclerViewListener(this);
        deviceList.setAdapter(deviceAdapter);
        deviceList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST, R.drawable.divider_default_padding_bg, 1));

        RecyclerView.ItemAnimator itemAnimator = deviceList.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        UIBase.initRefreshLayout(refreshLayout, this);
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void loadData() {
        resetBleDefaultSetup();

        start();
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back_btn:
                this.finish();
                break;
        }
    }

    /**
     * Clears both the map and the adapter first, so stale rows and stale map keys cannot survive a
     * rescan.
     */
    @Override
    public void onRefresh() {
        devicesByMac.clear();
        deviceAdapter.clearData();
        deviceAdapter.notifyDataSetChanged();

        // Drops any current connection before rebinding, so a device connected during the previous
        // round does not stay linked.
        BleClient.getInstance().disconnect(this);
        BleClient.getInstance().bindActivity(this);

        // The spinner stops as soon as the rebind call returns, not when scanning ends.
        hideLoading();
    }

    @Override
    public void onBleScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device == null) {
            return;
        }

        String name = device.getName();
        String address = device.getAddress();

        if (TextUtils.isEmpty(address)) {
            return;
        }

        // A true result from verify means the advertisement is skipped, so only records that
        // verify rejects become rows.
        boolean filter = BleClient.getInstance().verify(address, scanRecord);
        if (filter) {
            return;
        }

        // A null or empty decode result becomes "", so later checks and setSn never see null.
        String sn = BleClient.getInstance().decodeBytes(address, scanRecord);
        if (TextUtils.isEmpty(sn)) {
            sn = "";
        }

        // Any SN longer than 11 characters loses its first two, for example "AB12345678901" (13
        // characters) becomes "12345678901" (11). onBleSnCallback applies the same rule.
        if (sn.length() > 11) {
            sn = sn.substring(2);
        }

        // For a known address, the SN is filled in only when the stored SN is empty and the new
        // one is not. Any other repeat advertisement changes nothing.
        if (devicesByMac.containsKey(address)) {
            BluetoothDeviceEntity deviceEntity = devicesByMac.get(address);
            String deviceSn = deviceEntity.getSn();
            if (!TextUtils.isEmpty(sn)) {
                if (TextUtils.isEmpty(deviceSn)) {
                    // The SN is set on the shared entity, and updateDeviceSn then refreshes only
                    // that adapter row.
                    deviceEntity.setSn(sn);
                    updateDeviceSn(address, sn);
                }
            }
        } else {
            // A new address gets one entity that is stored in both the map and the adapter, and
            // the whole list is redrawn.
            BluetoothDeviceEntity deviceEntity = new BluetoothDeviceEntity();
            deviceEntity.setName(name);
            deviceEntity.setMac(address);
            deviceEntity.setSn(sn);

            devicesByMac.put(address, deviceEntity);

            deviceAdapter.addData(deviceEntity);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBleSnCallback(String address, String sn) {
        // An empty SN reply resets that row's connect state to 0 and opens no dialog.
        if (TextUtils.isEmpty(sn)) {
            updateConnectState(address, 0);
            return;
        }

        String deviceSn = sn;
        if (deviceSn.length() > 11) {
            deviceSn = deviceSn.substring(2);
        }

        // 只确认设备的蓝灯设备SN
        showSnDialog(address, deviceSn, true);
    }

    /**
     * CONNECT_FAILURE is recorded as DISCONNECTED, so the row and the dialog handling treat a
     * failed attempt like a dropped link.
     */
    @Override
    public void onBleConnectCallback(String address, int state) {
        if (TextUtils.isEmpty(address)) {
            return;
        }

        if (state == BleConnectState.CONNECT_FAILURE) {
            state = BleConnectState.DISCONNECTED;
        }

        updateConnectState(address, state);

        // A lost link closes any open SN dialog, because that dialog could no longer be checked
        // against the device.
        if (state == BleConnectState.DISCONNECTED) {
            if (TextDialog.isInstanceShowing()) {
                TextDialog.dismissInstance();
            }
        } else if (state == BleConnectState.CONNECT_SUCCESS) {
            // After a successful connection the SN is requested, and the reply comes back in
            // onBleSnCallback.
            BleClient.getInstance().requestSn();
        }
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, Object obj, int position) {
        // Scanning stops on any tap, even when the tapped item is null.
        BleClient.getInstance().stopScan(this);

        if (obj == null) {
            return;
        }


        BluetoothDeviceEntity dataEntity = (BluetoothDeviceEntity) obj;
        String address = dataEntity.getMac();
        String sn = dataEntity.getSn();

        BleClient.getInstance().disconnect(this);

        // Every row is reset to state 0, except that the tapped row gets 1 when it has no SN,
        // because only that device is about to be connected. For example, tapping row B with an
        // empty SN in rows A, B, C gives 0, 1, 0. If B already has an SN, all three rows become 0.
        List<BluetoothDeviceEntity> bluetoothDeviceEntities = deviceAdapter.getAllData();
        for (BluetoothDeviceEntity bluetoothDeviceEntity : bluetoothDeviceEntities) {
            String mac = bluetoothDeviceEntity.getMac();
            int connectState = 0;
            if (address.equals(mac) && TextUtils.isEmpty(sn)) {
                connectState = 1;
            }

            bluetoothDeviceEntity.setConnectState(connectState);
        }

        deviceAdapter.notifyDataSetChanged();

        // A device without a known SN is connected so it can report one. A device with an SN goes
        // straight to the dialog with blueIndicator false, so no link is opened or closed.
        if (TextUtils.isEmpty(sn)) {
            BleClient.getInstance().connectDevice(this, address);
            return;
        }

        // 显示SN确认
        showSnDialog(address, sn, false);
    }


    /**
     * On bind success, a toast is shown and the bound entity is passed back under "keyData" with
     * RESULT_OK before the activity closes. A null entity does nothing.
     */
    @Override
    public void responseBindDeviceSuccess(BluetoothDeviceEntity data) {
        if (data == null) {
            return;
        }

        UIBase.showToast(this.getString(R.string.toast_bind_success_text));

        Intent intent = new Intent();
        intent.putExtra("keyData", data);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void responseUnBindDeviceSuccess() {

    }

    @Override
    public void responseGetBindedDeviceSuccess(BluetoothDeviceEntity data) {

    }

    @Override
    public void responseCameraPermissionGranted() {

    }

    @Override
    public void responseReadWritePermissionGranted(int code) {

    }

    /**
     * 更新设备SN
     */
    public final void updateDeviceSn(String address, String sn) {
        // updateDevice only uses the state argument when sn is empty, so the 0 passed here is
        // ignored for a non-empty SN.
        updateDevice(address, sn, 0);
    }

    /**
     * 更新设备的连接状态
     */
    public final void updateConnectState(String address, int connectState) {
        // Passing a null sn makes updateDevice take its connect-state branch.
        updateDevice(address, null, connectState);
    }

    /**
     * 更新设备SN或设备连接状态
     */
    public final void updateDevice(String address, String sn, int connectState) {
        // Finds the first row whose MAC equals address, updates either its connect state (sn
        // empty) or its SN (sn non-empty), and notifies only that position. If no row matches,
        // nothing changes.
        List<BluetoothDeviceEntity> allData = deviceAdapter.getAllData();

        int size = allData.size();
        for (int i = 0; i < size; i++) {
            BluetoothDeviceEntity data = allData.get(i);
            String mac = data.getMac();
            if (!address.equals(mac)) {
                continue;
            }

            if (TextUtils.isEmpty(sn)) {
                data.setConnectState(connectState);
            } else {
                data.setSn(sn);
            }

            deviceAdapter.notifyItemChanged(i);

            break;
        }
    }

    /**
     * 显示设备SN, 让用户确认
     *
     * @param isShow  true: 使用蓝牙提供的设备SN对比,  false: 使用UI显示对比
     */
    public final void showSnDialog(final String address, final String sn, boolean isShow) {
        // When true, the SN came over a live connection, which is closed and marked disconnected
        // when the dialog ends. When false, the SN came from the scan list.
        final boolean blueIndicator = isShow;

        Bundle textBundle = new Bundle();
        textBundle.putString("title", getString(R.string.device_verification));
        String hintText = "";
        if (blueIndicator) {
            hintText= this.getString(R.string.please_enter_the_indicator_light_for_the_blue_device_sn_serial_number_after_five_digits);
        } else {
            hintText= this.getString(R.string.please_enter_the_device_sn_serial_number_after_five_digits);
        }

        textBundle.putString("edit_hint", hintText);
        textBundle.putString("edit_content", "");

        // The bundle is built first, but an already visible dialog is kept and no second one is
        // opened.
        if (TextDialog.isInstanceShowing()) {
            return;
        }

        TextDialog textDialog = TextDialog.show(getSupportFragmentManager(), textBundle);
        // Outside touches and, below, the back key are both ignored, so only the dialog's own
        // result or cancel callbacks end it.
        textDialog.setCancelOnTouchOutside(false);
        textDialog.setListener(new TextDialog.OnTextDialogListener() {
            @Override
            public void onTextDialogResult(int viewId, Bundle valueBundle) {
                // In blue-indicator mode, the link is dropped before the input is checked, whether
                // or not the entry matches.
                if (blueIndicator) {
                    updateConnectState(address, BluetoothProfile.STATE_DISCONNECTED);
                    BleClient.getInstance().disconnect(SearchAddDeviceActivity.this);
                }

                String text = valueBundle.getString("edit_content");
                // The entry is compared case-insensitively with the SN's last five characters. For
                // sn "12345678901" the expected text is "78901", so "78901" binds and "7890" shows
                // the error toast.
                if (!TextUtils.isEmpty(text) && text.equalsIgnoreCase(sn.substring(sn.length() - 5))) {
                    mMvpPresenter.bindDevice(sn);
                    return;
                }

                UIBase.showToast(SearchAddDeviceActivity.this.getString(R.string.the_device_sn_serial_number_you_entered_is_incorrect));
            }

            @Override
            public void onTextDialogCancel(int viewId) {
                if (blueIndicator) {
                    updateConnectState(address, BluetoothProfile.STATE_DISCONNECTED);
                    BleClient.getInstance().disconnect(SearchAddDeviceActivity.this);
                }
            }
        });

        // Returning true for the back key consumes it, so the dialog stays open.
        textDialog.setKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Also stops the swipe spinner that start() turned on.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();

        refreshLayout.setRefreshing(false);
    }

    /**
     * Disconnects on every exit, whether by the back button or after a successful bind.
     */
    @Override
    public void finish() {
        BleClient.getInstance().disconnect(this);
        super.finish();
    }

    @Override
    public int getBuglyTag() {
        return 145738;
    }
}
