/*
 * Runs the checks that must pass before a Bluetooth LE scan, starts the scan, and forwards
 * connect, disconnect and command requests. checkBle walks a chain: adapter present, adapter on,
 * LE feature, a location permission, location service on, then startScanning, and each passing
 * step calls the next. The enable and permission steps leave through system dialogs and resume
 * only when the hosting Activity forwards onActivityResult and onRequestPermissionsResult here.
 * Missing hardware, missing LE support or a denied permission is reported to the listener as a
 * BleCheckToastType. The scanner, command sender and parser are built on first need and then
 * reused.
 */
package app.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvara.ble.sdk.outer.constant.BleCheckToastType;
import com.cyvara.ble.sdk.outer.constant.BleCmdType;
import com.cyvara.cloud.patient.R;
import app.ble.gatt.CommandSender;
import glucose.parse.GlucoseDataParser;
import app.ble.scan.BleScanner;
import app.ble.util.BleChecker;
import ble.client.BleConfig;
import ble.client.callback.BleCallback;

/**
 * 蓝牙管理类
 */
public class BleManager extends BleBase {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed manager.
     */
    public static volatile BleManager mInstance;

    /**
     * Passed to both the scanner and the command sender, so scan results, GATT events, delayed
     * connects and scheduled commands all go through this one object.
     */
    public ResponseCallback bleCallback = new ResponseCallback(this);

    public BleManager() {
        // The built config is not stored; only the side effects of build() matter here.
        BleConfig.newBuilder().build();
    }

    /**
     * 获取实例
     */
    public static BleManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from building two managers.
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
     * 在给定时间后，执行任务
     */
    public final void scheduleAction(int action, long milliSeconds) {
        // The action is a BleCmdType constant in every caller below; the delay is counted from
        // this call.
        bleCallback.postAction(action, milliSeconds);
    }

    /**
     * 处理开启蓝牙请求的结果，仅限在Activity中调用
     */
    public void onActivityResult(Activity activity, int requestCode) {
        // 474 must match the request code used in requestEnableBluetooth. The adapter state is
        // read again instead of trusting the result code, and if Bluetooth is still off nothing is
        // reported to the listener.
        if (requestCode == 474) {
            boolean ready = false;
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(activity);
            if (bluetoothAdapter != null) {
                ready = bluetoothAdapter.isEnabled();
            }
            if (ready) {
                checkBleFeature(activity);
            }
        }
    }

    /**
     * @param activity     当前页面的activity
     * @param requestCode  请求码
     * @param permissions  请求的权限数组
     * @param grantResults 请求权限的结果数组
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result can come back when a permission request is interrupted, so any empty or
        // null array ends the handling with no callback.
        if (permissions == null) {
            return;
        } else if (permissions.length == 0) {
            return;
        } else if (grantResults == null) {
            return;
        } else if (grantResults.length == 0) {
            return;
        }
        // 696 must match requestPermissions; indices 0 and 1 rely on the coarse-then-fine order of
        // the array requested there.
        if (requestCode == 696) {
            boolean granted0 = permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean granted1 = permissions[1].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            // Either location permission is enough to continue; only when both are refused does
            // the listener hear DENIED_LOCATION_PERMISSION.
            if (granted0 || granted1) {
                checkLocationThenScan(activity);
            } else if (listener != null) {
                listener.onCheckBleCallback(BleCheckToastType.DENIED_LOCATION_PERMISSION);
            }
        }
    }

    /**
     * 连接蓝牙设备
     */
    public void connect(Context context, String address) {
        // initHelpers stops any running scan and creates the command sender before the connect is
        // posted, so the connect runs about 200 ms later with no scan active.
        initHelpers(context);
        bleCallback.postConnect(address, 200L);
    }

    /**
     * 设置事件监听
     */
    public void setListener(BleCallback listener) {
        this.listener = listener;
    }

    /**
     * 检测蓝牙是否可以使用
     */
    public void checkBle(Activity activity) {
        // checkBle needs setListener first, because every failed check is reported only through
        // the listener.
        if (listener == null) {
            throw new IllegalArgumentException(activity.getString(R.string.ble_listener_is_null));
        }
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(activity);
        // No adapter means the device has no Bluetooth, so the chain stops at its first step.
        if (bluetoothAdapter == null) {
            listener.onCheckBleCallback(BleCheckToastType.NO_BLUETOOTH_FUNCTION);
            return;
        }
        // When Bluetooth is off the chain pauses at the system dialog and resumes in
        // onActivityResult.
        if (bluetoothAdapter.isEnabled()) {
            checkBleFeature(activity);
        } else {
            requestEnableBluetooth(activity);
        }
    }

