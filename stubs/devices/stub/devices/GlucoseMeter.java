package stub.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * DEVICE STAND-IN, not app code: the BLE glucose meter, for tests and the start, on Robolectric's Bluetooth shadows.
 * It advertises its SN (manufacturer data after company id FFFF), accepts the GATT connection (service 0003cdd0,
 * write cdd2, notify cdd1 + CCCD) and answers each command frame of jobs.md section 3 from the readings it holds:
 * frames 7B 01 20 01 10 CMD OP LEN(2) payload CRC16/MODBUS(4 nibble bytes, low byte first) 7D, sent in 20-byte
 * notifications, only while notifications are enabled. GATT callbacks reach the app asynchronously, as on a phone.
 */
public class GlucoseMeter extends BluetoothGattCallback implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    static final UUID SERVICE = UUID.fromString("0003cdd0-0000-1000-8000-00805f9b0131");
    static final UUID WRITE = UUID.fromString("0003cdd2-0000-1000-8000-00805f9b0131");
    static final UUID NOTIFY = UUID.fromString("0003cdd1-0000-1000-8000-00805f9b0131");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** A stored reading: time on the meter's clock, value in the meter's unit. */
    public static class Reading {
        public final long time;
        public final float value;

        public Reading(long time, float value) {
            this.time = time;
            this.value = value;
        }
    }

    public final String mac;
    /** 13 characters, as the meter reports it (the app keeps the last 11). */
    public final String sn;
    public boolean mgdl;
    public final List<Reading> history = new ArrayList<>();
    /** The last real-time reading until the app acknowledges it. */
    public Reading pending;
    /** Meter clock minus phone clock; set by the app's set-time command. */
    public long clockOffset;

    private final Handler air = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyChar;
    private boolean notifying;

    public GlucoseMeter(String mac, String sn) {
        this.mac = mac;
        this.sn = sn;
    }

    /** Switches the phone's Bluetooth (LE) on and starts advertising. */
    public GlucoseMeter start() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = application.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("BGM");
        shadowOf(device).setGattConnectionInterceptor(this);
        byte[] name = sn.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(new byte[]{2, 1, 6, (byte) (name.length + 3), (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, 0, 7);
        ad.write(name, 0, name.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(ad.toByteArray()), -60, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        air.post(() -> {
            for (ScanCallback callback : scanner.getScanCallbacks()) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        });
        return this;
    }

    /** The user measures: status frames, then the reading, pushed if connected; kept for the get-real-time command. */
    public void measure(float value) {
        Reading reading = new Reading(System.currentTimeMillis() + clockOffset, value);
        history.add(reading);
        pending = reading;
        air.post(() -> {
            for (int status : new int[]{0x11, 0x22, 0x33}) {
                send(0x12, 0x66, status, 0, 0, 0, 0);
            }
            sendReading(reading);
        });
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        this.gatt = gatt;
        app = shadow.getGattCallback();
        shadow.setGattCallback(this);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifyChar = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyChar);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifyChar);
        notifying = false;
        air.post(() -> shadow.notifyConnection(mac));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        air.post(() -> app.onConnectionStateChange(g, status, newState));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        air.post(() -> app.onServicesDiscovered(g, status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        if (CCCD.equals(descriptor.getUuid())) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }
        air.post(() -> app.onDescriptorWrite(g, descriptor, status));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        byte[] frame = characteristic.getValue().clone();
        air.post(() -> app.onCharacteristicWrite(g, characteristic, status));
        if (WRITE.equals(characteristic.getUuid())) {
            air.post(() -> answer(frame));
        }
    }

    /** A frame with a bad start, end or CRC gets no answer. */
    void answer(byte[] f) {
        int n = f.length;
        if (n < 14 || f[0] != 0x7B || f[n - 1] != 0x7D
                || crc(Arrays.copyOfRange(f, 1, n - 5)) != (f[n - 3] << 12 | f[n - 2] << 8 | f[n - 5] << 4 | f[n - 4])) {
            return;
        }
        int cmd = f[5] & 0xFF;
        int op = f[6] & 0xFF;
        if (cmd == 0x77) {
            byte[] s = sn.getBytes(StandardCharsets.US_ASCII);
            int[] payload = new int[3 + s.length];
            for (int i = 0; i < s.length; i++) {
                payload[3 + i] = s[i];
            }
            send(0x77, 0xAA, payload);
        } else if (cmd == 0xAA) {
            send(0xAA, 0xAA, mgdl ? 0x11 : 0x22);
        } else if (cmd == 0x44 && n == 20) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(2000 + f[9], f[10] - 1, f[11], f[12], f[13], f[14]);
            clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
            send(0x44, 0x99, 0x11);
        } else if (cmd == 0x12 && op == 0x55 && pending != null) {
            sendReading(pending);
        } else if (cmd == 0x12 && op == 0x99) {
            pending = null;
        } else if (cmd == 0x56) {
            pending = null;
            send(0x56, 0x99, 0x11);
        } else if (cmd == 0xDD) {
            for (Reading r : history) {
                int[] t = time(r.time);
                int raw = raw(r.value);
                send(0xDD, 0xAA, t[0], t[1], t[2], t[3], t[4], raw / 100, raw % 100, 0x00, 0x11);
            }
            send(0xD1, 0x66);
        } else if (cmd == 0x55) {
            history.clear();
            send(0x55, 0x99, 0x11);
        }
    }

    void sendReading(Reading r) {
        int raw = raw(r.value);
        send(0x12, 0x66, 0x44, raw / 100, raw % 100, 0x11, 0);
        send(0x44, 0xAA, time(r.time));
    }

    int raw(float value) {
        return Math.round(mgdl ? value : value * 10);
    }

    static int[] time(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    static int crc(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    /** Frames a reply and notifies it in 20-byte pieces, if the app is connected and listening. */
    void send(int cmd, int op, int... payload) {
        if (gatt == null || !notifying || !((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected()) {
            return;
        }
        byte[] frame = frame(cmd, op, payload);
        int n = frame.length;
        for (int i = 0; i < n; i += 20) {
            byte[] piece = Arrays.copyOfRange(frame, i, Math.min(n, i + 20));
            notifyChar.setValue(piece);
            app.onCharacteristicChanged(gatt, notifyChar, piece);
        }
    }

    /** A reply frame as the meter sends it. */
    public static byte[] frame(int cmd, int op, int... payload) {
        byte[] body = new byte[8 + payload.length];
        body[0] = 0x01;
        body[1] = 0x20;
        body[2] = 0x01;
        body[3] = 0x10;
        body[4] = (byte) cmd;
        body[5] = (byte) op;
        body[6] = (byte) (payload.length >> 8);
        body[7] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            body[8 + i] = (byte) payload[i];
        }
        int crc = crc(body);
        byte[] frame = new byte[body.length + 6];
        frame[0] = 0x7B;
        System.arraycopy(body, 0, frame, 1, body.length);
        int n = frame.length;
        frame[n - 5] = (byte) (crc >> 4 & 0xF);
        frame[n - 4] = (byte) (crc & 0xF);
        frame[n - 3] = (byte) (crc >> 12 & 0xF);
        frame[n - 2] = (byte) (crc >> 8 & 0xF);
        frame[n - 1] = 0x7D;
        return frame;
    }
}
