/*
 * Robolectric tests that push system events through the app and then wait for a visible effect.
 * Screen-off and screen-on broadcasts toggle BaseApplication's loading flag. A Wi-Fi broadcast
 * leads to a version check, a download and the update dialog. The test screen's button clicks move
 * its progress view. An uncaught exception leaves a crash report file and is also handed to the
 * previous handler. The tests share `server` from AppTestBase, and the @After method puts its
 * version back after each test.
 */
package com.cyvara.cloud.patient.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.LoginActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.TestActivity;
import com.cyvara.cloud.patient.mvp.ui.dialog.TextDialog;
import com.cyvara.cloud.patient.receiver.WifiBroadcastReceiver;
import com.cyvara.cloud.patient.utils.CrashHandler;
import com.weltario.lbaseframework.BaseApplication;

/** The screen and Wi-Fi receivers, the test screen, the crash handler. */
public class BackgroundTest extends AppTestBase {

    @After
    public void oldVersion() {
        // Runs after every test, so a later test starts against version 1 again rather than the
        // 3.0.0 set in the Wi-Fi test.
        server.setVersion(1, "1.0", null);
    }

    @Test
    public void screenOffSetsLoadingAndScreenOnClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        open(LoginActivity.class, new Intent(app, LoginActivity.class));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // waitFor polls, so the flag may be set on a later pass of the looper rather than during
        // sendBroadcast itself.
        waitFor("loading", BaseApplication::isLoading);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitFor("not loading", () -> !BaseApplication.isLoading());
    }

    @Test
    public void wifiWithTheMeterConnectedChecksTheVersion() throws Exception {
        newUserAtHome(newPhone());
        Path apk = Files.createTempFile("patient-3.0.0", ".apk");
        Files.write(apk, "PK new version 3.0.0".getBytes());
        server.setVersion(3, "3.0.0", apk);
        // The download target lies under getExternalFilesDir, so external storage is marked as
        // mounted before the receiver runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bindDownloadService();
        Application app = RuntimeEnvironment.getApplication();
        // A connected network of TYPE_WIFI is what the receiver finds in EXTRA_NETWORK_INFO; a
        // mobile or disconnected state would not match this case.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        // Android makes the manifest's receiver for each broadcast it is sent (Robolectric only does so for intent filters).
        new WifiBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        File file = new File(app.getExternalFilesDir(null), "apk/" + apk.getFileName());
        // Only once the update dialog shows are the bytes compared, so the saved file must hold
        // exactly what the server was given.
        waitFor("the update dialog", TextDialog::isInstanceShowing);
        assertArrayEquals(Files.readAllBytes(apk), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void testScreenShowsTheCircleProgress() {
        TestActivity screen = open(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        assertTrue(screen.progressView.isShown());
        // Two clicks must leave the view at progress 4 of a maximum of 33.
        click(screen, R.id.btn);
        click(screen, R.id.btn);
        assertEquals(4, screen.progressView.progress);
        assertEquals(33, screen.progressView.maxProgress);
    }

    @Test
    public void uncaughtExceptionLeavesACrashFile() throws Exception {
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        // Swaps in a recording handler for the one CrashHandler passes crashes on to. The list is
        // copy-on-write because the crashing thread adds to it and the test thread reads it.
        CrashHandler.getInstance().mDefaultHandler = (crashed, e) -> passedOn.add(e);
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("崩溃测试");
        });
        thread.start();
        // An uncaught handler runs on the dying thread before it ends, so after join the handler
        // has been called; the file may still appear later, hence waitFor.
        thread.join();
        // A match needs the header line followed directly, on the next line, by the exception's
        // toString with its message.
        waitFor("the crash file", () -> CrashHandler.getInstance().getCrashReport().stream()
                .anyMatch(file -> read(file).contains("----------异常信息如下----------\njava.lang.IllegalStateException: 崩溃测试")));
        assertEquals("the crash goes on to the handler before", 1, passedOn.size());
    }

    /**
     * An unreadable or vanished report yields "" and simply fails the match, instead of throwing
     * out of the polling lambda.
     */
    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Path.of(file)));
        } catch (IOException e) {
            return "";
        }
    }
}
