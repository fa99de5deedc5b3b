/*
 * Checks the privacy-policy dialog on the login screen. With no remembered user, it shows as soon
 * as the screen opens. Its clickable span opens the policy page, and disagree leaves the consent
 * box unticked. Pressing login without consent raises the dialog again, where agree ticks the box.
 */
package com.cyvara.cloud.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.LoginActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.UserPrivacyPolicyActivity;
import com.cyvara.cloud.patient.mvp.ui.dialog.PrivacyPolicyDialog;

/** The policy dialog's answers set the consent box; its link opens the policy page. */
public class PrivacyPolicyTest extends AppTestBase {

    /**
     * Finds the dialog by its tag and fails if it isn't showing. It returns the dialog window's
     * decor view, because the dialog's buttons are there rather than in the activity's layout.
     */
    private static View dialog(LoginActivity login) {
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) login.getSupportFragmentManager().findFragmentByTag(PrivacyPolicyDialog.TAG);
        assertTrue("policy dialog shown", dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void dialogAnswersSetTheBoxAndItsLinkOpensThePolicy() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        CheckBox consent = login.findViewById(R.id.is_agree_privacy_policy_cb);
        // No remembered user: the dialog is up at once. Its link opens the policy page.
        TextView text = dialog(login).findViewById(R.id.content_tv);
        Spanned spanned = (Spanned) text.getText();
        // The first ClickableSpan in the content text is taken as the policy link; calling its
        // onClick does what a tap on it would.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals(UserPrivacyPolicyActivity.class, next(login).getClass());
        tap(dialog(login).findViewById(R.id.disagree_btn));
        assertFalse(consent.isChecked());

        // Logging in without consent asks again; agreeing checks the box.
        type(login, R.id.login_account_et, newPhone());
        type(login, R.id.login_password_et, "abc123");
        // An unregistered phone is enough here, because the missing consent stops the login and
        // raises the dialog.
        click(login, R.id.login_btn);
        tap(dialog(login).findViewById(R.id.agree_btn));
        assertTrue(consent.isChecked());
    }
}
