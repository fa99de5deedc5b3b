/*
 * Robolectric tests that work the medication screens as a user would. They cover editing the drug
 * plan, paging through catalogue search, recording doses through the guide or a search, showing
 * records by date range, and editing, deleting and validating records. forward and back keep
 * ActivityControllers in `screens` so a screen and its caller go through Android's pause, stop,
 * restart and resume order. forward must have opened a screen before back can close it, since back
 * looks up the screen's controller. records() and api() read and write `server` directly, so
 * asserts can compare the UI with what the server keeps.
 */
package com.cyvara.cloud.patient.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.DrugEntity;
import com.cyvara.cloud.patient.mvp.ui.activity.AddDrugActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.DrugDetailActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.DrugListActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.DrugPlanActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.UseDrugGuideActivity;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;

/** Medication jobs as a user works them, against the stand-in server's drug catalogue. */
public class DrugTest extends AppTestBase {

    @Test
    public void planOfTwoDrugsIsSavedAndRefusedWhileARowHasNoDose() throws Exception {
        MainActivity home = newUserAtHome(newPhone());
        click(home, R.id.main_tab3);
        click(home, R.id.tvDrugPlan);
        DrugPlanActivity plan = (DrugPlanActivity) next(home);
        // The empty layout shows at once; rows added before the server's (empty) plan arrives would be replaced by it.
        waitFor("the empty plan from the server", () -> plan.mMvpPresenter.listSubscription.isUnsubscribed()
                && plan.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);

        // Each pass opens the drug picker from the plan and returns one drug, giving three rows in
        // this order.
        for (String drug : new String[]{"阿卡波糖", "二甲双胍", "格列美脲"}) {
            click(plan, R.id.add_drug_plan_item_tv);
            pick(plan, drug);
        }
        List<View> rows = rows(plan);
        assertEquals(3, rows.size());
        // The first row gets morning and evening doses and the second a noon dose; the third has
        // none, so the save is refused.
        typeIn(rows.get(0), R.id.morning_dose_et, "50");
        typeIn(rows.get(0), R.id.evening_dose_et, "50");
        typeIn(rows.get(1), R.id.noon_dose_et, "0.5");
        click(plan, R.id.titlebar_right_tv);
        assertEquals("每个用药计划至少需要填写一个时段的剂量", lastToast());
        assertFalse(plan.isFinishing());

        // Deleting the row without a dose is what lets the same save go through.
        rows.get(2).findViewById(R.id.delete_iv).performClick();
        click(plan, R.id.titlebar_right_tv);
        waitFor("the plan saved", plan::isFinishing);

        click(home, R.id.tvDrugPlan);
        DrugPlanActivity again = (DrugPlanActivity) next(home);
        // The reopened plan is loaded from the server, and the rows keep the order and doses they
        // were saved with.
        waitFor("the saved plan", () -> rows(again).size() == 2);
        assertEquals("阿卡波糖", text(rows(again).get(0), R.id.drug_name_tv));
        assertEquals("50", text(rows(again).get(0), R.id.evening_dose_et));
        assertEquals("二甲双胍", text(rows(again).get(1), R.id.drug_name_tv));
        assertEquals("0.5", text(rows(again).get(1), R.id.noon_dose_et));
    }

    @Test
    public void searchAsYouTypePagesThroughTheCatalogueAndReturnsThePick() throws Exception {
        MainActivity home = newUserAtHome(newPhone());
        click(home, R.id.main_tab3);
        click(home, R.id.tvDrugPlan);
        DrugPlanActivity plan = (DrugPlanActivity) next(home);
        click(plan, R.id.add_drug_plan_item_tv);
        DrugListActivity list = (DrugListActivity) next(plan);
        RecyclerView drugs = list.findViewById(R.id.listview);
        waitFor("the first page", () -> withText(drugs, "阿卡波糖") != null);
        // Results come in pages of 10.
        assertEquals(10, list.adapter.getAllData().size());

        type(list, R.id.search_et, "青霉素");
        waitFor("no match", () -> withText(drugs, "未搜索到“青霉素”相关数据") != null);
        type(list, R.id.search_et, "格列");
        // A new query replaces the old list: the first page of "格列" must no longer hold "阿卡波糖".
        waitFor("the first page of 格列", () -> withText(drugs, "阿卡波糖") == null && withText(drugs, "格列美脲") != null);
        assertEquals(10, list.adapter.getAllData().size());
        swipeUp(drugs);
        // The second page adds 4, so the search matches 14 drugs in total.
        waitFor("the second page", () -> list.adapter.getAllData().size() == 14);
        swipeUp(drugs);
        // After the last page, one more swipe shows the end-of-list footer instead of loading
        // again.
        assertTrue(withText(drugs, "已全部加载") != null);
        for (Object drug : list.adapter.getAllData()) {
            assertTrue(((DrugEntity) drug).getName().contains("格列"));
        }

        returnPick(plan, list, "伏格列波糖");
        assertEquals("伏格列波糖", text(rows(plan).get(0), R.id.drug_name_tv));
    }

