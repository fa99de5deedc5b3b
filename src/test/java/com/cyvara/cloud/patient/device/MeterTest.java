/*
 * Robolectric tests for the glucose meter, played by a GlucoseMeter stub that advertises the
 * serial and MAC derived from this instance's phone. Two tests bind the meter, one by searching
 * and entering the last five serial characters, one by a QR label shown to FakeCamera. Others
 * connect and check that live and history readings reach `server` and the 24 h view, with one
 * batch upload for the sync. One test feeds GlucoseDataParser hand-built frames directly. Static
 * helpers turn frames into hex, read the server's readings as JSON and answer the serial-number
 * dialog.
 */
package com.cyvara.cloud.patient.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MyDeviceActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.SearchAddDeviceActivity;
import com.cyvara.cloud.patient.mvp.ui.dialog.TextDialog;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;

import glucose.ble.sdk.core.device.ResponseCallback;
import glucose.parse.GlucoseDataParser;
import stub.devices.FakeCamera;
import stub.devices.GlucoseMeter;

/** The BLE meter (stubs/devices GlucoseMeter) found, bound, connected, read and synced. */
public class MeterTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own phone and, from
     * it, its own serial and MAC.
     */
    String phone = newPhone();
    /**
     * Example: for phone "13812345678" the serial is "GM10812345678", and sn.substring(2) gives
     * the 11-character number "10812345678" that is registered, bound and reported.
     */
    String sn = "GM10" + phone.substring(2); // the meter says 13 characters, the app binds the last 11
    /**
     * Uses the phone's last six digits in pairs: "13812345678" gives "C4:7F:51:23:45:78".
     */
    String mac = "C4:7F:51:" + phone.substring(5, 7) + ":" + phone.substring(7, 9) + ":" + phone.substring(9);

    @Before
    public void phoneAllowsBluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        // Scanning needs the location and Bluetooth scan/connect permissions granted, and the GPS
        // provider on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void bindBySearchConnectAndALiveReadingReachesTheServerThenUnbind() throws Exception {
        // The server knows the device by the 11-character number, the one the app binds.
        server.registerDevice(sn.substring(2), mac, "血糖仪G1");
        MainActivity home = newUserAtHome(phone);
        GlucoseMeter meter = new GlucoseMeter(mac, sn).start();
        click(home, R.id.device_ib);
        // A controller is kept so the screen can be paused while the search screen runs and
        // resumed after, as Android would do.
        ActivityController<MyDeviceActivity> screen = Robolectric.buildActivity(MyDeviceActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        MyDeviceActivity mine = screen.get();
        waitFor("the unbound screen", () -> mine.findViewById(R.id.search_bind_device_btn).getVisibility() == View.VISIBLE);

        click(mine, R.id.search_bind_device_btn);
        // peek leaves the intent queued for next(mine); `asked` is kept as the request that the
        // result is later matched to.
        Intent asked = shadowOf(mine).peekNextStartedActivity();
        screen.pause();
        SearchAddDeviceActivity search = (SearchAddDeviceActivity) next(mine);
        RecyclerView list = search.findViewById(R.id.listview);
        waitFor("the meter in the list", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // "12345" is not the serial's tail, so the first try must end in the wrong-serial toast
        // and the dialog must be answered again.
        answerSnDialog("12345");
        assertEquals(search.getString(R.string.the_device_sn_serial_number_you_entered_is_incorrect), lastToast());
        list.getChildAt(0).performClick();
        // The last five of the 13 characters: "GM10812345678".substring(8) is "45678".
        answerSnDialog(sn.substring(8));
        waitFor("the bind", search::isFinishing);
        // The search screen's result is delivered by hand, because the controller's pause and
        // resume calls do not deliver activity results.
        shadowOf(mine).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        screen.resume();
        assertEquals(mine.getString(R.string.sn_colon_format, sn.substring(2)), text(mine.findViewById(R.id.device_sn_or_mac_tv)));

        click(mine, R.id.connect_device_btn);
        waitFor("the connection", () -> mine.findViewById(R.id.device_select_ib).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // SN, unit, time, real-time request
        meter.measure(6.5f);
        waitFor("the reading at the server", () -> server.readingsOf(phone).contains("6.5"));
        assertEquals(1, readings(phone).size());
        JsonObject reading = readings(phone).get(0).getAsJsonObject();
        // The test expects method 1 and the bound 11-character number on every reading that comes
        // from the meter.
        assertEquals(1, reading.get("method").getAsInt());
        assertEquals(sn.substring(2), reading.get("deviceNo").getAsString());
        meter.measure(35.0f); // above the meter's range: saved as the high sign, without a value
        waitFor("the second reading", () -> readings(phone).size() == 2);
        JsonObject high = readings(phone).get(1).getAsJsonObject();
        // The test expects flag 4 on a reading above the meter's range.
        assertEquals(4, high.get("unusual").getAsInt());
        assertEquals("no value sent: the server keeps its limit", 33.3f, high.get("value").getAsFloat(), 0.001f);

        click(mine, R.id.unbind_device_btn);
        // Unbinding must clear the app's Bluetooth device, and the unbound layout with its search
        // button must show again.
        waitFor("the unbind", () -> MyApplication.getBluetoothDevice() == null);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.search_bind_device_btn).getVisibility());
    }

    @Test
    @Config(shadows = {FakeCamera.class, FakeCamera.PreviewSurface.class})
    public void bindByScanningTheMetersBarcode() throws Exception {
        server.registerDevice(sn.substring(2), mac, "血糖仪G1");
        // The QR code holds the full 13-character serial, and it is drawn pixel by pixel, black
        // for set modules, into the bitmap FakeCamera shows.
        BitMatrix bars = new MultiFormatWriter().encode(sn, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap label = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                label.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        FakeCamera.show(label);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = newUserAtHome(phone);
        click(home, R.id.device_ib);
        ActivityController<MyDeviceActivity> screen = Robolectric.buildActivity(MyDeviceActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        MyDeviceActivity mine = screen.get();
        waitFor("the unbound screen", () -> mine.findViewById(R.id.titlebar_add_btn).getVisibility() == View.VISIBLE);
        click(mine, R.id.titlebar_add_btn);
        Intent asked = shadowOf(mine).peekNextStartedActivity();
        screen.pause();
        Activity capture = next(mine);
        // The capture screen finishes once it has decoded the label; its result is then handed to
        // MyDeviceActivity.
        waitFor("the barcode read", capture::isFinishing);
        shadowOf(mine).receiveResult(asked, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        screen.resume();
        waitFor("the bound meter", () -> MyApplication.getBluetoothDevice() != null);
        assertEquals(mine.getString(R.string.sn_colon_format, sn.substring(2)), text(mine.findViewById(R.id.device_sn_or_mac_tv)));
    }

    @Test
    public void syncUploadsTheMetersHistoryInOneBatchAndItShowsInThe24hView() throws Exception {
        server.registerDevice(sn.substring(2), mac, "血糖仪G1");
        // The account and binding are made directly at the server, so login alone leads to a
        // connection without any search.
        server.createUser(phone, "abc123", "王五");
        server.bindDevice(phone, sn.substring(2));
        GlucoseMeter meter = new GlucoseMeter(mac, sn).start();
        long now = System.currentTimeMillis();
        // Three history readings at 3, 2 and 1 hour ago, with values 5.2, 8.9 and 12.4.
        meter.history.add(new GlucoseMeter.Reading(now - 3 * 3600_000L, 5.2f));
        meter.history.add(new GlucoseMeter.Reading(now - 2 * 3600_000L, 8.9f));
        meter.history.add(new GlucoseMeter.Reading(now - 3600_000L, 12.4f));

        MainActivity home = login(phone, "abc123");
        View sync = home.findViewById(R.id.sync_history_data_tv);
        waitFor("the meter connected", () -> sync.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        meter.measure(35.0f); // above the meter's range: the high sign, sent without a value
        ViewGroup dayList = home.findViewById(R.id.glu_detail_list_ll);
        waitFor("the sign in the 24 h view", () -> dayList.getChildCount() == 1
                && text(dayList.getChildAt(0).findViewById(R.id.glu_value_tv)).startsWith(home.getString(R.string.high_sign)));
        meter.measure(6.6f); // live readings carry seconds; the history gives both again, to the minute
        waitFor("a later reading in the 24 h view", () -> dayList.getChildCount() == 2);
        Activity add = enter(home, R.id.glu_add_btn); // another screen, opened and closed first
        click(add, R.id.titlebar_back_btn);
        backToFront(home, add);
        // Counts are taken before the sync, so the asserts compare increments: one more batch
        // upload and no more single adds.
        int batches = server.calls("glu/uploadGluRecords"), singles = server.calls("glu/add");
        click(home, R.id.sync_history_data_tv);
        // Five is three history readings plus the two live ones counted once; if the history's
        // copies of the live readings were not matched to them, the count would reach seven.
        waitFor("the history at the server, the live readings once", () -> readings(phone).size() == 5);
        assertEquals(batches + 1, server.calls("glu/uploadGluRecords"));
        assertEquals(singles, server.calls("glu/add"));
        waitFor("the 24 h view", () -> dayList.getChildCount() == 5);
        for (JsonElement e : readings(phone)) {
            assertEquals(1, e.getAsJsonObject().get("method").getAsInt());
            assertEquals(sn.substring(2), e.getAsJsonObject().get("deviceNo").getAsString());
        }
    }

    @Test
    public void aHistoryRecordCutShortIsIgnoredAndTheOthersGoOn() {
        // Builds a complete history-record frame, then keeps only its first 14 bytes (28 hex
        // characters, two per byte) and appends one more byte.
        String cut = hex(GlucoseMeter.frame(0xDD, 0xAA, 26, 12, 16, 6, 0, 0, 89, 0, 0x11));
        cut = cut.substring(0, 28) + "7D"; // the record lost its value, flags and checksum
        // The reply has a full record, the cut one, another full record, and a closing frame, all
        // as one hex string, the form parseResponse takes.
        String reply = hex(GlucoseMeter.frame(0xDD, 0xAA, 26, 12, 16, 5, 0, 0, 52, 0, 0x11)) + cut
                + hex(GlucoseMeter.frame(0xDD, 0xAA, 26, 12, 16, 7, 0, 1, 24, 0, 0x11)) + hex(GlucoseMeter.frame(0xD1, 0x66));
        List<Float> values = new ArrayList<>();
        // A one-element array, because the anonymous callback cannot assign a local variable.
        int[] command = {0};
        new GlucoseDataParser().parseResponse(mac, reply, new ResponseCallback() {
            public void onDeviceSn(String address, String sn) {}
            public void onUnit(String address, String unit) {}
            public void onFlag(String address, int flag) {}
            public void onAlarm(String address, int type, boolean measuring) {}
            public void onEntities(String address, List<BaseGlucoseEntity> entities, int c) {
                entities.forEach(e -> values.add(e.getValue()));
                command[0] = c;
            }
        });
        assertEquals(7, command[0]);
        // Only the two whole records come through, in order; the cut record is dropped without
        // stopping the parse.
        assertEquals(List.of(5.2f, 12.4f), values);
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            // Formatter prints a negative byte unsigned, so -35 becomes "DD" and every byte gives
            // exactly two characters.
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }

    static JsonArray readings(String phone) {
        // readingsOf returns the readings as a JSON array in text form.
        return JsonParser.parseString(server.readingsOf(phone)).getAsJsonArray();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void answerSnDialog(String lastFive) {
        // Idling first lets the dialog be shown so getInstance has a view; idling after lets the
        // confirm's work run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = TextDialog.getInstance().getView();
        ((TextView) dialog.findViewById(R.id.edit_text)).setText(lastFive);
        dialog.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
