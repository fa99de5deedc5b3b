/*
 * Exercises the jobs on the profile ("my") tab. Each test gets a new user at home through openMy,
 * which keeps the phone and the home screen in fields for later steps. The test then works a
 * screen through simulated taps, swipes, dialogs and pickers, and checks the outcome in up to
 * three places: what the screen shows, the user that UserDao has stored, and the server's copy
 * read through api. Robolectric draws no frames, delivers no child results and grants no
 * permissions on its own. So frames draws the window for a second, returnTo hands a finished
 * screen's result back, allow grants the last permission request, and drag and pick turn wheel
 * pickers by whole rows.
 */
package com.cyvara.cloud.patient.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import app.database.dao.AlarmRemindDao;
import app.database.dao.UserDao;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.AboutActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AlarmRemindActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.DrugPlanActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.GluArchivesActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.LoginActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MyAttentionMainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MyDeviceActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.PersonalInfoActivity;

import stub.devices.FakeCamera;

/** The profile jobs, from home after login, tab "my". */
public class ProfileTest extends AppTestBase {

    /**
     * Set by openMy; tests read phone to log in again and home to start screens from or return to.
     */
    private String phone;
    private MainActivity home;

    /** Home after login, on the "my" tab. */
    private MainActivity openMy() throws Exception {
        // A new user per call, so each test's profile, archive and server data start from a fresh
        // account.
        phone = newPhone();
        home = newUserAtHome(phone);
        click(home, R.id.main_tab3);
        return home;
    }