    @Test
    public void emptyPlanLeadsThroughTheGuideThenDosesAreRecordedFromThePlanAndFromSearch() throws Exception {
        MainActivity home = newUserAtHome(newPhone());
        click(home, R.id.drug_add_btn);
        // forward rather than next keeps a controller for each screen in the chain, so back can
        // resume them in the right order later.
        AddDrugActivity add = (AddDrugActivity) forward(home);
        // The guide is started by AddDrugActivity itself, perhaps only after the empty plan comes
        // back, so its start is awaited.
        waitFor("the guide", () -> shadowOf(add).peekNextStartedActivity() != null);
        Activity guide = forward(add);
        assertTrue(guide instanceof UseDrugGuideActivity);
        click(guide, R.id.set_drug_plan_btn);
        DrugPlanActivity plan = (DrugPlanActivity) forward(guide);
        click(plan, R.id.add_drug_plan_item_tv);
        pick(plan, "阿卡波糖");
        typeIn(rows(plan).get(0), R.id.morning_dose_et, "50");
        typeIn(rows(plan).get(0), R.id.evening_dose_et, "100");
        click(plan, R.id.titlebar_right_tv);
        waitFor("the plan saved", plan::isFinishing);
        // Closed in stack order: the plan hands back to the guide, then the guide to the dose
        // screen.
        back(plan, guide);
        back(guide, add);

        RadioGroup slots = add.findViewById(R.id.radio_group);
        // Two slots, from the plan's morning dose of 50 and evening dose of 100.
        waitFor("the plan's slots", () -> slots.getChildCount() == 2);
        // Choosing the evening slot fills the dose field with its 100.
        withText(slots, "阿卡波糖 100 片").performClick();
        assertEquals("100", text(add, R.id.dose_et));
        String now = text(add, R.id.drug_time_tv);
        click(add, R.id.drug_time_ll);
        // A year ahead lies in the future, so the shown date must stay as it was.
        turnAndConfirm(add.getSupportFragmentManager(), "Year", 1);
        assertEquals("a time in the future is taken as now", now.substring(0, 10), text(add, R.id.drug_time_tv).substring(0, 10));
        click(add, R.id.drug_time_ll);
        turnAndConfirm(add.getSupportFragmentManager(), "Year", -1);
        String lastYear = text(add, R.id.drug_time_tv);
        // A year back: the first four characters, the year, must be one less than before.
        assertEquals(Integer.parseInt(now.substring(0, 4)) - 1, Integer.parseInt(lastYear.substring(0, 4)));
        click(add, R.id.save_btn);
        waitFor("the record saved", add::isFinishing);
        assertEquals("添加成功", lastToast());

        click(home, R.id.drug_add_btn);
        AddDrugActivity other = (AddDrugActivity) forward(home);
        click(other, R.id.drug_ll);
        DrugListActivity list = (DrugListActivity) forward(other);
        type(list, R.id.search_et, "胰岛素");
        waitFor("insulins", () -> withText(list.findViewById(R.id.listview), "阿卡波糖") == null);
        returnPick(other, list, "门冬胰岛素");
        assertEquals("单位", text(other, R.id.dose_unit_tv));
        type(other, R.id.dose_et, "8");
        type(other, R.id.comment_et, "午餐前");
        click(other, R.id.save_btn);
        waitFor("the second record saved", other::isFinishing);

        List<String> saved = records();
        assertEquals(2, saved.size());
        // Newest first: the insulin record taken now comes before last year's, whose empty comment
        // leaves two spaces.
        assertTrue(saved.get(0), saved.get(0).startsWith("门冬胰岛素 8 单位 午餐前 " + now.substring(0, 10)));
        assertEquals("阿卡波糖 100 片  " + lastYear, saved.get(1));
    }

