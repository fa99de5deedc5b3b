/*
 * Logs in against users created on CloudServer. A correct password must open home and store the
 * server's user id as the logged-in user in UserDao. A wrong password must leave the login screen
 * in place and show the server's toast.
 */
package com.cyvara.cloud.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.database.dao.UserDao;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.LoginActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;

public class LoginTest extends AppTestBase {

    @Test
    public void loginSavesTheUserAndOpensHome() throws Exception {
        String phone = newPhone();
        String userId = server.createUser(phone, "abc123", "张三");
        MainActivity home = login(phone, "abc123");
        assertTrue(home != null);
        assertEquals(userId, UserDao.getInstance().getLoginUserId());
        // "Remember password" was left unticked, so no password is stored.
        assertNull(UserDao.getInstance().getLoginUser().getPassword());
    }

    @Test
    public void wrongPasswordKeepsTheScreenWithTheServersMessage() throws Exception {
        String phone = newPhone();
        server.createUser(phone, "abc123", "李四");
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.login_account_et, phone);
        type(login, R.id.login_password_et, "wrong1");
        ((CheckBox) login.findViewById(R.id.is_agree_privacy_policy_cb)).setChecked(true);
        click(login, R.id.login_btn);
        waitFor("the server's message", () -> lastToast() != null);
        // Nothing was started, so the app stayed on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The toast text doubles as the assertion message and must contain the Chinese word for
        // password.
        assertTrue(lastToast(), lastToast().contains("密码"));
    }
}
