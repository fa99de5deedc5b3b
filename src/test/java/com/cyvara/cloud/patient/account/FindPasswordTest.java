/*
 * Creates a user on CloudServer and opens the forgot-password screen from login. It enters the SMS
 * code the server recorded for that phone, sets a new password and waits for the screen to close.
 * Logging in with the new password must then reach home.
 */
package com.cyvara.cloud.patient.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.FindPasswordActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.LoginActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;

/** Reset a forgotten password with the SMS code, then log in with the new one. */
public class FindPasswordTest extends AppTestBase {

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() throws Exception {
        String phone = newPhone();
        server.createUser(phone, "abc123", "王五");
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.forget_password_tv);
        FindPasswordActivity find = (FindPasswordActivity) next(login);

        type(find, R.id.account_et, phone);
        click(find, R.id.get_verifycode_btn);
        // A disabled send button marks the request as done; only after that is the server's last
        // code for the phone read.
        waitFor("the SMS code", () -> !find.getVerifyCodeBtn.isEnabled());
        type(find, R.id.verify_code_et, server.lastSmsCode(phone));
        type(find, R.id.password_et, "new456");
        type(find, R.id.confirm_password_et, "new456");
        ((CheckBox) find.findViewById(R.id.is_agree_privacy_policy_cb)).setChecked(true);
        click(find, R.id.confirm_btn);
        // The screen finishing is the sign that the reset succeeded; the login that follows uses
        // only the new password.
        waitFor("the reset to finish", find::isFinishing);

        assertEquals(MainActivity.class, login(phone, "new456").getClass());
    }
}
