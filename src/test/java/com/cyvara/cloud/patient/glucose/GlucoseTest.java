/*
 * Drives the home tabs and the glucose screens as a user does. Readings are added through
 * AddGluActivity with its wheel pickers, then checked in today's list on the glucose tab, on the
 * chart tab's table, trend and pie pages, in the detail and list screens, and in the server's
 * record of the user's readings. The wheel-picker helpers set a wheel directly and press confirm.
 * cell() finds a table cell by today's date row and the period header, and points() reads a
 * chart's point count by reflection. minutesAgo keeps every reading within today, and the phone
 * field holds the current user for checks against the server.
 */
package com.cyvara.cloud.patient.glucose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;


import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.AddGluActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.GluDetailListActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.GlucoseDetailActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.ChartFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.GluFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.MyFragment;
import com.cyvara.cloud.patient.views.PagerSlidingTabStrip;
import com.cyvara.cloud.patient.views.RingView;
import com.cyvara.cloud.patient.views.WheelBaseOptionsPicker;
import com.cyvara.cloud.patient.views.WheelOptionsPicker;
import com.cyvara.cloud.patient.views.WheelYMDHMSPicker;
import com.cyvara.cloud.patient.views.WheelYMDPicker;

/** The home tabs and the glucose screens, readings made by hand through the app. */
public class GlucoseTest extends AppTestBase {
    /**
     * These names must match the picker options and table headers exactly, since spinOption and
     * cell compare them as text. addReadingByHand expects an upper limit of 10.0 for the
     * after-supper period.
     */
    static final String FASTING = "空腹", AFTER_SUPPER = "晚餐后"; // stand-in limits 4.4-7.0 and 4.4-10.0
    /**
     * Measure times are compared as strings in this zero-padded format, where string order matches
     * time order. They are also compared directly with screen text and server records.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Set by each test that later checks server.readings, and read by nothing else.
     */
    private String phone;

