/*
 * Exercises measurement reminders end to end. The user opens them from the home tab, then adds,
 * switches, edits and deletes them through the editor. Each step is checked in three places: the
 * list rows, tb_alarmRemind read with raw SQL, and the alarms AlarmManager holds with their
 * trigger times. The second test fires the scheduled alarms through a receiver registered by hand
 * and checks the notifications and re-arming. The helpers below render each of these places as a
 * string; table() and alarms() sort by time through TreeMaps, so the comparisons don't depend on
 * order.
 */
package com.cyvara.cloud.patient.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.database.dao.AlarmRemindDao;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.AddAlarmRemindActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AlarmRemindActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.views.AlarmTimeView;

/** Measurement reminders from MyFragment, through the server, tb_alarmRemind and AlarmManager. */
public class AlarmRemindTest extends AppTestBase {

    @Test
    public void addSwitchEditAndDeleteRemindersFromMyTab() throws Exception {
        AlarmRemindActivity list = openReminders();

        add(list, 7, 30, R.id.type_everyday_rb);
        add(list, 21, 45, R.id.type_only_once_rb);
        // The list shows 21:45 above 07:30. In the table, 1/1 is daily and on, and 0/1 is
        // once-only and on, using the type codes next() takes.
        assertEquals(List.of("21:45 仅一次", "07:30 每天"), rows(list));
        assertEquals("{07:30=1/1, 21:45=0/1}", table());
        assertEquals("{07:30=" + next(7, 30, 1) + ", 21:45=" + next(21, 45, 0) + "}", alarms());

        // switch the once-only one off: the server, the row, the table and AlarmManager follow
        row(list, 0).findViewById(R.id.switch_status_ib).performClick();
        // The switched row stays at index 0, and its second field now shows the off label instead
        // of the type.
        waitFor("the switch", () -> rows(list).get(0).equals("21:45 未开启"));
        assertEquals("{07:30=1/1, 21:45=0/0}", table());
        // Switching off sets status 0 and removes the 21:45 alarm from AlarmManager, while the row
        // stays in the table.
        assertEquals("{07:30=" + next(7, 30, 1) + "}", alarms());

        // edit it to 06:05 at weekends, which also switches it on again
        row(list, 0).findViewById(R.id.content_ll).performClick();
        AddAlarmRemindActivity edit = (AddAlarmRemindActivity) openNext(list);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.delete_btn).getVisibility());
        // The editor shows the delete button only for an existing reminder. Saving at 06:05 as
        // weekend gives type 3, and the status returns to 1.
        setTime(edit, 6, 5);
        choose(edit, R.id.type_weekend_rb);
        click(edit, R.id.titlebar_right_tv);
        returnResult(list, edit);
        // The wait is on AlarmManager, because the new alarm may be set after the result has been
        // handled.
        waitFor("the edited alarm", () -> alarms().contains("06:05"));
        assertEquals(List.of("06:05 周末", "07:30 每天"), rows(list));
        assertEquals("{06:05=3/1, 07:30=1/1}", table());
        assertEquals("{06:05=" + next(6, 5, 3) + ", 07:30=" + next(7, 30, 1) + "}", alarms());

        // delete the daily one
        row(list, 1).findViewById(R.id.content_ll).performClick();
        AddAlarmRemindActivity delete = (AddAlarmRemindActivity) openNext(list);
        click(delete, R.id.delete_btn);
        returnResult(list, delete);
        // Deleting removes the row, the table entry and the alarm together.
        assertEquals(List.of("06:05 周末"), rows(list));
        assertEquals("{06:05=3/1}", table());
        assertEquals("{06:05=" + next(6, 5, 3) + "}", alarms());

        // what the server holds, as a pull-to-refresh shows it
        list.onRefresh();
        waitFor("the reloaded list", () -> rows(list).size() == 1);
        assertEquals(List.of("06:05 周末"), rows(list));
    }

    @Test
    public void firedAlarmNotifiesThenReArmsTheDailyOneAndTurnsTheOnceOnlyOneOff() throws Exception {
        AlarmRemindActivity list = openReminders();
        add(list, 7, 30, R.id.type_everyday_rb);
        add(list, 21, 45, R.id.type_only_once_rb);
        AlarmManager alarmManager = (AlarmManager) list.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android builds the receiver the manifest names when the broadcast comes. Robolectric registers
        // manifest receivers only from a merged manifest, which this build doesn't hand it (with one it
        // builds WifiBroadcastReceiver before MyApplication exists), so the declared one is registered here.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarmManager).getScheduledAlarms();
        // The first alarm's PendingIntent gives the broadcast intent, whose action the receiver is
        // registered for.
        Intent broadcast = shadowOf(scheduled.get(0).operation).getSavedIntent();
        List<ResolveInfo> declared = list.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        // Exactly one declared receiver must match. Its class is built by reflection through its
        // no-argument constructor.
        assertEquals(1, declared.size());
        list.getApplication().registerReceiver((BroadcastReceiver) Class.forName(declared.get(0).activityInfo.name).newInstance(),
                new IntentFilter(broadcast.getAction()), Context.RECEIVER_NOT_EXPORTED);
        // Every scheduled alarm fires now, whatever its trigger time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            shadowOf(alarmManager).fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // One notification is posted per fired alarm.
        assertEquals(2, shadowOf(notifications).size());
        android.app.Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The text asks the user to measure blood sugar. The channel must exist for the
        // notification to show, and a tap opens MainActivity.
        assertEquals("该测量血糖了", posted.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertNotNull("its channel exists", notifications.getNotificationChannel(posted.getChannelId()));
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        waitFor("the daily alarm set again", () -> alarms().contains("07:30"));
        // Only the daily alarm is set again, for its next time; the once-only row stays in the
        // table with status 0.
        assertEquals("{07:30=" + next(7, 30, 1) + "}", alarms());
        assertEquals("{07:30=1/1, 21:45=0/0}", table());
    }

    @Test
    public void midnightIsNotSaved() throws Exception {
        AlarmRemindActivity list = openReminders();
        click(list, R.id.titlebar_add_btn);
        Activity add = openNext(list);
        // A 00:00 reminder must be refused: the editor stays open, and nothing reaches the table
        // or AlarmManager.
        setTime(add, 0, 0);
        click(add, R.id.titlebar_right_tv);
        for (int i = 0; i < 30; i++) { // time for a reply, were a request sent
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the editor stays open", !add.isFinishing());
        assertEquals("{}", alarms());
        assertEquals("{}", table());
    }

    // ---- the user's moves

    private AlarmRemindActivity openReminders() throws Exception {
        MainActivity home = newUserAtHome(newPhone());
        click(home, R.id.main_tab3);
        click(home, R.id.alarm_remind_tv);
        AlarmRemindActivity list = (AlarmRemindActivity) waitForNext(home);
        // The list loads from the server when it opens; waiting for refreshing to end keeps rows()
        // from reading it before it is filled.
        waitFor("the list", () -> !list.refreshLayout.isRefreshing());
        return list;
    }

    private void add(AlarmRemindActivity list, int hour, int minute, int typeButton) throws Exception {
        click(list, R.id.titlebar_add_btn);
        Activity add = openNext(list);
        setTime(add, hour, minute);
        choose(add, typeButton);
        click(add, R.id.titlebar_right_tv);
        // Each add goes through the editor's save and its activity result, as a user's tap on save
        // would.
        returnResult(list, add);
    }

    private static void choose(Activity screen, int radio) {
        android.widget.RadioButton button = screen.findViewById(radio);
        button.performClick();
        // Asserting the checked state fails the test if the click didn't select this radio.
        assertTrue(button.isChecked());
    }

    /** Drags each wheel as a finger does and lets it settle. */
    private static void setTime(Activity screen, int hour, int minute) {
        AlarmTimeView view = screen.findViewById(R.id.alarm_time_wheel_picker);
        drag(view, view.pickerHour, hour);
        drag(view, view.pickerMinute, minute);
        // The time label's tag holds the wheels' HH:mm, so this confirms that both drags landed.
        assertEquals(String.format("%02d:%02d", hour, minute), ((TextView) screen.findViewById(R.id.time_label_tv)).getTag());
    }

    /** Drags the wheel by about the rows between its value and the wanted one, again until it shows it. */
    private static void drag(AlarmTimeView parent, AbstractWheelPicker wheel, int to) {
        // One row step is the height inside the padding over 5; e.g. a 520 px wheel with 10 px
        // padding top and bottom gives 100 px.
        float step = (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 5f;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // The parent is drawn after each idle step, and the bitmap only supplies the canvas for
        // that drawing.
        Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
        // Allows up to five swipes, each sized from the current gap, since a swipe can fall short
        // or overshoot; the final assert fails if none lands.
        for (int tries = 0; tries < 5 && Integer.parseInt(wheelValue(parent, wheel)) != to; tries++) {
            // A larger target moves the finger up: from hour 8 to 10 with 100 px rows, it ends 200
            // px above the middle.
            float dy = (to - Integer.parseInt(wheelValue(parent, wheel))) * step;
            swipe(wheel, x, y, x, y - dy, 10, 100, 1500);
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                parent.draw(new Canvas(bitmap));
            }
        }
        assertEquals(to, Integer.parseInt(wheelValue(parent, wheel)));
    }

    private static String wheelValue(AlarmTimeView view, AbstractWheelPicker wheel) {
        // The field text is parsed and printed again, so "07" becomes "7" before callers parse it
        // as the int to compare.
        return String.valueOf(Integer.parseInt(wheel == view.pickerHour ? view.hour : view.minute));
    }

    /**
     * Shared by openNext and returnResult: the intent of the editor last started, needed to
     * deliver its result. It holds one intent, so each editor must be returned before the next one
     * opens.
     */
    private static Intent lastStarted;

    private static Activity openNext(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Peeking rather than taking leaves the started activity for next() to find.
        lastStarted = shadowOf(from).peekNextStartedActivityForResult().intent;
        return next(from);
    }

    /** The editor finished: Android hands its result to the list. */
    private static void returnResult(Activity list, Activity editor) {
        waitFor("the editor to close", editor::isFinishing);
        // The editor's result code and intent reach the list through this hand-off, which pairs
        // them with the editor's start intent.
        shadowOf(list).receiveResult(lastStarted, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- what the user and the system see

    private static View row(AlarmRemindActivity list, int position) {
        RecyclerView view = list.recyclerView;
        // The RecyclerView gets a fixed 1080x1920 measure and layout, so view holders exist for
        // findViewHolderForAdapterPosition to return.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(AlarmRemindActivity list) {
        List<String> out = new ArrayList<>();
        // The loop bound comes from the adapter's content count, and each row is laid out on
        // demand through row().
        for (int i = 0; i < list.adapter.getContentViewCount(); i++) {
            View row = row(list, i);
            out.add(((TextView) row.findViewById(R.id.time_tv)).getText() + " " + ((TextView) row.findViewById(R.id.type_tv)).getText());
        }
        return out;
    }

    /** tb_alarmRemind as HH:mm=type/status. */
    private static String table() {
        Map<String, String> out = new TreeMap<>();
        try (Cursor c = AlarmRemindDao.getInstance().rawQuery("SELECT alarmTime, type, status FROM tb_alarmRemind", null)) {
            while (c.moveToNext()) {
                // The time column is milliseconds from midnight, turned into HH:mm; type and
                // status are shown as stored.
                out.put(hm(c.getLong(0)), c.getInt(1) + "/" + c.getInt(2));
            }
        }
        return out.toString();
    }

    /** Alarms AlarmManager holds, as HH:mm (from their extras) = trigger time. */
    private static String alarms() {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Map<String, String> out = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Each alarm is keyed by its alarmTime extra (-1 when the extra is missing) and mapped
            // to its trigger time in the default zone, the same form next() returns.
            out.put(hm(intent.getLongExtra("alarmTime", -1)), String.valueOf(LocalDateTime.ofInstant(
                    java.time.Instant.ofEpochMilli(alarm.triggerAtTime), ZoneId.systemDefault())));
        }
        return out.toString();
    }

    private static String hm(long millis) {
        // Example: 28800000 ms gives 28800000 / 3600000 = 8 hours and 28800000 / 60000 % 60 = 0
        // minutes, printed as 08:00.
        return String.format("%02d:%02d", millis / 3600000, millis / 60000 % 60);
    }

    /** The first time hh:mm after this minute on a day the repeat type allows (0 once, 1 daily, 2 weekdays, 3 weekend). */
    private static String next(int hour, int minute, int type) {
        // Now is truncated to the minute, so a time equal to the current minute counts as past and
        // moves to the next day.
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        LocalDateTime at = now.toLocalDate().atTime(LocalTime.of(hour, minute));
        // Type 2 skips day values 6 and 7 (Saturday and Sunday in java.time), and type 3 skips 1
        // to 5. E.g. on a Friday at 10:00, 06:05 of type 3 first moves past today and lands on
        // Saturday 06:05.
        while (!at.isAfter(now) || (type == 2 && at.getDayOfWeek().getValue() > 5)
                || (type == 3 && at.getDayOfWeek().getValue() < 6)) {
            at = at.plusDays(1);
        }
        return String.valueOf(at);
    }
}
