/*
 * Shows and updates one status-bar notification for a version-update download. The constructor
 * posts the first notification and keeps its builder. showProgress and showStatus then change that
 * same builder and re-post under the shared notificationId, so each call replaces what is shown,
 * and cancel removes it. Progress posts are silenced, while status posts alert again.
 */
package app.update.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.utils.MathUtil;

import java.text.DecimalFormat;

/**
 * 通过状态栏显示出版本更新下载情况
 */
public class UpdateNotifier {

    public NotificationManager notificationManager;

    public NotificationCompat.Builder builder;

    /**
     * Drawn once per process and shared by all instances, so every notifier in the process posts
     * to, and cancels, the same notification.
     */
    public static final int notificationId = MathUtil.randomInt();

    public String appName = "";

    public UpdateNotifier(Context context,String message) {
        appName = context.getString(R.string.app_name);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 on; creating a channel again with an existing id keeps
        // the importance and sound it was first given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("nova_patient_download_channelId", "版本更新通知", NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        builder = new NotificationCompat.Builder(context,"nova_patient_download_channelId");

        builder.setTicker(appName);
        builder.setContentTitle(appName);
        builder.setContentText(message);
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSmallIcon(R.mipmap.ic_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_icon));
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        // This first post alerts with the default vibration, sound and lights set just above.
        notificationManager.notify(notificationId, builder.build());
    }

    public static UpdateNotifier create(Context context,String message) {
        return new UpdateNotifier( context, message);
    }

    public final String formatProgress(long total, long current) {
        // Example: formatProgress(2048, 1024) gives "1.0KB/2.0KB", with the current amount first.
        return formatSize ( current ) + "/" + formatSize ( total );
    }

    public final String formatSize(float size) {
        final String unit;
        // Picks the largest unit that keeps the value at or above 1, then prints one decimal: 1536
        // gives 1536/1024 = "1.5KB", 500 gives "500.0B", and 1048576 gives "1.0MB".
        if (size >= 0 && size < 1024) {
            unit = "B";
        } else if (size >= 1024 && size < 1024 * 1024) {
            size = size / 1024;
            unit = "KB";
        } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
            size = size / (1024 * 1024);
            unit = "MB";
        } else if (size >= 1024 * 1024 * 1024) {
            size = size / (1024 * 1024 * 1024);
            unit = "GB";
        }else{
            unit = null;
        }
        DecimalFormat format = new DecimalFormat("#0.0");
        return format.format(size) + unit;
    }

    public void cancel() {
        notificationManager.cancel(notificationId);
    }

    public void showProgress(String msg, int max, int current, boolean indeterminate) {
        // The title carries the message plus the formatted progress, and the content text is
        // cleared so only the title and bar show.
        builder.setContentTitle(msg + " " + formatProgress(max, current));
        builder.setContentText("");
        builder.setProgress(max, current, indeterminate);
        // Clearing vibration, sound, lights and defaults, together with setOnlyAlertOnce, keeps
        // each repeated progress post from alerting.
        builder.setVibrate(null);
        builder.setSound(null);
        builder.setLights(Color.BLUE, 0, 0);
        builder.setDefaults(0);
        builder.setOnlyAlertOnce(true);
        notificationManager.notify(notificationId, builder.build());
    }

    public void showStatus(String status, boolean indeterminate) {
        builder.setContentTitle(appName);
        builder.setContentText(status);
        // Shows a full bar of 100 out of 100; setOnlyAlertOnce(false) and the restored defaults
        // let this status post alert again after the silent progress updates.
        builder.setProgress(100, 100, indeterminate);
        builder.setOnlyAlertOnce(false);
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        notificationManager.notify(notificationId, builder.build());
    }

}
