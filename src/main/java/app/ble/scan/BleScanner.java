/*
 * Runs an unfiltered BLE scan and reports each result and failure to ResponseCallback. Calls
 * follow prepare, startScan, stopScan, release. prepare fetches the LE scanner from the adapter,
 * and startScan refuses to run without it or while a scan is running. The scanning flag decides
 * whether stopScan talks to the system.
 */
package app.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import app.ble.ResponseCallback;
import app.ble.util.BleLog;

/**
 * 扫描低功耗蓝牙设备，结果交给ResponseCallback
 */
public class BleScanner extends ScanCallback {
    public ScanSettings settings;
    public BluetoothAdapter adapter;
    public ResponseCallback callback;
    public BluetoothLeScanner leScanner;
    /**
     * Set by startScan and cleared by stopScan and by a scan failure, so the same callback is
     * never registered twice.
     */
    public boolean scanning;

    public BleScanner(ScanSettings settings, BluetoothAdapter adapter, ResponseCallback callback) {
        this.settings = settings;
        this.adapter = adapter;
        this.callback = callback;
    }

    /**
     * The LE scanner exists only while Bluetooth is on, so it is fetched before each scan.
     */
    public void prepare(Context context) {
        // A null adapter, or an adapter that returns no scanner, leaves this null, which turns
        // startScan into a no-op.
        leScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        BleLog.log(context, "准备扫描蓝牙设备：" + (leScanner != null));
    }

    public void startScan() {
        if (leScanner == null || scanning) {
            return;
        }
        scanning = true;
        // Null filters mean every advertising device is reported.
        leScanner.startScan(null, settings, this);
    }

    public void stopScan() {
        // The system stop is skipped while the adapter is off, yet the flag is still cleared so a
        // later start can proceed.
        if (scanning && leScanner != null && adapter.isEnabled()) {
            leScanner.stopScan(this);
        }
        scanning = false;
    }

    public void release(Context context) {
        // Drops the scanner without stopping it, so stopScan has to come first if a scan is
        // running.
        leScanner = null;
        BleLog.log(context, "停止扫描蓝牙设备");
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // A missing scan record reaches the callback as null bytes.
        callback.onScan(result.getDevice(), result.getRssi(), result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Cleared so that startScan can try again after a failure.
        scanning = false;
        callback.onScanFailed(errorCode);
    }
}