    @Test
    public void recordsOfTheDateRangeShowGroupedByDay() throws Exception {
        MainActivity home = newUserAtHome(newPhone());
        LocalDate today = LocalDate.now();
        // Six days before today, a year back; a record ten days after it falls inside a
        // three-month range starting there, and outside the default range.
        LocalDate lastYear = today.minusDays(6).minusYears(1);
        record(1, "50", today + " 07:30:00");
        record(2, "0.5", today + " 12:10:00");
        record(2, "0.5", today.minusDays(2) + " 12:00:00");
        record(3, "2", lastYear.plusDays(10) + " 08:00:00");

        click(home, R.id.main_tab2);
        RecyclerView list = showDrugRecords(home);
        // Three rows: today's two, newest first with the day only on the first, then the one from
        // two days ago; last year's is not shown.
        waitFor("this week's records", () -> shownRecords(list).size() == 3);
        assertEquals(List.of(today + " 12:10 二甲双胍 0.5 片", "07:30 阿卡波糖 50 片",
                today.minusDays(2) + " 12:00 二甲双胍 0.5 片"), shownRecords(list));

        View records = home.chartFragment.drugLayout;
        tap(records.findViewById(R.id.datetime_from_tv));
        // Moving the start back a year also moves the end to three months after the new start.
        turnAndConfirm(home.getSupportFragmentManager(), "Year", -1);
        assertEquals(lastYear.toString(), text(records, R.id.datetime_from_tv));
        assertEquals("the range is at most 3 months", lastYear.plusMonths(3).toString(), text(records, R.id.datetime_to_tv));
        waitFor("last year's record", () -> shownRecords(list).size() == 1);
        assertEquals(List.of(lastYear.plusDays(10) + " 08:00 格列美脲 2 片"), shownRecords(list));
    }

    @Test
    public void aRecordIsChangedThenDeletedAfterTheConfirm() throws Exception {
        MainActivity home = newUserAtHome(newPhone());
        String yesterday = LocalDate.now().minusDays(1).toString();
        record(1, "50", yesterday + " 08:00:00");
        click(home, R.id.main_tab2);
        RecyclerView list = showDrugRecords(home);
        waitFor("the record", () -> shownRecords(list).size() == 1);

        rows(list).get(0).findViewById(R.id.drug_ll).performClick();
        DrugDetailActivity detail = (DrugDetailActivity) forward(home);
        assertEquals("50", text(detail, R.id.dose_et));
        click(detail, R.id.drug_ll);
        returnPick(detail, (DrugListActivity) forward(detail), "二甲双胍");
        // "." alone is not a dose, so the save is refused with the dose toast.
        type(detail, R.id.dose_et, ".");
        click(detail, R.id.save_btn);
        assertEquals("请输入用药剂量", lastToast());
        type(detail, R.id.dose_et, "0.5");
        String shown = text(detail, R.id.drug_time_tv);
        click(detail, R.id.drug_time_ll);
        // Confirmed as it opens, the picker gives back the time it shows.
        ((WheelPickerDialogFragment) detail.getSupportFragmentManager().findFragmentByTag(WheelPickerDialogFragment.class.getSimpleName()))
                .getView().findViewById(R.id.right_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, text(detail, R.id.drug_time_tv));
        click(detail, R.id.drug_time_ll);
        // One hour back: the record's 08:00 becomes 07:00.
        turnAndConfirm(detail.getSupportFragmentManager(), "Hour", -1);
        type(detail, R.id.comment_et, "早餐前");
        click(detail, R.id.save_btn);
        waitFor("the change saved", detail::isFinishing);
        back(detail, home);
        waitFor("the changed record", () -> shownRecords(list).equals(List.of(yesterday + " 07:00 二甲双胍 0.5 片")));
        // The server keeps seconds as well: "07:00:00".
        assertEquals(List.of("二甲双胍 0.5 片 早餐前 " + yesterday + " 07:00:00"), records());

        rows(list).get(0).findViewById(R.id.drug_ll).performClick();
        DrugDetailActivity again = (DrugDetailActivity) forward(home);
        click(again, R.id.delete_btn);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the confirm, so the record is still there.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, records().size());
        click(again, R.id.delete_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the record deleted", again::isFinishing);
        back(again, home);
        waitFor("no records", () -> shownRecords(list).isEmpty());
        assertEquals(List.of(), records());
    }

