package ble.sdk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import ble.client.callback.BleCallback;

import java.nio.charset.StandardCharsets;

/**
 * SDK facade behind BleClient: each call goes to the internal app.ble.BleManager.
 * requestSn, requestUnit, syncTime and requestHistory send the meter's SN, unit, set-time and history commands.
 */
public class BleManager {
    public static BleManager mInstance;
    public app.ble.BleManager manager = app.ble.BleManager.getInstance();

    public static BleManager getInstance() {
        if (mInstance == null) {
            synchronized (BleManager.class) {
                if (mInstance == null) {
                    mInstance = new BleManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 停止扫描
     */
    public void stopScan(Context context) {
        manager.stopScan(context);
    }

    /**
     * 检测蓝牙并开始扫描
     */
    public void bindActivity(Activity activity) {
        manager.checkBle(activity);
    }

    /**
     * 断开当前连接
     */
    public void disconnect(Context context) {
        manager.disconnect(context);
    }

    public void requestSn() {
        manager.requestSn();
    }

    public void setCallback(BleCallback callback) {
        manager.setListener(callback);
    }

    public void connectDevice(Context context, String address) {
        manager.connect(context, address);
    }

    /**
     * @return true when the advertisement is not a meter's (bad address or no SN in the scan record)
     */
    public boolean verify(String address, byte[] data) {
        return !BluetoothAdapter.checkBluetoothAddress(address) || decodeBytes(address, data).isEmpty();
    }

    /**
     * The SN the meter advertises: the ASCII after the 2-byte company id of the manufacturer data (AD type 0xFF).
     */
    public String decodeBytes(String address, byte[] data) {
        int i = 0;
        while (data != null && i + 1 < data.length && data[i] > 0) {
            int len = data[i];
            if ((data[i + 1] & 0xFF) == 0xFF && len > 3 && i + len < data.length) {
                return new String(data, i + 4, len - 3, StandardCharsets.US_ASCII);
            }
            i += len + 1;
        }
        return "";
    }

    /**
     * 开启蓝牙的结果
     */
    public void requestPermission(Activity activity, int requestCode) {
        manager.onActivityResult(activity, requestCode);
    }

    public void onPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        manager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void requestUnit() {
        manager.requestUnit();
    }

    public void syncTime() {
        manager.syncTime();
    }

    public void requestHistory() {
        manager.requestHistory();
    }
}