    private PersonalInfoActivity openPersonalInfo() throws Exception {
        click(openMy(), R.id.my_ll);
        // The personal info screen is the activity that home starts in answer to the tap.
        return (PersonalInfoActivity) next(home);
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pullDown(View view) {
        float x = view.getWidth() / 2f;
        // Starts 10 px below the top, so the pull begins at the head of the list, and travels 600
        // px down.
        swipe(view, x, 10, x, 610, 20, 20, 420);
        // Draws a second of frames so that the spinner's move animation runs before the hook below
        // is called.
        frames(view);
        // Robolectric runs the spinner's move animation itself and never calls View.onAnimationEnd, where
        // SwipeRefreshLayout's spinner tells it the pull is done; Android would.
        View spinner = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
    }

    /** Waits for the child screen to finish and hands its result to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // Waits until the child is finishing, so its result is already set when it is handed to
        // the parent.
        waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        handResult(child, parent);
    }

    /** The user taps "allow" on the system's permission dialog. */
    private static void allow(Activity screen) {
        // Takes the latest permission request, grants every permission it named, then reports a
        // granted result to the screen and idles the looper so the screen's reaction runs.
        ShadowActivity.PermissionsRequest r = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        screen.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View inDialog(FragmentActivity screen, String tag, int id) {
        // The dialog fragment is looked up by its tag; an unknown tag gives null and fails with a
        // NullPointerException on getDialog.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }

    private static void clickInDialog(FragmentActivity screen, String tag, int id) {
        tap(inDialog(screen, tag, id));
    }

    /** Drags the wheel by the given number of rows (positive: back towards its first item) and lets it settle. */
    private static void drag(AbstractWheelPicker wheel, int rows) {
        // The row height comes from the picker's itemHeight method, so the finger moves rows ×
        // height pixels; for example, 3 rows at 40 px ends 120 px below the middle.
        int row = ReflectionHelpers.callInstanceMethod(wheel, "itemHeight");
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, to = y + rows * row;
        swipe(wheel, x, y, x, to, 1, 500, 1500);
        frames(wheel);
    }

    /** A second of the display drawing the view's window: Robolectric draws no frames, and scrolls and view animations advance as they are drawn. */
    private static void frames(View view) {
        View window = view.getRootView();
        // One canvas the size of the window is reused for every frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Frames at 0, 16, … 992 ms: 63 draws and 1008 ms of looper time.
        for (int ms = 0; ms < 1000; ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** Turns the first wheel of the open picker by the given rows and confirms. */
    private static void pick(FragmentActivity screen, int rows) {
        // The sheet is the root view of the dialog's confirm button, and the first
        // AbstractWheelPicker that find meets in it is the wheel that gets turned.
        View sheet = inDialog(screen, "WheelPickerDialogFragment", R.id.right_tv).getRootView();
        drag(find(sheet, AbstractWheelPicker.class), rows);
        clickInDialog(screen, "WheelPickerDialogFragment", R.id.right_tv);
    }

    /** The logged-in user as the server holds it (asked with the app's own access token). */
    private static JsonObject serverUser() throws Exception {
        // The server's copy is the last of the places each profile change is checked, after the
        // screen and UserDao.
        return api("user/infomation", "{}").getAsJsonObject();
    }

    @Test
    public void pullToRefreshReloadsTheUserFromTheServer() throws Exception {
        openMy();
        // Meanwhile, on another phone of the same user: a new name, a reminder and a bound meter.
        server.registerDevice("GM2024000123", "00:11:22:33:44:55", "血糖仪");
        // These changes go straight to the server, so only the pull to refresh can bring them into
        // the app.
        api("device/bind", "{\"sn\":\"GM2024000123\"}");
        // The new reminder's id is kept so the test can check that it is stored locally after the
        // refresh.
        int alarmId = api("alarm/addAlarm", "{\"status\":1,\"type\":1,\"alarmTime\":28800000}").getAsJsonObject().get("id").getAsInt();
        api("outpatient/updateInfo", "{\"name\":\"赵六\"}");
        View my = home.myFragment.requireView();
        // The refresh must bring in all three changes: the name on screen and in UserDao, the
        // reminder in AlarmRemindDao and as one scheduled alarm, and the meter as the app's
        // Bluetooth device.
        pullDown(my.findViewById(R.id.swiperefreshlayout));
        TextView name = my.findViewById(R.id.name_tv);
        waitFor("the new name", () -> name.getText().toString().equals("赵六"));
        assertEquals("赵六", UserDao.getInstance().getAutoLoginUser().getName());
        assertTrue(AlarmRemindDao.getInstance().queryIds(1, 1).contains(alarmId));
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        waitFor("the reminder set", () -> shadowOf(alarms).getScheduledAlarms().size() == 1);
        assertEquals("00:11:22:33:44:55", MyApplication.getBluetoothDevice().getMac());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        openMy();
        // Each row's view id is paired with the activity its click must start.
        Object[][] rows = {{R.id.my_device_tv, MyDeviceActivity.class}, {R.id.my_archive_tv, GluArchivesActivity.class},
                {R.id.alarm_remind_tv, AlarmRemindActivity.class}, {R.id.my_attention_tv, MyAttentionMainActivity.class},
                {R.id.tvDrugPlan, DrugPlanActivity.class}, {R.id.about_tv, AboutActivity.class}};
        // getNextStartedActivity consumes each started intent, so the loop checks one start per
        // click, in order.
        for (Object[] row : rows) {
            click(home, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void changeName() throws Exception {
        PersonalInfoActivity info = openPersonalInfo();
        click(info, R.id.name_fl);
        Activity name = next(info);
        type(name, R.id.name_et, "王五");
        click(name, R.id.confirm_btn);
        returnTo(info, name);
        assertEquals("王五", text(info, R.id.name_tv));
        assertEquals("王五", UserDao.getInstance().getAutoLoginUser().getName());
        assertEquals("王五", serverUser().get("name").getAsString());
    }

    @Test
    public void changeGender() throws Exception {
        PersonalInfoActivity info = openPersonalInfo();
        click(info, R.id.gender_fl);
        // The dialog's second button is "female", which the app stores and sends as gender 2.
        clickInDialog(info, "ButtonDialog", R.id.item_2_btn);
        waitFor("the new gender", () -> text(info, R.id.gender_tv).equals(info.getString(R.string.female)));
        assertEquals(2, UserDao.getInstance().getAutoLoginUser().getGender());
        assertEquals(2, serverUser().get("gender").getAsInt());
    }

    @Test
    public void changeBirthday() throws Exception {
        PersonalInfoActivity info = openPersonalInfo();
        click(info, R.id.birthday_fl);
        // Thirty rows back on the first wheel moves the picker's starting date, today, back thirty
        // years, which is the date expected below.
        pick(info, 30);
        String expected = LocalDate.now().minusYears(30).toString();
        waitFor("the new birthday", () -> text(info, R.id.birthday_tv).equals(expected));
        assertEquals(expected, UserDao.getInstance().getAutoLoginUser().getBirthday());
        assertEquals(expected, serverUser().get("birthday").getAsString());
    }

    @Test
    public void aBirthdayInTheFutureIsSavedAsToday() throws Exception {
        PersonalInfoActivity info = openPersonalInfo();
        click(info, R.id.birthday_fl);
        // Two rows forward would give a date after today; the app saves today instead, both on
        // screen and on the server.
        pick(info, -2);
        String today = LocalDate.now().toString();
        waitFor("today as the birthday", () -> text(info, R.id.birthday_tv).equals(today));
        assertEquals(today, serverUser().get("birthday").getAsString());
    }

    @Test
    public void typeServiceCode() throws Exception {
        PersonalInfoActivity info = openPersonalInfo();
        click(info, R.id.service_code_fl);
        Activity code = next(info);
        type(code, R.id.invitation_code_et, "DOC1234");
        click(code, R.id.confirm_btn);
        returnTo(info, code);
        assertEquals("DOC1234", text(info, R.id.service_code_tv));
        assertEquals("DOC1234", UserDao.getInstance().getAutoLoginUser().getInvitationCode());
        assertEquals("DOC1234", serverUser().get("invitationCode").getAsString());
    }

    @Test
    @Config(shadows = {FakeCamera.class, FakeCamera.PreviewSurface.class})
    public void scanServiceCode() throws Exception {
        // ZXing renders the text into a 240×240 bit matrix, which is copied pixel by pixel into a
        // black-and-white bitmap for the fake camera to show.
        BitMatrix qr = new QRCodeWriter().encode("SC-2024-77", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setPixel(x, y, qr.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The picture is set before the scan starts, so the camera shows it from its first
        // preview.
        FakeCamera.show(image);
        PersonalInfoActivity info = openPersonalInfo();
        click(info, R.id.service_code_scan_tv);
        // The scan tap asks for a permission first; the capture screen starts only after allow.
        allow(info);
        Activity capture = next(info);
        returnTo(info, capture);
        waitFor("the scanned code", () -> text(info, R.id.service_code_tv).equals("SC-2024-77"));
        assertEquals("SC-2024-77", UserDao.getInstance().getAutoLoginUser().getInvitationCode());
        assertEquals("SC-2024-77", serverUser().get("invitationCode").getAsString());
    }

    @Test
    public void uploadAvatarFromAlbum() throws Exception {
        // A 1200×1600 picture, in 3:4 proportion, is written to the cache directory as the album's
        // photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        BufferedImage picture = new BufferedImage(1200, 1600, BufferedImage.TYPE_INT_RGB);
        picture.getGraphics().fillRect(100, 100, 600, 600);
        ImageIO.write(picture, "png", photo);
        PersonalInfoActivity info = openPersonalInfo();
        click(info, R.id.avatar_fl);
        clickInDialog(info, "ButtonDialog", R.id.item_2_btn);
        allow(info);
        // Choosing "album" in the avatar dialog must start an ACTION_PICK intent.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries the file's URI, as if the user had chosen that photo.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload finishes when the stored user gets a logo path, and the server must report
        // the same path.
        waitFor("the uploaded avatar", () -> UserDao.getInstance().getAutoLoginUser().getLogo() != null);
        String logo = UserDao.getInstance().getAutoLoginUser().getLogo();
        assertEquals(logo, serverUser().get("logo").getAsString());
        BufferedImage uploaded = ImageIO.read(new URL("https://cloud.example/cloud_pat" + logo));
        // The server holds a 300×400 image, a quarter of each side of the photo and still 3:4.
        assertEquals(300, uploaded.getWidth());
        assertEquals(400, uploaded.getHeight());
        // Back on "my", Glide shows the new avatar from the server.
        click(info, R.id.titlebar_back_btn);
        returnTo(home, info);
        ImageView avatar = home.myFragment.requireView().findViewById(R.id.avatar_iv);
        // Only the aspect ratio is checked, because Glide may scale the bitmap to fit the view.
        waitFor("the avatar from the server", () -> avatar.getDrawable() instanceof BitmapDrawable
                && isThreeByFour(((BitmapDrawable) avatar.getDrawable()).getBitmap()));
    }

    private static boolean isThreeByFour(Bitmap bitmap) {
        // Compares cross products to avoid division; 300×400 gives 300 × 4 = 1200 and 400 × 3 =
        // 1200.
        return bitmap.getWidth() * 4 == bitmap.getHeight() * 3;
    }

    @Test
    public void changePhoneWithSmsCode() throws Exception {
        PersonalInfoActivity info = openPersonalInfo();
        click(info, R.id.phone_fl);
        Activity modify = next(info);
        String newPhone = newPhone();
        type(modify, R.id.phone_et, newPhone);
        click(modify, R.id.get_verifycode_btn);
        waitFor("the SMS code", () -> server.lastSmsCode(newPhone) != null);
        // An SMS code may begin with a zero: the server's one is changed to such a code.
        String code = "0" + server.lastSmsCode(newPhone).substring(1);
        ((java.util.Map<String, String[]>) ReflectionHelpers.getField(server, "codes")).get("phone:" + newPhone)[0] = code;
        // The code is typed with its leading zero, which has to reach the server unchanged for the
        // check to pass.
        type(modify, R.id.verify_code_et, code);
        click(modify, R.id.confirm_btn);
        // A phone change sends the user back to login, with the new number stored as the login
        // account and still working with the old password.
        assertTrue(waitForNext(modify) instanceof LoginActivity);
        assertEquals(newPhone, UserDao.getLoginAccount());
        assertNotNull(login(newPhone, "abc123"));
    }

    /** Personal info, "modify password": old, new and the new one again, then confirm. */
    private Activity changePassword(String old, String password, String again) throws Exception {
        PersonalInfoActivity info = openPersonalInfo();
        click(info, R.id.modify_pwd_fl);
        Activity modify = next(info);
        type(modify, R.id.original_password_et, old);
        type(modify, R.id.new_password_et, password);
        type(modify, R.id.confirm_password_et, again);
        click(modify, R.id.confirm_btn);
        return modify;
    }

    @Test
    public void changePasswordThenLogInWithIt() throws Exception {
        Activity modify = changePassword("abc123", "xyz789", "xyz789");
        // A password change also ends at the login screen, where the new password must work.
        assertTrue(waitForNext(modify) instanceof LoginActivity);
        assertNotNull(login(phone, "xyz789"));
    }

    @Test
    public void newPasswordMustMatchItsRepeat() throws Exception {
        Activity modify = changePassword("abc123", "xyz789", "xyz788");
        // A mismatch is caught on the screen itself: a toast appears and, after a second of looper
        // time, no new screen has started.
        assertEquals(modify.getString(R.string.twice_password_are_inconsistent), lastToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(modify).getNextStartedActivity());
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        Activity modify = changePassword("abc999", "xyz789", "xyz789");
        // A wrong old password is refused by the server; its message is shown as a toast and the
        // screen stays open.
        waitFor("the server's message", () -> "原密码错误".equals(lastToast()));
        assertFalse(modify.isFinishing());
    }

    @Test
    public void saveTheArchiveAndReadItBack() throws Exception {
        click(openMy(), R.id.my_archive_tv);
        Activity archive = next(home);
        // A new user's archive shows "0 cm" for height, which marks the screen as loaded.
        waitFor("the archive", () -> text(archive, R.id.height_tv).equals("0 cm"));
        click(archive, R.id.type_fl);
        // Negative rows turn a wheel away from its first item: 1 row on type gives type 2
        // diabetes, 5 rows back on date gives five years ago, and −172 and −65 move height and
        // weight up from their zero starts.
        pick((FragmentActivity) archive, -1);
        click(archive, R.id.date_fl);
        pick((FragmentActivity) archive, 5);
        click(archive, R.id.height_fl);
        pick((FragmentActivity) archive, -172);
        click(archive, R.id.weight_fl);
        pick((FragmentActivity) archive, -65);
        click(archive, R.id.titlebar_right_tv);
        // Saving finishes the screen; the archive is then opened again from home to read the
        // values back.
        waitFor("the saved archive", archive::isFinishing);

        click(home, R.id.my_archive_tv);
        Activity again = next(home);
        waitFor("the archive read back", () -> text(again, R.id.height_tv).equals("172 cm"));
        assertEquals(again.getString(R.string.type_2_diabetes_mellitus), text(again, R.id.type_tv));
        assertEquals(LocalDate.now().minusYears(5).toString(), text(again, R.id.date_tv));
        assertEquals("65 kg", text(again, R.id.weight_tv));
        // The server stores the chosen diabetes type as 2.
        assertEquals(2, api("outpatient/getMyArchives", "{}").getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void anIncompleteArchiveIsNotSaved() throws Exception {
        click(openMy(), R.id.my_archive_tv);
        Activity archive = next(home);
        waitFor("the archive", () -> text(archive, R.id.height_tv).equals("0 cm"));
        click(archive, R.id.titlebar_right_tv);
        // With no field chosen, saving only shows a toast and keeps the screen open.
        assertEquals(archive.getString(R.string.incomplete_information), lastToast());
        assertFalse(archive.isFinishing());
    }
}