    @Test
    public void aDoseNeedsADrugAndADrugNeedsADose() throws Exception {
        MainActivity home = newUserAtHome(newPhone());
        // A plan is set through the API with drug 2 and a Monday dose of 0.5, giving one slot.
        api("drug/plan/add", "[{\"drugId\":2,\"monDose\":\"0.5\"}]");
        click(home, R.id.drug_add_btn);
        AddDrugActivity add = (AddDrugActivity) forward(home);
        RadioGroup slots = add.findViewById(R.id.radio_group);
        waitFor("the plan's slot", () -> slots.getChildCount() == 1);
        // A dose with no drug chosen is refused first; once a slot is chosen, "0" and "." are
        // refused as doses.
        type(add, R.id.dose_et, "1");
        click(add, R.id.save_btn);
        assertEquals("请选择药品", lastToast());
        slots.getChildAt(0).performClick();
        type(add, R.id.dose_et, "0");
        click(add, R.id.save_btn);
        assertEquals("请输入用药剂量", lastToast());
        type(add, R.id.dose_et, ".");
        click(add, R.id.save_btn);
        assertEquals("请输入用药剂量", lastToast());
        assertFalse(add.isFinishing());
        assertEquals(List.of(), records());
    }

    @Test
    public void leavingTheGuideWithoutAPlanClosesTheDoseScreen() throws Exception {
        MainActivity home = newUserAtHome(newPhone());
        click(home, R.id.drug_add_btn);
        AddDrugActivity add = (AddDrugActivity) forward(home);
        waitFor("the guide", () -> shadowOf(add).peekNextStartedActivity() != null);
        Activity guide = forward(add);
        // Going back from the guide with no plan must finish the dose screen too.
        click(guide, R.id.titlebar_back_btn);
        back(guide, add);
        assertTrue(add.isFinishing());
    }

    // ---- helpers

    /** The chart tab's title menu switched to the drug records; returns their list. */
    private static RecyclerView showDrugRecords(MainActivity home) {
        // performClick returns true only when a click listener handled it, so the assert also
        // checks that the title has one.
        assertTrue(home.chartFragment.getView().findViewById(R.id.title_tv).performClick());
        // The menu is a popup window, so it is reached as the latest one the application showed.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(R.id.drug_record_tv).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return home.chartFragment.drugLayout.findViewById(R.id.listview);
    }