    @Test
    public void homeTabsSwitchAndListenersAreRegistered() throws Exception {
        MainActivity home = newUserAtHome(newPhone());
        // The glucose tab is the one shown when the home screen opens.
        assertTrue(shown(home, GluFragment.class));
        click(home, R.id.main_tab2);
        assertTrue(shown(home, ChartFragment.class) && !shown(home, GluFragment.class) && home.tab2Button.isSelected());
        click(home, R.id.main_tab3);
        assertTrue(shown(home, MyFragment.class) && !shown(home, ChartFragment.class));
        click(home, R.id.main_tab1);
        assertTrue(shown(home, GluFragment.class) && !shown(home, MyFragment.class) && home.tab1Button.isSelected());

        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // By the time home is shown, a network callback must be registered and a receiver must be
        // listening for the screen going off.
        assertFalse(shadowOf(network).getNetworkCallbacks().isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void addReadingByHand() throws Exception {
        MainActivity home = newUserAtHome(phone = newPhone());
        AddGluActivity add = (AddGluActivity) enter(home, R.id.glu_add_btn);
        waitFor("the monitor periods", () -> !add.monitorTimes.isEmpty());
        // Characters 11 to 16 of the format are HH:mm, so 2:05:33 pm gives "14:05". The default
        // period must be the one whose start is at or before now and whose end is after it,
        // compared as text.
        String now = TIME.format(System.currentTimeMillis()).substring(11, 16);
        assertTrue(add.monitorTimes.stream().anyMatch(p -> p.getName().equals(text(add, R.id.time_type_tv))
                && now.compareTo(p.getStartTime()) >= 0 && now.compareTo(p.getEndTime()) < 0));

        type(add, R.id.glu_value_et, "12.3");
        // A time three hours ahead must not end up in the field; it stays at or before now.
        spinTime(add, R.id.measure_time_tv, System.currentTimeMillis() + 3 * 3600_000L);
        assertTrue("no time in the future", text(add, R.id.measure_time_tv).compareTo(TIME.format(System.currentTimeMillis())) <= 0);
        String time = minutesAgo(20);
        spinTime(add, R.id.measure_time_tv, TIME.parse(time).getTime());
        assertEquals(time, text(add, R.id.measure_time_tv));
        spinOption(add, R.id.time_type_tv, AFTER_SUPPER);
        assertEquals(AFTER_SUPPER, text(add, R.id.time_type_tv));
        // Lets the main looper run a second of pending work before the ring's fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RingView ring = add.findViewById(R.id.ringView);
        assertEquals(10.0f, ring.upperLimit, 0.001);
        assertEquals(RingView.COLOR_HIGH, ring.ringColor);
        // The sweep is the value's share of MAX_VALUE, times 360 degrees.
        assertEquals(360 * 12.3f / RingView.MAX_VALUE, ring.sweepAngle, 0.1);

        click(add, R.id.save_btn);
        waitFor("the saved reading", add::isFinishing);
        assertEquals("保存成功", lastToast());
        // The server keeps the exact chosen time, the value and the period, followed by a trailing
        // number.
        assertEquals(List.of(time + " 12.3 " + AFTER_SUPPER + " 2"), server.readings(phone));
    }

    @Test
    public void valueBelowOnePointOneIsRefused() throws Exception {
        MainActivity home = newUserAtHome(phone = newPhone());
        AddGluActivity add = (AddGluActivity) enter(home, R.id.glu_add_btn);
        waitFor("the monitor periods", () -> !add.monitorTimes.isEmpty());
        type(add, R.id.glu_value_et, "0.5");
        // The field raises 0.5 to its floor of 1.1 as it is typed.
        assertEquals("the field's floor", "1.1", text(add, R.id.glu_value_et));
        type(add, R.id.glu_value_et, "1");
        // "1" stays in the field but is refused when saving, with the toast that asks for at least
        // 1.1.
        click(add, R.id.save_btn);
        assertEquals(add.getString(R.string.please_enter_a_value_no_less_than_1_dot_1), lastToast());
        // Gives any save a second to go through, then checks that the screen stayed open and the
        // server holds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(add.isFinishing());
        assertTrue(server.readings(phone).isEmpty());
    }

    @Test
    public void todayShowsTheLast24HoursAndTheUnreadCount() throws Exception {
        MainActivity home = newUserAtHome(phone = newPhone());
        String early = minutesAgo(30), late = minutesAgo(10);
        addReading(home, "5.6", early, FASTING);
        addReading(home, "12.4", late, AFTER_SUPPER);
        ViewGroup list = home.findViewById(R.id.glu_detail_list_ll);
        // Today's list is ordered by time, so the earlier fasting reading comes first.
        waitFor("the day's readings", () -> list.getChildCount() == 2);
        assertEquals("测量时间：" + early, text(list.getChildAt(0), R.id.glu_time_tv));
        assertEquals("监测时段：" + FASTING, text(list.getChildAt(0), R.id.glu_time_type_tv));
        assertTrue(text(list.getChildAt(1), R.id.glu_value_tv).startsWith("12.4"));
        assertEquals(2, points(home.findViewById(R.id.line_chart).findViewById(R.id.trend_chart_view)));

        server.createMessage(phone, 0, "系统", "欢迎");
        server.createMessage(phone, 7, "系统", "该测血糖了");
        server.createMessage(phone, 13, "李四", "关注请求");
        SwipeRefreshLayout swipe = home.findViewById(R.id.swiperefreshlayout);
        // The unread badge only updates when the glucose tab reloads.
        pull(swipe);
        TextView badge = home.findViewById(R.id.unread_num_tv);
        // Of the three messages created, the badge is expected to show 2.
        waitFor("the unread count", () -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
        waitFor("the refresh to end", () -> !swipe.isRefreshing());
    }

    @Test
    public void tableShowsReadingsByDayAndPeriod() throws Exception {
        MainActivity home = newUserAtHome(phone = newPhone());
        addReading(home, "5.6", minutesAgo(30), FASTING);
        addReading(home, "12.4", minutesAgo(10), AFTER_SUPPER);
        View table = page(home, 0);
        waitFor("the table", () -> cell(table, FASTING) != null);
        assertEquals("5.6", cell(table, FASTING).getText().toString());
        assertEquals("12.4", cell(table, AFTER_SUPPER).getText().toString());
        // A period with no reading today still has a cell, and it is empty.
        assertEquals("", cell(table, "睡前").getText().toString());

        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -4);
        tap(table.findViewById(R.id.datetime_from_tv));
        spinDay(picker(home), start);
        // Picking a start four months back moves the end to three months after that start, about a
        // month before today. Today's row then drops out of the table.
        start.add(Calendar.MONTH, 3);
        assertEquals("at most 3 months", DAY.format(start.getTime()), text(table, R.id.datetime_to_tv));
        waitFor("an empty table", () -> cell(table, FASTING) == null);
        tap(table.findViewById(R.id.datetime_to_tv));
        // Setting the end back to today restores today's row.
        spinDay(picker(home), Calendar.getInstance());
        waitFor("the table again", () -> cell(table, FASTING) != null);

        // A cell with one reading opens that reading's detail screen directly.
        GlucoseDetailActivity detail = (GlucoseDetailActivity) enter(home, cell(table, AFTER_SUPPER));
        assertEquals("12.4", text(detail, R.id.glu_value_et));
        assertEquals(AFTER_SUPPER, text(detail, R.id.monitor_time_tv));
        click(detail, R.id.titlebar_back_btn);
        backToFront(home, detail);
        View trend = page(home, 1); // drawn by the seven days it opens on, though home was paused
        waitFor("the trend of both readings", () -> points(trend.findViewById(R.id.trend_chart_view)) == 2);
    }

    @Test
    public void editAndDeleteReadingsFromTheTable() throws Exception {
        MainActivity home = newUserAtHome(phone = newPhone());
        String early = minutesAgo(30);
        addReading(home, "5.6", early, FASTING);
        addReading(home, "12.4", minutesAgo(20), AFTER_SUPPER);
        View table = page(home, 0);
        waitFor("the table", () -> cell(table, AFTER_SUPPER) != null);

        GlucoseDetailActivity detail = (GlucoseDetailActivity) enter(home, cell(table, AFTER_SUPPER));
        // spinOption asserts that its option is in the picker's data, so the periods must arrive
        // first.
        waitFor("the monitor periods", () -> !detail.monitorTimeList.isEmpty());
        // Non-numeric input is refused with the range toast and the screen stays open.
        type(detail, R.id.glu_value_et, "abc");
        click(detail, R.id.save_btn);
        assertEquals(detail.getString(R.string.please_enter_valid_blood_glucose_rang_value_mmol), lastToast());
        type(detail, R.id.glu_value_et, "6.1");
        String time = minutesAgo(10);
        spinTime(detail, R.id.measure_time_fl, TIME.parse(time).getTime());
        spinOption(detail, R.id.monitor_time_fl, FASTING);
        click(detail, R.id.save_btn);
        waitFor("the saved change", detail::isFinishing);
        backToFront(home, detail);
        // The fasting cell now holds both fasting readings, the newer one first and separated by a
        // newline. The after-supper cell is left empty because that reading moved to fasting.
        waitFor("the table reloaded", () -> "6.1\n5.6".equals(String.valueOf(cell(table, FASTING).getText())));
        assertEquals("", cell(table, AFTER_SUPPER).getText().toString());
        assertEquals(List.of(early + " 5.6 " + FASTING + " 1", time + " 6.1 " + FASTING + " 1"), server.readings(phone));

        // A cell holding two readings opens the list screen instead of a detail screen.
        GluDetailListActivity list = (GluDetailListActivity) enter(home, cell(table, FASTING));
        waitFor("the cell's readings", () -> list.recyclerView.getChildCount() == 2);
        // Child 1 is the older reading, since the list shows the newest first.
        GlucoseDetailActivity older = (GlucoseDetailActivity) enter(list, list.recyclerView.getChildAt(1));
        assertEquals("5.6", text(older, R.id.glu_value_et));
        click(older, R.id.delete_btn);
        waitFor("the deletion", older::isFinishing);
        backToFront(list, older);
        // Once a reading is deleted and the detail screen closes, the list screen finishes too.
        assertTrue(list.isFinishing());
        backToFront(home, list);
        waitFor("the table reloaded", () -> "6.1".equals(String.valueOf(cell(table, FASTING).getText())));
        assertEquals(List.of(time + " 6.1 " + FASTING + " 1"), server.readings(phone));
    }

    @Test
    public void trendFollowsRangeAndPeriod() throws Exception {
        MainActivity home = newUserAtHome(phone = newPhone());
        addReading(home, "5.6", minutesAgo(30), FASTING);
        addReading(home, "12.4", minutesAgo(10), AFTER_SUPPER);
        View trend = page(home, 1);
        waitFor("the trend of both readings", () -> points(trend.findViewById(R.id.trend_chart_view)) == 2);

        tap(trend.findViewById(R.id.monitor_time_tv));
        spinOption(picker(home), AFTER_SUPPER);
        // The trend plots only readings in the chosen period: one after supper, and both again for
        // "全天".
        waitFor("the trend after supper", () -> points(trend.findViewById(R.id.trend_chart_view)) == 1);
        tap(trend.findViewById(R.id.monitor_time_tv));
        spinOption(picker(home), "全天");
        waitFor("the whole day's trend", () -> points(trend.findViewById(R.id.trend_chart_view)) == 2);

        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -4);
        tap(trend.findViewById(R.id.datetime_from_tv));
        spinDay(picker(home), start);
        // The same three-month cap as the table, which leaves today's readings out and the chart
        // empty.
        start.add(Calendar.MONTH, 3);
        assertEquals("at most 3 months", DAY.format(start.getTime()), text(trend, R.id.datetime_to_tv));
        waitFor("an empty trend", () -> points(trend.findViewById(R.id.trend_chart_view)) == 0);
    }

    @Test
    public void pieCountsLowNormalHigh() throws Exception {
        MainActivity home = newUserAtHome(phone = newPhone());
        addReading(home, "5.6", minutesAgo(30), FASTING);
        addReading(home, "12.4", minutesAgo(10), AFTER_SUPPER);
        View pie = page(home, 2);
        // The counts load after the page shows, so the test waits on the high count before reading
        // all the texts.
        waitFor("the counts", () -> "1次".equals(text(pie, R.id.high_times_tv)));
        // Of 5.6 and 12.4, one is normal and one is high, so each is 50%. The average is (5.6 +
        // 12.4) / 2 = 9.0, followed by the maximum 12.4 and the minimum 5.6.
        assertEquals("偏低 0% 0次 正常 50% 1次 偏高 50% 1次 9.0 12.4 5.6", pieTexts(pie));

        tap(pie.findViewById(R.id.monitor_time_tv));
        spinOption(picker(home), AFTER_SUPPER);
        waitFor("the counts after supper", () -> "0次".equals(text(pie, R.id.normal_times_tv)));
        // Only the 12.4 reading is left, so it is 100% high, and the average, maximum and minimum
        // are all 12.4.
        assertEquals("偏低 0% 0次 正常 0% 0次 偏高 100% 1次 12.4 12.4 12.4", pieTexts(pie));
    }

    private static String pieTexts(View pie) {
        // The order of these ids fixes the order of the texts in the strings the tests compare.
        int[] ids = {R.id.low_percent_tv, R.id.low_times_tv, R.id.normal_percent_tv, R.id.normal_times_tv, R.id.high_percent_tv,
                R.id.high_times_tv, R.id.average_value_tv, R.id.max_value_tv, R.id.min_value_tv};
        StringBuilder all = new StringBuilder();
        // A space is added only before the second and later texts, so the result has no leading
        // space.
        for (int id : ids) all.append(all.length() == 0 ? "" : " ").append(text(pie, id));
        return all.toString();
    }

    /** Adds a reading through AddGluActivity as a user does, from the glucose tab, and comes back home. */
    private void addReading(MainActivity home, String value, String time, String period) throws Exception {
        // Starts from the glucose tab's add button and returns home through backToFront once the
        // screen finishes saving.
        AddGluActivity add = (AddGluActivity) enter(home, R.id.glu_add_btn);
        // The periods must be loaded before spinOption, which asserts that the period is one of
        // the picker's options.
        waitFor("the monitor periods", () -> !add.monitorTimes.isEmpty());
        type(add, R.id.glu_value_et, value);
        spinTime(add, R.id.measure_time_tv, TIME.parse(time).getTime());
        spinOption(add, R.id.time_type_tv, period);
        click(add, R.id.save_btn);
        waitFor("the saved reading", add::isFinishing);
        backToFront(home, add);
    }

    // ---- the chart tab's pages

    /** Switches to the chart tab and to its page (0 table, 1 trend, 2 pie) by their tabs, as a user does. */
    private static View page(MainActivity home, int index) {
        // Selects the chart tab on every call, so this works from any tab.
        click(home, R.id.main_tab2);
        ChartFragment chart = home.chartFragment;
        PagerSlidingTabStrip strip = chart.getView().findViewById(R.id.sliding_tab_strip);
        tap(strip.tabsContainer.getChildAt(index));
        Fragment page = chart.tabEntities.get(index).getFragment();
        // Waits until the chosen page has a view and reports itself visible to the user.
        waitFor("the page", () -> page.getView() != null && page.getUserVisibleHint());
        return page.getView();
    }

    /** The table's cell for today and the period (null while the table has no row for today). */
    private static TextView cell(View table, String period) {
        // The first child of swipe_ll is the header row. Column c of the header lines up with
        // child c of each data row.
        ViewGroup header = (ViewGroup) ((ViewGroup) table.findViewById(R.id.swipe_ll)).getChildAt(0);
        RecyclerView rows = table.findViewById(R.id.listview);
        // Dropping the first five characters of yyyy-MM-dd leaves MM-dd, which is the form the
        // date cells show.
        String today = DAY.format(System.currentTimeMillis()).substring(5);
        for (int r = 0; r < rows.getChildCount(); r++) {
            View row = rows.getChildAt(r);
            // Rows without a date view are skipped, and only rows currently laid out are searched.
            if (row.findViewById(R.id.date_tv) == null || !today.equals(text(row, R.id.date_tv))) continue;
            for (int c = 0; c < header.getChildCount(); c++) {
                // Header texts may be split over lines, so line breaks are removed before the
                // match.
                if (((TextView) header.getChildAt(c)).getText().toString().replace("\n", "").equals(period)) {
                    return (TextView) ((ViewGroup) row).getChildAt(c);
                }
            }
        }
        return null;
    }

    private static boolean shown(FragmentActivity screen, Class<? extends Fragment> type) {
        // A fragment counts as shown only when it is added, not hidden and has a view.
        return screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.isAdded() && !f.isHidden() && f.getView() != null);
    }

