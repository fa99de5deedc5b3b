/*
 * Starts the app from the package's launch intent, as a launcher would, and checks that this opens
 * the splash screen. It then advances 1.1 seconds of main-looper time and returns the screen the
 * splash opened. With no user that screen is login; after newUserAtHome has left an auto-login
 * user it is home.
 */
package com.cyvara.cloud.patient.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.mvp.ui.activity.LoginActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.SplashActivity;

/** The launcher's splash runs its animation to the end and routes to login or home. */
public class StartTest extends AppTestBase {

    private static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is read from the launch component, so a different launcher activity fails the
        // splash assertion below.
        Activity splash = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertEquals(SplashActivity.class, splash.getClass());
        // 1100 ms is the time the splash is given to finish; a longer splash would need a larger
        // figure here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return next(splash);
    }

    @Test
    public void startWithNoRememberedUserShowsLogin() throws Exception {
        assertEquals(LoginActivity.class, start().getClass());
    }

    @Test
    public void startWithAnAutoLoginUserGoesHome() throws Exception {
        newUserAtHome(newPhone());
        assertEquals(MainActivity.class, start().getClass());
    }
}