    /** The record rows as shown: "day time drug dose unit", the day only on a day's first row. */
    private static List<String> shownRecords(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(list)) {
            TextView day = row.findViewById(R.id.day_tv);
            // Only rows with a day_tv are records; the others are skipped.
            if (day != null) {
                shown.add((day.getVisibility() == View.VISIBLE ? day.getText() + " " : "") + text(row, R.id.time_tv) + " " + text(row, R.id.drug_tv));
            }
        }
        return shown;
    }

    /** A dose the user recorded earlier. */
    private static void record(int drugId, String dose, String time) throws Exception {
        // The JSON is built by joining strings, so the dose and time must not hold quotes.
        api("drug/record/add", "{\"drugId\":" + drugId + ",\"dose\":\"" + dose + "\",\"measureTime\":\"" + time + "\"}");
    }

    /**
     * Filled by forward and read by back; a screen opened by next is not in it, so going forward
     * from such a screen pauses and stops nothing.
     */
    private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    /** Opens the screen `from` started as Android does: `from` pauses, the new one comes up, `from` stops. */
    private Activity forward(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so a second call for the same
        // start would find nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> caller = screens.get(from);
        if (caller != null) {
            caller.pause();
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        if (caller != null) {
            caller.stop();
        }
        screens.put(screen.get(), screen);
        // Idling runs the work the new screen posted while it was being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** `screen` has finished: its result goes to `caller`, which comes to the front again. */
    private void back(Activity screen, Activity caller) {
        // back is only for a screen that has called finish.
        assertTrue(screen.isFinishing());
        screens.get(screen).pause();
        // The screen's own intent is the one its caller started it with, which lets receiveResult
        // match it to the request.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        if (screens.containsKey(caller)) {
            // A stopped caller is restarted and then resumed; a caller without a controller just
            // gets the result.
            screens.get(caller).restart().resume();
        }
        // The closed screen stops and is destroyed only after the caller is in front again, as
        // Android orders it.
        screens.get(screen).stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the open date/time picker: turns one wheel ("Year", "Hour"...) by `steps` items and confirms. */
    private static void turnAndConfirm(FragmentManager screen, String wheel, int steps) {
        WheelPickerDialogFragment picker = (WheelPickerDialogFragment) screen.findFragmentByTag(WheelPickerDialogFragment.class.getSimpleName());
        // The wheel view is read by reflection from the picker's second child, through a field
        // named "picker" plus the wheel name.
        View view = ReflectionHelpers.getField(((ViewGroup) picker.getView()).getChildAt(1), "picker" + wheel);
        // Distance in pixels is item height times steps: with an item height of 40, steps 1 drags
        // up 40 px to the next item and -1 drags down 40 px to the one before.
        float step = (int) ReflectionHelpers.callInstanceMethod(view, "itemHeight") * steps;
        swipe(view, 10, 300, 10, 300 - step, 10, 100, 1500);
        // Half a second lets the fling settle; the three computeScroll calls apply the scroller's
        // final position before the confirm reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int frame = 0; frame < 3; frame++) {
            view.computeScroll();
        }
        picker.getView().findViewById(R.id.right_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's dose records as the server keeps them, newest first: "name dose unit comment time". */
    private static List<String> records() throws Exception {
        // The server groups records by day, each day with its own dayList.
        JsonArray days = api("drug/record/list", "{}").getAsJsonArray();
        List<String> records = new ArrayList<>();
        for (JsonElement day : days) {
            for (JsonElement e : day.getAsJsonObject().getAsJsonArray("dayList")) {
                JsonObject r = e.getAsJsonObject();
                // A record without a comment gets an empty one, which leaves two spaces between
                // the unit and the time.
                records.add(r.get("name").getAsString() + " " + r.get("dose").getAsString() + " " + r.get("doseUnit").getAsString()
                        + " " + (r.has("comment") ? r.get("comment").getAsString() : "") + " " + r.get("measureTime").getAsString());
            }
        }
        return records;
    }

    /** In the drug picker the caller opened: waits for the drug's row, taps it, hands the result back. */
    private static void pick(Activity caller, String drug) throws Exception {
        returnPick(caller, (DrugListActivity) next(caller), drug);
    }

    private static void returnPick(Activity caller, DrugListActivity list, String drug) {
        View[] row = new View[1];
        // The lambda stores the row while it tests it; the one-element array carries it out of the
        // lambda.
        waitFor(drug + " in the list", () -> (row[0] = withText(list.findViewById(R.id.listview), drug)) != null);
        assertTrue(row[0].performClick());
        // A tap on a row must finish the picker, so a result is there to hand back.
        assertTrue(list.isFinishing());
        handResult(list, caller);
    }

    /** A slow finger drag from the bottom of the list to its top, lifted without a fling. */
    private static void swipeUp(RecyclerView list) {
        float x = list.getWidth() / 2f;
        swipe(list, x, list.getHeight() - 10, x, 10, 20, 100, 2500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> rows(Activity screen) {
        return rows((RecyclerView) screen.findViewById(R.id.listview));
    }

    private static List<View> rows(RecyclerView list) {
        // An exact width of 1080 and an unspecified height let the list lay out a row for every
        // item, not only those that fit on a screen, so every record is counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static void typeIn(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

}