    /** A time today, `minutes` before now, or just after midnight (still earlier for more minutes). */
    private static String minutesAgo(int minutes) {
        // The seconds are zeroed but the milliseconds are not; the format drops them anyway.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // Now is cut to whole seconds, so the formatted time matches what the wheels can set.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // Takes whichever is later: now minus the minutes, or 100 - minutes seconds after
        // midnight. At 00:15, 30 minutes back would be yesterday, so 00:01:10 is used instead.
        // Asking for 10 minutes then gives 00:01:30, which still keeps the order.
        return TIME.format(Math.max(midnight.getTimeInMillis() + (100 - minutes) * 1000L, now - minutes * 60_000L));
    }

    // ---- wheel pickers: turn the wheels to the value, then press 确定

    /** The wheel sheet open on the screen, whichever fragment opened it (the chart pages open theirs once the periods arrive). */
    private static WheelPickerDialogFragment picker(FragmentActivity screen) {
        // A one-element array lets the lambda hand its result back out.
        WheelPickerDialogFragment[] picker = new WheelPickerDialogFragment[1];
        waitFor("a wheel picker", () -> (picker[0] = picker(screen.getSupportFragmentManager())) != null);
        return picker[0];
    }

    private static WheelPickerDialogFragment picker(FragmentManager manager) {
        // Searches depth-first through child fragment managers, because some pickers are opened by
        // fragments nested inside others.
        for (Fragment f : manager.getFragments()) {
            if (f instanceof WheelPickerDialogFragment && f.isAdded()) return (WheelPickerDialogFragment) f;
            WheelPickerDialogFragment inner = picker(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    private static void confirm(WheelPickerDialogFragment picker) {
        tap(picker.rightTextView);
    }

    private static <T extends View> T wheel(WheelPickerDialogFragment picker, Class<T> type) {
        // Only the dialog's direct children are searched. The search fails with an AssertionError
        // when none has the type.
        ViewGroup content = (ViewGroup) picker.getView();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void spinTime(FragmentActivity screen, int field, long millis) {
        click(screen, field);
        WheelPickerDialogFragment picker = picker(screen);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar months start at 0, and the wheel takes them from 1.
        wheel(picker, WheelYMDHMSPicker.class).setCurrentDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        confirm(picker);
    }

    private static void spinOption(FragmentActivity screen, int field, String option) {
        click(screen, field);
        spinOption(picker(screen), option);
    }

    private static void spinOption(WheelPickerDialogFragment picker, String option) {
        WheelBaseOptionsPicker column = wheel(picker, WheelOptionsPicker.class).picker1;
        // Fails with the missing option's name when the wheel does not list it.
        assertTrue(option, column.mDatas.contains(option));
        column.setCurrentItem(option);
        confirm(picker);
    }

    private static void spinDay(WheelPickerDialogFragment picker, Calendar day) {
        wheel(picker, WheelYMDPicker.class).setCurrentDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        confirm(picker);
    }

    /** How many points a chart view (stand-in AChartEngine) plots in its one series. */
    private static int points(View chart) {
        // Reads the view's private field "chart" and that object's private field "dataset" by
        // reflection. Only series 0 is counted.
        XYMultipleSeriesDataset data = ReflectionHelpers.getField(ReflectionHelpers.getField(chart, "chart"), "dataset");
        return data.getSeriesAt(0).getItemCount();
    }

    /** Pull to refresh: what the layout does when the user lets go (Robolectric plays no view animations to its end). */
    private static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        // setRefreshing(true) does not call the listener, so the listener is called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }
}
