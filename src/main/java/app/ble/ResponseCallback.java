/*
 * Joins the scanner, the command sender and the parser to the app's BleCallback through the
 * manager's shared listener, commandSender and parser fields. Being a Handler on the main looper,
 * it posts each command-sender event to the main thread before the listener or parser sees it.
 * Scan results and parser callbacks go straight through on the thread that calls them. It also
 * chains the meter dialogue: a flag reply schedules the real-time request, and a real-time batch
 * schedules its acknowledgement, each 50 ms later.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.cyvara.ble.sdk.outer.constant.BleActionType;
import com.cyvara.ble.sdk.outer.constant.BleCheckToastType;
import com.cyvara.ble.sdk.outer.constant.BleCmdType;
import com.cyvara.ble.sdk.outer.constant.BleConnectState;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙事件的调度者：在主线程发送指令、连接设备，把连接状态和解析结果交给BleCallback。
 * Order after connect: SN (1) → unit (2) → set time (3), each sent by the activity's callback; then the
 * real-time reading (4), acknowledged with 5 when it arrives; history (7) on request.
 */
public class ResponseCallback extends Handler implements glucose.ble.sdk.core.device.ResponseCallback {
    /**
     * Its listener, parser and commandSender must be set before any event arrives, because none is
     * null-checked here.
     */
    public BleManager manager;

    public ResponseCallback(BleManager manager) {
        // Binding to the main looper makes every post and postDelayed below run on the UI thread.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    /**
     * After the delay, hands the sender, this callback and the action code to the parser; replies
     * come back through the methods below.
     */
    public void postAction(final int action, long delayMillis) {
        postDelayed(() -> manager.parser.buildCommand(manager.commandSender, this, action), delayMillis);
    }

    /**
     * Tells the listener CONNECTING before starting the link; both steps run on the main thread
     * once the delay passes.
     */
    public void postConnect(final String address, long delayMillis) {
        postDelayed(() -> {
            manager.listener.onBleConnectCallback(address, BleConnectState.CONNECTING);
            manager.commandSender.connect(address);
        }, delayMillis);
    }

    /* 扫描结果 */

    public void onScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        manager.listener.onBleScan(device, rssi, scanRecord);
    }

    public void onScanFailed(int errorCode) {
        manager.listener.onBleScanFailure(errorCode);
    }

    /* CommandSender的回调，来自蓝牙线程，转到主线程处理 */

    public void onConnectState(final String address, final int state) {
        post(() -> manager.listener.onBleConnectCallback(address, state));
    }

    /**
     * Connect timeout, discovery timeout and a failed write all become CONNECT_FAILURE, so the
     * listener can't tell them apart.
     */
    public void onConnectTimeout(String address) {
        onConnectState(address, BleConnectState.CONNECT_FAILURE);
    }

    public void onDiscoverTimeout(String address) {
        onConnectState(address, BleConnectState.CONNECT_FAILURE);
    }

    public void onWriteFailed(String address) {
        onConnectState(address, BleConnectState.CONNECT_FAILURE);
    }

    /**
     * Success is reported only once services are discovered, not when the link first comes up.
     */
    public void onServicesDiscovered(String address) {
        onConnectState(address, BleConnectState.CONNECT_SUCCESS);
    }

    public void onDisconnected(String address) {
        // Posted before the DISCONNECTED post, and the handler runs posts in order, so the parser
        // is cleared before the listener hears of the drop.
        post(() -> manager.parser.reset());
        onConnectState(address, BleConnectState.DISCONNECTED);
    }

    public void onBluetoothDisabled() {
        post(() -> manager.listener.onCheckBleCallback(BleCheckToastType.BLUETOOTH_UNABLE));
    }

    public void onDataReceived(final String address, final String data) {
        // Parsing runs on the main thread; the parser answers through the parser callbacks below.
        post(() -> manager.parser.parseResponse(address, data, this));
    }

    /* GlucoseDataParser的回调 */

    @Override
    public void onDeviceSn(String address, String sn) {
        manager.listener.onBleSnCallback(address, sn);
    }

    @Override
    public void onUnit(String address, String unit) {
        manager.listener.onBleUnitCallback(address, unit);
    }

    @Override
    public void onFlag(String address, int flag) {
        manager.listener.onBleTimeCallback(address, flag);
        // The real-time reading is requested 50 ms after the time step answers.
        postAction(BleCmdType.CMD_GET_REALTIME_MEASURE, 50L);
    }

    @Override
    public void onAlarm(String address, int type, boolean measuring) {
        manager.listener.onBleRealTimeMeasureToastCallback(address, type);
    }

    /**
     * Parser code 4 (real-time, acknowledged) → 0, 7 (history) → 1. The parser reuses its list, so a copy goes on.
     */
    @Override
    public void onEntities(String address, List<BaseGlucoseEntity> entities, int command) {
        // The reply is queued before the listener runs; because it is posted, it runs only after
        // this call returns.
        if (command == BleCmdType.CMD_GET_REALTIME_MEASURE) {
            postAction(BleCmdType.CMD_REPLY_MEASURE, 50L);
        }
        // Any command code other than the real-time one is labelled ACTION_HISTORY, not just the
        // history request.
        manager.listener.onBleGlucoseDataCallback(address, new ArrayList<>(entities), command == BleCmdType.CMD_GET_REALTIME_MEASURE ? BleActionType.ACTION_REALTIME : BleActionType.ACTION_HISTORY);
    }
}
