/*
 * Registers, cancels and re-registers system alarms for reminder entities, each delivered as a
 * broadcast to AlarmBroadcastReceiver. setAlarm and cancelAlarm build an Intent with the same
 * component and action, and both use the entity id as the PendingIntent request code, so the id
 * alone finds an alarm that was set. The reschedule methods cancel and then set again on a new
 * background thread, with a 250 ms pause between the two steps.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.alarm.AlarmBroadcastReceiver;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.utils.AlarmTimeUtil;
import com.cyvara.cloud.patient.utils.VersionCompatibilityUtil;

import java.util.List;

public class AlarmScheduler {
    public static void cancelAlarm(int alarmId) {
        Intent intent = new Intent(MyApplication.getInstance(), AlarmBroadcastReceiver.class);
        intent.setAction(AlarmBroadcastReceiver.getAction());
        // Foreground receiver priority is requested only on API 16 and later, where this flag
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        }

        // No extras are added here because PendingIntent matching ignores extras. The action,
        // component and request code alone find the alarm that setAlarm registered for this id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                MyApplication.getInstance(),
                alarmId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        AlarmManager am = (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    public static void cancelAlarm(AlarmRemindEntity entity) {
        cancelAlarm(entity.getId());
    }

    /**
     * A null or empty list does nothing; otherwise each id is cancelled separately, in list order.
     */
    public static void cancelAlarms(List<Integer> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }

        for (Integer id : ids) {
            cancelAlarm(id);
        }
    }

    public static void rescheduleAlarm(AlarmRemindEntity entity) {
        // Runs off the calling thread so the caller never waits through the pause. If the sleep is
        // interrupted, the stack trace is printed and the alarm is still set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cancelAlarm(entity);
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                setAlarm(entity);
            }
        }).start();
    }

    public static void rescheduleAlarms(List<AlarmRemindEntity> entities) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Entities are handled one after another, each with its own pause, so four
                // entities take about one second in total.
                for (AlarmRemindEntity entity : entities) {
                    cancelAlarm(entity);
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setAlarm(entity);
                }
            }
        }).start();
    }

    public static void setAlarm(AlarmRemindEntity entity) {
        // The trigger time comes from AlarmTimeUtil, computed from the entity's alarmTime and
        // type.
        long alarmMillis = AlarmTimeUtil.getAlarmYmdhmMillis(entity.getAlarmTime(), entity.getType());
        int requestCode = entity.getId();

        Intent intent = new Intent(MyApplication.getInstance(), AlarmBroadcastReceiver.class);
        intent.setAction(AlarmBroadcastReceiver.getAction());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        }
        // These extras travel with the broadcast. With FLAG_UPDATE_CURRENT, setting an alarm again
        // for the same id replaces the extras of the existing PendingIntent.
        intent.putExtra("id", entity.getId());
        intent.putExtra("userId", entity.getUserId());
        intent.putExtra("status", entity.getStatus());
        intent.putExtra("cacheStatus", entity.getCacheStatus());
        intent.putExtra("type", entity.getType());
        intent.putExtra("alarmTime", entity.getAlarmTime());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                MyApplication.getInstance(),
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        VersionCompatibilityUtil.setAlarm(alarmMillis, pendingIntent);
    }
}
