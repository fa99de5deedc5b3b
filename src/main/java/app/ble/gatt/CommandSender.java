/*
 * Holds one GATT connection to a glucose meter and sends commands over it. connect opens a new
 * link or reuses the current one for the same address; on STATE_CONNECTED the services are
 * discovered, and success is reported to ResponseCallback. Writes go through a one-at-a-time
 * queue: enqueueWrite writes at once only when nothing is pending, and each write, descriptor or
 * notification callback calls onWriteFinished to release the next item. Reconnect, connect-timeout
 * and discovery-retry tasks are posted on the ResponseCallback, and connect, disconnect and a new
 * connection remove any still pending. Notification bytes are turned into a hex string and passed
 * to onDataReceived.
 */
package app.ble.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cyvara.cloud.patient.R;
import app.ble.ResponseCallback;
import app.ble.util.BleLog;
import ble.client.BleConfig;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 负责连接蓝牙设备，并且发送数据
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CommandSender extends BluetoothGattCallback {

    /*
     * 蓝牙服务
     */
    public final static UUID serviceUuid = UUID.fromString("0003cdd0-0000-1000-8000-00805f9b0131");

    /*
     * 写特征
     */
    public final static UUID writeCharUuid = UUID.fromString("0003cdd2-0000-1000-8000-00805f9b0131");

    /*
     * 通知特征
     */
    public final static UUID notifyCharUuid = UUID.fromString("0003cdd1-0000-1000-8000-00805f9b0131");

    /*
     * 特征描述
     */
    public final static UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Gets every result and also schedules the timeout tasks through postDelayed and
     * removeCallbacks.
     */
    public ResponseCallback callback;

    public BluetoothAdapter bluetoothAdapter;

    public Context context;

    public BluetoothGatt gatt;

    /**
     * An empty string means no remembered device. connect compares against it to reuse the open
     * gatt, and disconnect(false) clears it.
     */
    public String address = "";

    /**
     * Counts discovery retries; connect resets it to 0 and discoverTimeoutTask raises it.
     */
    public int retryCount = 0;

    /**
     * True while a write is in flight; set from the return value of writeCharacteristic or
     * writeDescriptor, so a write that failed to start leaves it false.
     */
    public boolean writePending = false;

    /**
     * Characteristics and descriptors waiting behind the write in flight; cleared on disconnect.
     */
    public Queue<Object> writeQueue = new ConcurrentLinkedQueue<>();

    /*
     * 重连的执行代码块
     */
    public Runnable reconnectTask = new Runnable() {
        @Override
        public synchronized void run() {
            // Runs when connect got no STATE_CONNECTED within the retry interval. Calling connect
            // again with the same address and the gatt still set takes the gatt.connect() branch,
            // which arms connectTimeoutTask instead of this task.
            callback.removeCallbacks(reconnectTask);
            callback.removeCallbacks(connectTimeoutTask);
            connect(address);
        }
    };

    /*
     * 连接超时的执行代码块
     */
    public Runnable connectTimeoutTask = new Runnable() {
        @Override
        public synchronized void run() {
            // Ends the retry cycle and reports the timeout; the gatt is left open.
            callback.removeCallbacks(reconnectTask);
            callback.removeCallbacks(connectTimeoutTask);
            callback.onConnectTimeout(address);
            BleLog.log(context, "设备MAC地址：" + address + "，连接蓝牙超时了");
        }
    };

    /*
     * 发现蓝牙服务超时的执行代码块
     */
    public Runnable discoverTimeoutTask = new Runnable() {
        @Override
        public synchronized void run() {
            callback.removeCallbacks(discoverTimeoutTask);
            // Trace: a new connect sets 0, and the first discovery is started on STATE_CONNECTED.
            // Each timeout with 0, 1 or 2 starts discovery again and then counts up, so the fourth
            // timeout, at 3, reports onDiscoverTimeout after four attempts in all.
            if (retryCount >= 3) {
                callback.onDiscoverTimeout(address);
                BleLog.log(context, "设备MAC地址：" + address + "，发现蓝牙服务超时了");
            } else {
                discoverServices();
                retryCount++;
            }
        }
    };

    public CommandSender(Context context, BluetoothAdapter bluetoothAdapter, ResponseCallback callback) {
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
        this.callback = callback;
    }

    /**
     * 关闭GATT连接，按配置决定是否保留设备地址
     */
    public void closeConnection() {
        disconnect(BleConfig.isAutoReconnect());
    }

    /**
     * 设置通知
     */
    public final synchronized void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Turns notifications on locally, then writes the client configuration descriptor through
        // the queue so it waits behind any write in flight.
        if (gatt == null || characteristic == null) {
            return;
        }
        gatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
        if (descriptor != null) {
            if (enabled) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            enqueueWrite(descriptor);
        }
    }

    /**
     * The flag takes the result of the write call; an item of any other type is skipped and the
     * next queued item is tried.
     */
    public final synchronized void doWrite(Object item) {
        if (item instanceof BluetoothGattCharacteristic) {
            writePending = gatt.writeCharacteristic((BluetoothGattCharacteristic) item);
        } else if (item instanceof BluetoothGattDescriptor) {
            writePending = gatt.writeDescriptor((BluetoothGattDescriptor) item);
        } else {
            processQueue();
        }
    }

    public void connect(String address) {
        // Below API 18 this throws instead of returning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            throw new IllegalArgumentException(context.getApplicationContext().getString(R.string.sdk_version_too_low));
        }
        // Removes all three tasks so one left from an earlier attempt cannot fire during this one.
        callback.removeCallbacks(reconnectTask);
        callback.removeCallbacks(connectTimeoutTask);
        callback.removeCallbacks(discoverTimeoutTask);
        // A missing adapter or empty address only logs; the callback is not told.
        if (bluetoothAdapter == null || TextUtils.isEmpty(address)) {
            BleLog.log(context, "蓝牙设备无法连接");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            callback.onBluetoothDisabled();
            return;
        }
        // Gives the coming discovery its full retry budget.
        retryCount = 0;
        // Same device with an open gatt: reconnect through it and arm the connect timeout, using
        // the data timeout as the limit.
        if (this.address.equals(address) && gatt != null) {
            callback.postDelayed(connectTimeoutTask, BleConfig.getDataTimeout());
            if (gatt.connect()) {
                BleLog.log(context, "设备MAC地址：" + address + "，正在试图重连");
            } else {
                BleLog.log(context, "设备MAC地址：" + address + "，试图重连失败");
            }
            return;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            BleLog.log(context, "设备MAC地址：" + address + "，无法进行连接");
            return;
        }
        // A gatt for another device is closed before a new one is opened.
        if (gatt != null) {
            gatt.close();
        }
        // autoConnect false asks for a direct connection; GATT events come back to this object.
        gatt = device.connectGatt(context.getApplicationContext(), false, this);
        BleLog.log(context, "设备MAC地址：" + address + "，正在尝试连接");
        this.address = address;
        // If STATE_CONNECTED does not arrive within the retry interval, reconnectTask calls
        // connect again.
        callback.postDelayed(reconnectTask, BleConfig.getRetryInterval());
    }

    public final void disconnect(boolean autoReconnect) {
        callback.removeCallbacks(reconnectTask);
        callback.removeCallbacks(connectTimeoutTask);
        callback.removeCallbacks(discoverTimeoutTask);
        if (gatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            gatt.close();
        }
        // With gatt null the next connect always opens a new link through connectGatt, even when
        // the address was kept for auto-reconnect.
        gatt = null;
        if (!autoReconnect) {
            address = "";
        }
        BleLog.log(context, "关闭蓝牙GATT");
    }

    /**
     * 强制刷新设备GATT缓存,返回值是true则刷新成功,false则刷新失败
     * refresh为隐藏方法,所以通过反射调用
     */
    public final boolean refreshGatt(BluetoothGatt gatt) {
        // refresh is hidden in BluetoothGatt, so it is found by reflection; any failure to find or
        // call it gives false.
        if (gatt == null) {
            return false;
        }
        try {
            Method refresh = BluetoothGatt.class.getMethod("refresh");
            if (refresh != null) {
                return (Boolean) refresh.invoke(gatt);
            }
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * Returns writePending after queueing, which is true whenever some write is in flight,
     * possibly an earlier one this item waits behind, so it does not confirm this write.
     */
    public final synchronized boolean writeValue(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        // With null data the value already held in the characteristic is written again.
        if (data != null) {
            characteristic.setValue(data);
        }
        enqueueWrite(characteristic);
        return writePending;
    }

    /**
     * 发送数据到设备
     */
    public synchronized boolean writeData(byte[] data, String characteristicName) {
        // Each failure logs its step number 0 to 3; a disabled adapter reports
        // onBluetoothDisabled, the other failures onWriteFailed.
        if (!bluetoothAdapter.isEnabled()) {
            BleLog.log(context, characteristicName + "：失败0");
            callback.onBluetoothDisabled();
            return false;
        }
        if (gatt == null) {
            BleLog.log(context, characteristicName + "：失败1");
            callback.onWriteFailed(address);
            return false;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            BleLog.log(context, characteristicName + "：失败2");
            callback.onWriteFailed(address);
            return false;
        }
        BluetoothGattCharacteristic writeChar = service.getCharacteristic(writeCharUuid);
        BluetoothGattCharacteristic notifyChar = service.getCharacteristic(notifyCharUuid);
        // Both characteristics are required, because the reply comes back as a notification on
        // notifyChar.
        if (writeChar == null || notifyChar == null) {
            BleLog.log(context, characteristicName + "：失败3");
            callback.onWriteFailed(address);
            return false;
        }
        // The command is queued first and the notification descriptor write after it, so the
        // descriptor write waits for the command write callback; every call turns notifications on
        // again.
        boolean code = writeValue(writeChar, data);
        BleLog.log(context, characteristicName + "：" + (code ? "成功" : "失败"));
        setNotification(notifyChar, true);
        return writePending;
    }

    public final synchronized void enqueueWrite(Object item) {
        // Only one GATT operation may be outstanding, so a write is issued directly only when the
        // queue is empty and nothing is pending.
        if (writeQueue.isEmpty() && !writePending) {
            doWrite(item);
        } else {
            writeQueue.add(item);
        }
    }

    /**
     * 发现设备的蓝牙服务
     *
     * @return 表示是否发现蓝牙服务
     */
    public final boolean discoverServices() {
        // The discovery timeout is armed for the poll interval before discovery starts; only a
        // successful onServicesDiscovered removes it.
        if (gatt == null) {
            BleLog.log(context, "设备MAC地址：" + address + "，无法发现蓝牙服务");
            return false;
        }
        if (!bluetoothAdapter.isEnabled()) {
            callback.onBluetoothDisabled();
            return false;
        }
        BleLog.log(context, "设备MAC地址：" + address + "，正在尝试第" + retryCount + "次发现蓝牙服务");
        callback.postDelayed(discoverTimeoutTask, BleConfig.getPollInterval());
        return gatt.discoverServices();
    }

    /**
     * Called after onWriteFinished cleared the flag, this writes the next queued item; an empty
     * queue leaves the sender idle so the next enqueueWrite writes directly.
     */
    public final synchronized void processQueue() {
        if (writePending) {
            writePending = !writeQueue.isEmpty();
        }
        if (writeQueue.isEmpty() || writePending) {
            return;
        }
        doWrite(writeQueue.poll());
    }

    public final synchronized void onWriteFinished() {
        // Write status is not checked, so a failed write also releases the next item.
        writePending = false;
        processQueue();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The address comes from the gatt given to the callback, not the address field.
        String address = "";
        if (gatt != null) {
            BluetoothDevice device = gatt.getDevice();
            if (device != null) {
                address = device.getAddress();
            }
        }
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (characteristic == null) {
            return;
        }
        byte[] b = characteristic.getValue();
        if (b == null || b.length == 0) {
            return;
        }
        // Each byte becomes two uppercase hex digits; for example bytes 0x0A and -1 give "0AFF",
        // as Formatter adds 256 to a negative byte for %X.
        StringBuilder builder = new StringBuilder(b.length);
        for (byte byteChar : b) {
            builder.append(String.format("%02X", byteChar));
        }
        String value = builder.toString();
        BleLog.log(context, "血糖仪反馈的数据：" + value);
        callback.onDataReceived(address, value);
        // A reply also counts as a finished operation and releases the next queued write.
        onWriteFinished();
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        onWriteFinished();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String name = "";
        String address = "";
        if (gatt != null) {
            BluetoothDevice device = gatt.getDevice();
            if (device != null) {
                name = device.getName();
                address = device.getAddress();
            }
        }
        String statusString;
        // Used only in the log line below.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            statusString = "已连接成功";
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            statusString = "已断开连接";
        } else {
            statusString = "未知" + newState;
        }
        BleLog.log(context, "设备名称：" + name + "，MAC地址：" + address + "，连接状态：" + statusString + "，oldState=" + status + "，newState=" + newState + "，connected=" + BluetoothProfile.STATE_CONNECTED + "，disconnected=" + BluetoothProfile.STATE_DISCONNECTED);
        // All pending tasks are removed first; discoverServices then arms its own timeout.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // show connected, need to discover services.
            callback.removeCallbacks(reconnectTask);
            callback.removeCallbacks(connectTimeoutTask);
            callback.removeCallbacks(discoverTimeoutTask);
            discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // show disconnected.
            writePending = false;
            // Queued writes are dropped and the gatt is closed and cleared, so a later connect
            // opens a new link instead of reusing this one.
            writeQueue.clear();
            if (this.gatt != null) {
                this.gatt.close();
                this.gatt = null;
            }
            callback.onDisconnected(address);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        onWriteFinished();
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        String name = "";
        String address = "";
        if (gatt != null) {
            BluetoothDevice device = gatt.getDevice();
            if (device != null) {
                name = device.getName();
                address = device.getAddress();
            }
        }
        String statusString;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            statusString = "成功";
        } else {
            statusString = "失败";
        }
        BleLog.log(context, "设备名称：" + name + "，MAC地址：" + address + "，发现蓝牙服务：" + statusString);
        // On failure the GATT cache is refreshed and discoverTimeoutTask stays armed, so discovery
        // is tried again until the retry limit.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            refreshGatt(gatt);
        } else {
            // Removing the timeout first stops a retry from starting after the services were
            // found.
            callback.removeCallbacks(discoverTimeoutTask);
            callback.onServicesDiscovered(address);
        }
    }
}
