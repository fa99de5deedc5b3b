/*
 * Drives the About screen against CloudServer. When a version check finds a newer build, the app
 * downloads its APK into app storage, posts a notification on its download channel and, after the
 * unknown-sources grant, hands the installer a content Uri. When the server's version equals the
 * installed one, the screen reports the latest version. The guide and help entries load their
 * pages in a WebView. The @After step puts the server back at version 1 and turns StrictMode's
 * file-Uri death off again, so settings made in one test don't carry into the next.
 */
package com.cyvara.cloud.patient.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.AboutActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.dialog.TextDialog;

/** About and app update, the guide and help pages. */
public class AboutTest extends AppTestBase {

    @After
    public void oldVersion() {
        server.setVersion(1, "1.0", null);
        StrictMode.disableDeathOnFileUriExposure();
    }

    /**
     * Each caller starts from the same place: a fresh logged-in user, the third home tab, then its
     * About entry.
     */
    private AboutActivity about() throws Exception {
        MainActivity home = newUserAtHome(newPhone());
        click(home, R.id.main_tab3);
        click(home, R.id.about_tv);
        return (AboutActivity) next(home);
    }

    private static String label(Activity about) {
        return text(about, R.id.check_app_version_tv);
    }

    /**
     * Waits for a TextDialog to be showing, then presses its confirm button; both the download
     * prompt and the install prompt go through here.
     */
    private static void confirm() {
        waitFor("the dialog", TextDialog::isInstanceShowing);
        tap(TextDialog.getInstance().requireView().findViewById(R.id.confirm_btn));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // The content is arbitrary bytes; only their arrival unchanged is checked. The temp file's
        // name carries through to apk/<name> under the external files dir.
        Path apk = Files.createTempFile("patient-2.0.0", ".apk");
        Files.write(apk, "PK new version 2.0.0".getBytes());
        server.setVersion(2, "2.0.0", apk);
        // Storage is reported mounted before the check, since the download is expected under
        // getExternalFilesDir(null).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bindDownloadService();
        AboutActivity about = about();
        assertTrue(text(about, R.id.curr_app_version_tv).contains("1.0.0"));

        // The first tap only checks; the second tap, made once the label reports a newer version,
        // starts the update.
        click(about, R.id.check_app_version_fl);
        waitFor("a newer version", () -> about.getString(R.string.have_new_version).equals(label(about)));
        click(about, R.id.check_app_version_fl);
        confirm();
        File file = new File(about.getExternalFilesDir(null), "apk/" + apk.getFileName());
        waitFor("the update dialog", () -> TextDialog.isInstanceShowing() && about.getString(R.string.new_version_update)
                .equals(text(TextDialog.getInstance().requireView(), R.id.title)));
        // Byte-for-byte equality shows the download wrote the server's whole file under the
        // expected name.
        assertArrayEquals(Files.readAllBytes(apk), Files.readAllBytes(file.toPath()));
        NotificationManager notifications = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("nova_patient_download_channelId", shadowOf(notifications).getAllNotifications().get(0).getChannelId());

        StrictMode.enableDeathOnFileUriExposure(); // as Android does for an app that targets 24 or more
        confirm();
        // Android O+: the unknown-sources grant is asked for first, in the system settings.
        while (shadowOf(about).getNextStartedActivityForResult() != null) {
            // the screens started before
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the settings request has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The permission is granted before RESULT_OK is delivered, so that the app goes on to
        // launch the installer.
        shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(about).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(about).getNextStartedActivity();
        install.prepareToLeaveProcess(about); // what Android runs as the intent leaves: a file:// Uri dies here
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only a content scheme survives prepareToLeaveProcess under the StrictMode setting made
        // above.
        assertEquals(ContentResolver.SCHEME_CONTENT, install.getData().getScheme());
        // Reading through the ContentResolver proves the Uri resolves to the downloaded file's
        // bytes.
        try (InputStream in = about.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void sameVersionIsTheLatest() throws Exception {
        server.setVersion(1, "1.0.0", null);
        AboutActivity about = about();
        click(about, R.id.check_app_version_fl);
        waitFor("the answer", () -> about.getString(R.string.it_is_the_latest_version).equals(label(about)));
    }

    @Test
    public void guideAndHelpPagesStayInTheWebView() throws Exception {
        AboutActivity about = open(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        click(about, R.id.use_guide_fl);
        WebView guide = next(about).findViewById(R.id.webview);
        // The guide and help pages come from different hosts and ports, so each URL is compared in
        // full.
        assertEquals("https://203.0.113.10:8081/app/page/index.html", shadowOf(guide).getLastLoadedUrl());
        click(about, R.id.help_fl);
        WebView help = next(about).findViewById(R.id.webview);
        assertEquals("https://portal.example:443/cloud_pat/files/html/pages/about.html", shadowOf(help).getLastLoadedUrl());
        // shouldOverrideUrlLoading returns true and the link then appears as the last loaded URL,
        // which shows that links open in this WebView.
        assertTrue(shadowOf(help).getWebViewClient().shouldOverrideUrlLoading(help, "https://portal.example/faq.html"));
        assertEquals("https://portal.example/faq.html", shadowOf(help).getLastLoadedUrl());
    }
}
