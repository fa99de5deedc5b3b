/*
 * Gathers the Bluetooth pieces in public fields: the callback listener, the scanner, the command
 * sender and the parser. It adds helpers that fetch the system adapter, build scan settings and
 * open the location settings.
 */
package app.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.cyvara.ble.sdk.outer.constant.BleCheckToastType;

import app.ble.gatt.CommandSender;
import app.ble.scan.BleScanner;
import ble.client.callback.BleCallback;
import glucose.parse.GlucoseDataParser;

/**
 * 蓝牙管理基类：持有回调、扫描器、指令发送器和数据解析器
 */
public class BleBase {
    /**
     * May be null; requestLocationService checks it before use.
     */
    public BleCallback listener;
    public BleScanner scanner;
    public CommandSender commandSender;
    public GlucoseDataParser parser;

    /**
     * Looks the service up on the application context; a null service gives a null adapter, so
     * callers must check.
     */
    public BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager == null ? null : bluetoothManager.getAdapter();
    }

    /**
     * Builds fresh settings on each call; low-latency mode trades battery for quicker discovery.
     */
    public ScanSettings getScanConfig() {
        return new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }

    /**
     * 定位服务未开启：提示并打开系统定位设置
     */
    public void requestLocationService(Activity activity) {
        // The listener is optional; the settings screen opens either way.
        if (listener != null) {
            listener.onCheckBleCallback(BleCheckToastType.DENIED_GPS_PERMISSION);
        }
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
