/*
 * Checks how a session ends, starting from the personal info screen. A user logout must open
 * login, finish home and this screen, clear auto-login, make the old token fail at the server, and
 * cancel the scheduled reminder and the push connection. Server-side expiry is driven through
 * expireTokens, and the gender change supplies the next authenticated call: with true that call
 * must send the app to login; with false the stored access token must change and the change must
 * still show.
 */
package com.cyvara.cloud.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;


import app.database.dao.UserDao;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.LoginActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.PersonalInfoActivity;
import com.cyvara.cloud.patient.push.RabbitmqManager;

/** Log out from the personal info screen; the forced logout on 1001, the token refresh on 1000. */
public class LogoutTest extends AppTestBase {

    /**
     * The cast fails the test if anything other than the personal info screen opened.
     */
    private static PersonalInfoActivity personalInfo(MainActivity home) throws Exception {
        click(home, R.id.main_tab3);
        click(home, R.id.my_ll);
        return (PersonalInfoActivity) next(home);
    }

    /** Picks "male" in the gender dialog, a call with the access token. */
    private static void changeGender(PersonalInfoActivity info) {
        click(info, R.id.gender_fl);
        // The gender dialog is taken as the first fragment, so this relies on no other fragment
        // being attached.
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().getFragments().get(0);
        View male = dialog.getDialog().getWindow().getDecorView().findViewById(R.id.item_1_btn);
        male.performClick();
        // Runs the click's posted work, so the request is sent before the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutCancelsAlarmsStopsPushClearsAutoLoginAndShowsLogin() throws Exception {
        String phone = newPhone();
        server.createUser(phone, "abc123", "赵六");
        // A daily 08:00 reminder the server hands out with the user at login.
        String token = post("login", null, "{\"hisId\":\"" + phone + "\",\"password\":\"abc123\"}")
                .getAsJsonObject("data").get("accessToken").getAsString();
        // alarmTime is in milliseconds from midnight: 28800000 / 3600000 = 8, so 08:00. Type 1 is
        // daily and status 1 is on. The reminder is added through the API before the app logs in.
        post("alarm/addAlarm", token, "{\"status\":1,\"type\":1,\"alarmTime\":28800000}");
        MainActivity home = login(phone, "abc123");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Push state is read from RabbitmqManager's private connection field. Waiting for both
        // conditions keeps the logout from running before the login's work has finished.
        waitFor("the reminder scheduled and push connected", () -> alarms.getScheduledAlarms().size() == 1
                && ReflectionHelpers.getField(RabbitmqManager.getInstance(), "connection") != null);

        // The token is kept before logout so the server can be asked afterwards whether it still
        // accepts it.
        String session = UserDao.getInstance().getLoginUser().getAccessToken();
        PersonalInfoActivity info = personalInfo(home);
        click(info, R.id.logout_btn);
        assertEquals(LoginActivity.class, waitForNext(info).getClass());
        assertTrue("home and this screen closed", home.isFinishing() && info.isFinishing());
        assertEquals(0, UserDao.getInstance().getLoginUser().getIsAutoLogin());
        // The old token, used on a user call after logout, must come back with code 1000.
        assertEquals("session ended at the server", 1000, post("user/infomation", session, "{}").get("code").getAsInt());
        waitFor("the reminder cancelled and push stopped", () -> alarms.getScheduledAlarms().isEmpty()
                && ReflectionHelpers.getField(RabbitmqManager.getInstance(), "connection") == null);
    }

    @Test
    public void aDeadSessionForcesLogout() throws Exception {
        String phone = newPhone();
        PersonalInfoActivity info = personalInfo(newUserAtHome(phone));
        // With true, the next authenticated call, here the gender change, must send the app to
        // login.
        server.expireTokens(phone, true);
        changeGender(info);
        assertEquals(LoginActivity.class, waitForNext(info).getClass());
    }

    @Test
    public void aStaleAccessTokenIsRefreshedAndTheCallGoesOn() throws Exception {
        String phone = newPhone();
        PersonalInfoActivity info = personalInfo(newUserAtHome(phone));
        String stale = UserDao.getInstance().getLoginUser().getAccessToken();
        // With false, the call must go through after the app obtains a new access token, which the
        // final assertion checks.
        server.expireTokens(phone, false);
        changeGender(info);
        waitFor("the gender shown", () -> info.genderText.getText().toString().equals(info.getString(R.string.male)));
        assertNotEquals(stale, UserDao.getInstance().getLoginUser().getAccessToken());
    }
}
