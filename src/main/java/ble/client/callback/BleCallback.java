package ble.client.callback;

import android.bluetooth.BluetoothDevice;

import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;

import java.util.List;

/**
 * Receives scan, connection and meter-data events from the SDK. It is registered through
 * BleClient.setCallback.
 */
public interface BleCallback {
    void onStoppedScan();

    void onStartScan();

    void onCheckBleCallback(int bleEnabledCode);

    void onBleScanFailure(int errorCode);

    void onBleScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onBleSnCallback(String code, String sn);

    void onBleTimeCallback(String code,int time);

    void onBleUnitCallback(String code, String unit);

    void onBleRealTimeMeasureToastCallback(String code, int state);

    void onBleDeleteGlucoseDataToastCallback(String code, int state);

    void onBleConnectCallback(String code, int state);

    void onBleGlucoseDataCallback(String code,List<BaseGlucoseEntity> glucoses, int progress);
}
