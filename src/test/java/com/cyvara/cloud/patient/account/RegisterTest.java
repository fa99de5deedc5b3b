/*
 * Covers registration from the login screen against CloudServer. The main path reads the captcha
 * and SMS codes the server issued. It checks the captcha refresh, the resend countdown and the
 * toast for mismatched passwords, then hands the result back to login, which fills in the phone
 * and logs in. A wrong picture code must show the server's message in a dialog, clear the field,
 * keep the send button enabled and issue no SMS.
 */
package com.cyvara.cloud.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.LoginActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.RegisterActivity;

/** Register with the captcha and SMS code the server issued, back to login, then log in. */
public class RegisterTest extends AppTestBase {

    @Test
    public void registerWithTheIssuedCodesThenLogIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.register_tv);
        // The request is peeked before next() runs, because its intent is needed later to hand the
        // result back.
        ShadowActivity.IntentForResult asked = shadowOf(login).peekNextStartedActivityForResult();
        RegisterActivity register = (RegisterActivity) next(login);
        waitFor("the captcha image", () -> register.picCodeIv.getDrawable() != null);
        // The server keys captchas by the app's client id; tapping the image must make it issue a
        // different code.
        String first = server.captchaCode(MyApplication.getClientId());
        click(register, R.id.image_pic_code);
        waitFor("a new captcha", () -> !first.equals(server.captchaCode(MyApplication.getClientId())));

        String phone = newPhone();
        type(register, R.id.account_et, phone);
        type(register, R.id.pic_verify_code_et, server.captchaCode(MyApplication.getClientId()));
        click(register, R.id.get_verifycode_btn);
        TextView sendCode = register.findViewById(R.id.get_verifycode_btn);
        waitFor("the SMS code", () -> !sendCode.isEnabled());
        // After two seconds of main-looper time the label must read 58s, which pins both the
        // countdown's start and its step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("58s", sendCode.getText().toString());

        type(register, R.id.verify_code_et, server.lastSmsCode(phone));
        type(register, R.id.password_et, "pass789");
        // The confirmation differs by one character, so the app shows the mismatch toast, whose
        // exact text is checked.
        type(register, R.id.confirm_password_et, "pass788");
        click(register, R.id.confirm_btn);
        assertEquals("两次输入的密码不一致", lastToast());
        type(register, R.id.confirm_password_et, "pass789");
        click(register, R.id.confirm_btn);
        waitFor("register to finish", register::isFinishing);
        // The register screen's result code and intent are delivered to login by hand, using the
        // original request intent.
        shadowOf(login).receiveResult(asked.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(phone, text(login, R.id.login_account_et));

        type(login, R.id.login_password_et, "pass789");
        ((CheckBox) login.findViewById(R.id.is_agree_privacy_policy_cb)).setChecked(true);
        click(login, R.id.login_btn);
        assertEquals(MainActivity.class, waitForNext(login).getClass());
    }

    @Test
    public void aWrongPictureCodeShowsTheServersMessageAndSendsNoSms() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        waitFor("the captcha image", () -> register.picCodeIv.getDrawable() != null);
        String phone = newPhone();
        type(register, R.id.account_et, phone);
        // The server won't match this code, so it answers with its error.
        type(register, R.id.pic_verify_code_et, "0000");
        click(register, R.id.get_verifycode_btn);
        ArrayList<View> shown = new ArrayList<>();
        // The message is searched for by text in the latest dialog's views, because it appears in
        // a dialog rather than a toast, and the dialog may not exist on the first polls.
        waitFor("the server's message", () -> {
            if (ShadowDialog.getLatestDialog() != null) {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "图形验证码错误", View.FIND_VIEWS_WITH_TEXT);
            }
            return !shown.isEmpty();
        });
        // Exactly one view holds the text, so the message is shown once.
        assertEquals(1, shown.size());
        assertEquals("", register.picVerifyCodeEt.getText().toString());
        assertTrue(register.getVerifyCodeBtn.isEnabled());
        // A null last code means no SMS was issued for this phone.
        assertNull(server.lastSmsCode(phone));
    }
}
