/*
 * Picks the alarm and HTML-parsing calls that fit the running Android version; setAlarm gets the
 * AlarmManager from the application instance.
 */
package com.cyvara.cloud.patient.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.cyvara.cloud.patient.MyApplication;

/**
 * Calls whose form depends on the Android version.
 */
public class VersionCompatibilityUtil {

    /**
     * A wake-up alarm at triggerAtMillis, exact where the system allows it, also in idle mode.
     */
    public static void setAlarm(long triggerAtMillis, PendingIntent operation) {
        AlarmManager am = (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // From Android 12, when exact alarms are not allowed, an inexact alarm that still runs in
        // idle mode is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6 the exact alarm may also fire in idle mode.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        } else {
            // Older versions have no idle mode, so a plain exact alarm is enough.
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        }
    }

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Legacy mode keeps the block spacing of the one-argument call used below Android 7.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
