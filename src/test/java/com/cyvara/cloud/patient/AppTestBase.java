package com.cyvara.cloud.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.database.AppDatabase;
import app.database.dao.UserDao;

import com.cyvara.cloud.patient.mvp.ui.activity.LoginActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.push.RabbitmqManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stub.server.CloudServer;

/** Runs the app under Robolectric against the stand-in server (on 127.0.0.1:443, see stubs/hosts), as a user works it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static CloudServer server;
    private static Runnable serverStop;
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    /** Singletons that outlive one test's Application. */
    private static final String[][] SINGLETONS = {
            {"app.database.AppDatabase", "instance"}, {"app.database.AppDatabase", "database"},
            {"app.database.dao.UserDao", "instance"},
            {"app.database.dao.AlarmRemindDao", "instance"}, {"ble.client.BleClient", "instance"},
            {"ble.sdk.BleManager", "mInstance"}, {"app.ble.BleManager", "mInstance"},
            {"com.cyvara.cloud.patient.push.RabbitmqManager", "instance"}, {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"com.cyvara.cloud.patient.mvp.ui.dialog.TextDialog", "instance"},
            {"com.cyvara.cloud.patient.mvp.ui.dialog.ButtonDialog", "instance"},
            {"com.cyvara.cloud.patient.mvp.ui.dialog.PrivacyPolicyDialog", "instance"},
            {"com.weltario.lbaseframework.mvp.ui.dialog.LoadingDialog", "instance"},
    };

    @Before
    public void startServer() throws Exception {
        // A test with other shadows runs in another class loader, with a server of its own: the one
        // running stops before this loader's (re)starts.
        Runnable running = (Runnable) System.getProperties().get("stub.server.stop");
        if (server == null || running != serverStop) {
            if (running != null) {
                running.run();
            }
            server = CloudServer.start(443);
            serverStop = server::stop;
            System.getProperties().put("stub.server.stop", serverStop);
        }
        resetSingletons();
    }

    @After
    public void resetApp() throws Exception {
        // MyApplication swaps ActivityThread's Instrumentation (PersonalInfoActivity.installInstrumentation);
        // Robolectric's own one ends the test.
        Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        ReflectionHelpers.setField(thread, "mInstrumentation", InstrumentationRegistry.getInstrumentation());
        // Each test's Application chains its crash handlers onto the default it finds: the next one
        // starts from none, as a new process does, not from this test's.
        Thread.setDefaultUncaughtExceptionHandler(null);
        resetSingletons();
    }

    /** Also before each test: a late request thread of an earlier test may have reopened its database. */
    private static void resetSingletons() {
        AppDatabase.closeDatabase();
        RabbitmqManager push = ReflectionHelpers.getStaticField(RabbitmqManager.class, "instance");
        if (push != null) {
            push.stop();
        }
        for (String[] singleton : SINGLETONS) {
            try {
                ReflectionHelpers.setStaticField(Class.forName(singleton[0]), singleton[1], null);
            } catch (RuntimeException | ClassNotFoundException ignored) {
                // not loaded in this test
            }
        }
    }

    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet());
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen the given one started, opened as Android would (null when none). */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static Activity waitForNext(Activity from) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor("a new screen from " + from.getClass().getSimpleName(), () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue("clickable " + screen.getResources().getResourceEntryName(id), view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** Logs in through LoginActivity as a user does and returns the home screen it opens. */
    protected static MainActivity login(String phone, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.login_account_et, phone);
        type(login, R.id.login_password_et, password);
        ((CheckBox) login.findViewById(R.id.is_agree_privacy_policy_cb)).setChecked(true);
        click(login, R.id.login_btn);
        return (MainActivity) waitForNext(login);
    }

    /** A new account at the server, logged in; returns the home screen. */
    protected static MainActivity newUserAtHome(String phone) throws Exception {
        server.createUser(phone, "abc123", "用户" + phone.substring(7));
        return login(phone, "abc123");
    }

    private static android.os.IBinder downloadService;

    /** Android binds FileDownloader's service (its own process, which outlives a test's app); Robolectric needs its binder. */
    protected static void bindDownloadService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class);
        if (downloadService == null) {
            downloadService = Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class,
                    intent).create().get().onBind(intent);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), downloadService);
    }

    /** One call to the stand-in server, with the access token (none when null); its whole reply. */
    protected static JsonObject post(String path, String token, String body) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL("https://cloud-server.example/cloud_pat/api/" + path).openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        call.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        if (token != null) {
            call.setRequestProperty("Access-Token", token);
        }
        try (OutputStream out = call.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** One call to the stand-in server as the logged-in user, which must succeed; the reply's data. */
    protected static JsonElement api(String path, String body) throws Exception {
        JsonObject reply = post(path, UserDao.getInstance().getAutoLoginUser().getAccessToken(), body);
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply.get("data");
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view, depth first from `root` itself, that matches (null when none). */
    protected static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    protected static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    protected static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** `screen` has finished: Android hands its result to `to`. */
    protected static void handResult(Activity screen, Activity to) {
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the screen with its back button and hands its result to the screen below. */
    protected static void backTo(Activity screen, Activity below) {
        click(screen, R.id.titlebar_back_btn);
        handResult(screen, below);
    }

    // ---- screens, as Android moves between them

    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();

    private ActivityController<?> lifecycle(Activity screen) {
        return controllers.computeIfAbsent(screen, s -> ReflectionHelpers.callConstructor(ActivityController.class,
                ClassParameter.from(Activity.class, s), ClassParameter.from(Intent.class, s.getIntent())));
    }

    /** Clicks the control on `from` and opens the screen it starts; `from` goes to the background. */
    protected Activity enter(Activity from, int control) throws Exception {
        return enter(from, from.findViewById(control));
    }

    protected Activity enter(Activity from, View control) throws Exception {
        tap(control);
        ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
        waitFor("a screen from " + from.getClass().getSimpleName(),
                () -> (sent[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        shadowOf(from).getNextStartedActivity();
        Activity to = open(Class.forName(sent[0].intent.getComponent().getClassName()).asSubclass(Activity.class), sent[0].intent);
        lifecycle(from).pause().stop();
        requests.put(to, sent[0]);
        return to;
    }

    /** `screen` has finished: `under` gets its result and comes to the front again. */
    protected void backToFront(Activity under, Activity screen) {
        assertTrue(screen.isFinishing());
        ShadowActivity.IntentForResult sent = requests.remove(screen);
        lifecycle(under).restart();
        if (sent != null && sent.requestCode >= 0) {
            shadowOf(under).callOnActivityResult(sent.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        lifecycle(under).resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger goes down at (x0, y0), makes `moves` even moves `moveMs` apart to (x1, y1) and lifts there at `upMs`. */
    protected static void swipe(View view, float x0, float y0, float x1, float y1, int moves, long moveMs, long upMs) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= moves; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * moveMs, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / moves, y0 + (y1 - y0) * i / moves, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + upMs, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
