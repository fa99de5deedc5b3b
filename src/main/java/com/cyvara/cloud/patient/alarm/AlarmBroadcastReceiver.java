/*
 * Handles the app's alarm broadcast for blood glucose measurement reminders. onReceive reads the
 * alarm's extras, posts a high-priority notification that opens MainActivity, and then updates the
 * alarm. A one-shot alarm is marked closed in AlarmRemindDao. Everyday, weekday and weekend alarms
 * are rebuilt as an entity and handed to AlarmScheduler for their next firing.
 */
package com.cyvara.cloud.patient.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;

import androidx.core.app.NotificationManagerCompat;

import app.alarm.AlarmScheduler;
import app.database.dao.AlarmRemindDao;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * onReceive ignores any intent whose action differs from this string, so the sender must set
     * exactly this action.
     */
    public static String getAction() {
        return "com.cyvara.cloud.patient.alarm.AlarmBroadcastReceiver";
    }

    /**
     * alarmId doubles as the notification id, so each alarm gets its own notification and a repeat
     * firing replaces the earlier one.
     */
    public final void showNotification(Context context, int alarmId) {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // The builder below posts to this channel; from Android O a notification without one is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("viva_cloud_patient_channelId",
                    context.getString(R.string.blood_glucose_measure_remind), NotificationManager.IMPORTANCE_HIGH));
        }

        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 and no flags; the tap and full-screen actions both open MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        NotificationCompat.Builder aBuilder = new NotificationCompat.Builder(context, "viva_cloud_patient_channelId");//通过builder设置通知的属性
        aBuilder.setTicker(context.getString(R.string.blood_glucose_measure_remind));//滚动显示的文本
        aBuilder.setContentTitle(context.getString(R.string.blood_glucose_measure_remind));//通知的标题
        aBuilder.setContentText(context.getString(R.string.it_is_time_to_blood_glucose_measure));//通知内容
        aBuilder.setWhen(System.currentTimeMillis());//通知产生的时间
        aBuilder.setShowWhen(true);
        aBuilder.setAutoCancel(true);//点击后自动消失
        aBuilder.setContentIntent(pendingIntent);//添加点击事件
        aBuilder.setSmallIcon(R.mipmap.ic_icon);//设置小图标
        (aBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_icon))).setFullScreenIntent(pendingIntent, true);//设置大图标及全屏意图
        aBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // Priority governs how prominently the notification shows on versions before channels;
        // from O the channel's IMPORTANCE_HIGH applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            aBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            aBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);// 锁屏最低android5.0
        }
        final Notification notification = aBuilder.build();//生成Notification对象

        notificationManager.notify(alarmId, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !intent.getAction().equals(getAction())) {
            return;
        }

        // -1 marks a missing extra; userId and cacheStatus are passed along but not required.
        final int alarmId = intent.getIntExtra("id", -1);
        final String userId = intent.getStringExtra("userId");
        final int status = intent.getIntExtra("status", -1);
        final int cacheStatus = intent.getIntExtra("cacheStatus", -1);
        final int type = intent.getIntExtra("type", -1);
        final long alarmTime = intent.getLongExtra("alarmTime", -1);

        // All four checked extras must be present. For example, an intent without alarmTime gets
        // -1 and shows nothing.
        if (alarmId != -1 && status != -1 && type != -1 && alarmTime != -1) {
            showNotification(context, alarmId);

            // 判断闹钟的类型
            switch (type) {
                // A one-shot alarm is closed after firing so it no longer shows as active.
                case AlarmRemindEntity.AlarmType.ONLY_ONCE:
                    AlarmRemindDao.getInstance().updateStatus(alarmId, AlarmRemindEntity.AlarmStatus.CLOSE);
                    break;
                case AlarmRemindEntity.AlarmType.EVERYDAY:
                case AlarmRemindEntity.AlarmType.WEEKDAY:
                case AlarmRemindEntity.AlarmType.WEEKEND:
                    // Repeating alarms are rebuilt from the extras and rescheduled. Any other type
                    // value still shows the notification but leaves the alarm unchanged.
                    AlarmScheduler.rescheduleAlarm(new AlarmRemindEntity(alarmId, userId, status, cacheStatus, type, alarmTime, 0L));
                    break;
            }


        }


    }
}
