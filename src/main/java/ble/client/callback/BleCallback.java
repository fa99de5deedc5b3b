/*
 * Listener for BLE events: scan start, stop, failure and results, and adapter state checks. It
 * also receives per-device replies for serial number, time sync, unit, measurement and deletion
 * prompts, connection state and batches of glucose readings, each identified by device address.
 */
package ble.client.callback;

import android.bluetooth.BluetoothDevice;

import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;

import java.util.List;

public interface BleCallback {
    void onStoppedScan();

    void onStartScan();

    void onCheckBleCallback(int bleEnabledCode);

    void onBleScanFailure(int errorCode);

    void onBleScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onBleSnCallback(String address, String sn);

    void onBleTimeCallback(String address,int result);

    void onBleUnitCallback(String address, String unit);

    void onBleRealTimeMeasureToastCallback(String address, int state);

    void onBleDeleteGlucoseDataToastCallback(String address, int state);

    void onBleConnectCallback(String address, int state);

    void onBleGlucoseDataCallback(String address,List<BaseGlucoseEntity> glucoses, int source);
}