    /**
     * 手动停止搜索设备
     */
    public void stopScan(Context context) {
        // The scanner is released but kept, so startScanning reuses it and calls prepare again.
        // onStoppedScan fires even when no scanner was ever built.
        if (scanner != null) {
            scanner.stopScan();
            scanner.release(context);
        }
        if (listener != null) {
            listener.onStoppedScan();
        }
    }

    /**
     * 检测设备是否支持低功耗蓝牙
     */
    public final void checkBleFeature(Activity activity) {
        boolean hasFeature;
        // Below API 18 there is no LE support, so the feature counts as missing and UN_SUPPORT_BLE
        // is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            hasFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } else {
            hasFeature = false;
        }
        if (!hasFeature) {
            if (listener != null) {
                listener.onCheckBleCallback(BleCheckToastType.UN_SUPPORT_BLE);
            }
            return;
        }
        requestPermissions(activity);
    }

    /**
     * 断开连接
     */
    public void disconnect(Context context) {
        // Also stops a scan that is still running, as a side effect of initHelpers.
        initHelpers(context);
        // commandSender stays null below API 18, which makes this a no-op there. closeConnection
        // closes GATT and keeps the address only when auto-reconnect is configured.
        if (commandSender != null) {
            commandSender.closeConnection();
        }
    }

    /**
     * 申请蓝牙开关，显示弹窗，通过onActivityResult回调
     */
    public final void requestEnableBluetooth(Activity activity) {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        activity.startActivityForResult(enableIntent, 474);
    }

    /**
     * 检测地理位置是否已开启，开启后开始扫描蓝牙
     */
    public final void checkLocationThenScan(Activity activity) {
        // A scan only starts with location services on; otherwise the user is sent to turn them
        // on.
        if (BleChecker.isLocationEnabled(activity)) {
            startScanning(activity);
        } else {
            requestLocationService(activity);
        }
    }

    /**
     * 初始化连接或者扫描的辅助类
     */
    public final void initHelpers(Context context) {
        // A running scan is stopped before a connection is set up; stopScan also tells the
        // listener.
        if (scanner != null) {
            if (scanner.isScanning()) {
                stopScan(context);
            }
        }
        // Built only once and only on API 18 or later; below that it stays null and the connect
        // and disconnect paths that use it do nothing.
        if (commandSender == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                commandSender = new CommandSender(context, getBluetoothAdapter(context), bleCallback);
            }
        }
        if (parser == null) {
            parser = new GlucoseDataParser();
        }
    }

    /**
     * 申请权限，显示弹窗，通过onRequestPermissionsResult回调
     *
     * @param activity 当前页面的activity
     */
    public final void requestPermissions(Activity activity) {
        // Either permission already granted lets the chain go straight on; otherwise both are
        // requested in one dialog whose answer comes back to onRequestPermissionsResult.
        int checkLocationPermission0 = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean result0 = checkLocationPermission0 == PackageManager.PERMISSION_GRANTED;
        int checkLocationPermission1 = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean result1 = checkLocationPermission1 == PackageManager.PERMISSION_GRANTED;
        if (result0 || result1) {
            checkLocationThenScan(activity);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 696);
        }
    }

    /**
     * 开始扫描设备
     */
    public final void startScanning(Context context) {
        // The listener is told the scan started before the scanner is built or prepared.
        if (listener != null) {
            listener.onStartScan();
        }
        // The scanner is built once with the scan config and shared callback; prepare runs on
        // every start because stopScan releases it.
        if (scanner == null) {
            BluetoothAdapter bleAdapter = getBluetoothAdapter(context);
            scanner = new BleScanner(getScanConfig(), bleAdapter, bleCallback);
        }
        scanner.prepare(context);
        scanner.startScan();
    }

    /* 以下是调度执行的四个动作 */

    public void requestSn() {
        // Serial number, unit and time commands are delayed 50 ms; the history request below is
        // posted with no delay.
        scheduleAction(BleCmdType.CMD_GET_SN, 50L);
    }

    public void requestUnit() {
        scheduleAction(BleCmdType.CMD_GET_UNIT, 50L);
    }

    public void syncTime() {
        scheduleAction(BleCmdType.CMD_SET_TIME, 50L);
    }

    public void requestHistory() {
        scheduleAction(BleCmdType.CMD_GET_HISTORY, 0L);
    }
}
