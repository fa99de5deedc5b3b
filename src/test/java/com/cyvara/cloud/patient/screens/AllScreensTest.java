/*
 * A Robolectric test that opens every activity the app's package declares and shows the app's
 * dialogs, checking that each one displays something. everyActivityOpens reads the activity list
 * from the PackageManager and starts each class through the base class's open() with the extras
 * that extras() picks by simple class name. It records each failure and keeps going, then fails
 * once, listing them all. dialogsShow hosts every dialog on a TestActivity's fragment manager and
 * passes each one to assertShown, which runs the main looper before checking that the dialog and
 * one of its views are on screen.
 */
package com.cyvara.cloud.patient.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.entity.DrugRecordEntity;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.mvp.ui.activity.TestActivity;
import com.cyvara.cloud.patient.mvp.ui.dialog.ButtonDialog;
import com.cyvara.cloud.patient.mvp.ui.dialog.PrivacyPolicyDialog;
import com.cyvara.cloud.patient.mvp.ui.dialog.TextDialog;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.utils.WheelPickerDialogUtil;
import com.weltario.lbaseframework.mvp.ui.dialog.LoadingDialog;

import app.resources.Ids;

/** Every screen of the manifest opens with the extras its callers pass, its layout inflated and its title bar shown. */
public class AllScreensTest extends AppTestBase {

    @Test
    public void everyActivityOpens() throws Exception {
        newUserAtHome(newPhone());
        List<String> failures = new ArrayList<>();
        // Without the GET_ACTIVITIES flag the activities array of the PackageInfo is null and the
        // loop would throw.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // Class.forName and asSubclass run outside the try, so an unknown class name or a
            // declared class that is not an Activity ends the whole test instead of being added to
            // the list.
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            // An abstract class cannot be instantiated, so it is reported as a failure without
            // trying to open it.
            if (Modifier.isAbstract(screen.getModifiers())) {
                failures.add(info.name + ": abstract");
                continue;
            }
            // Catching Throwable turns both crashes and the AssertionErrors from assertTrue into
            // list entries, so one broken screen does not hide later ones.
            try {
                Activity a = open(screen, extras(new Intent(RuntimeEnvironment.getApplication(), screen), screen.getSimpleName()));
                ViewGroup content = a.findViewById(android.R.id.content);
                // An empty content frame means no layout was set.
                assertTrue("layout", content.getChildCount() > 0);
                TextView title = a.findViewById(R.id.titlebar_title_tv);
                // Screens whose layout has no title bar view get null here and skip this check.
                if (title != null) {
                    // isShown is false if the view or any ancestor is hidden, and an empty title
                    // fails as well.
                    assertTrue("title bar", title.isShown() && title.getText().length() > 0);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                failures.add(info.name + ": " + e);
            }
        }
        // The message joins every failure with newlines; the test passes only when the list is
        // empty.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    @Test
    public void dialogsShow() {
        TestActivity screen = open(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        FragmentManager fm = screen.getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putString("title", "提示");
        args.putString("msg", "确定吗？");
        assertShown(TextDialog.show(fm, args), R.id.confirm_btn);
        // Each dialog is dismissed before the next is shown, so only one is open at a time.
        TextDialog.dismissInstance();
        Bundle buttons = new Bundle();
        buttons.putString("item_1_Text", "拍照");
        buttons.putBoolean("isShow_1", true);
        assertShown(ButtonDialog.show(fm, buttons), R.id.item_1_btn);
        ButtonDialog.instance.dismiss();
        assertShown(PrivacyPolicyDialog.show(fm), R.id.agree_btn);
        PrivacyPolicyDialog.dismissInstance();
        // showYMD returns nothing, so the fragment is looked up afterwards by its class's simple
        // name as the tag.
        WheelPickerDialogUtil.showYMD(fm, (code, position, text) -> { }, 1, "生日", "确定", "2000-01-01");
        // Idling lets any transaction posted to the main looper run first; otherwise the lookup
        // below could return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown((DialogFragment) fm.findFragmentByTag(WheelPickerDialogFragment.class.getSimpleName()), R.id.right_tv);
        LoadingDialog.showLoading(fm, "加载中");
        // The loading dialog is reached through its static instance field, and its view id comes
        // from Ids, not from R.
        assertShown(LoadingDialog.instance, Ids.loading_content_tv);
        LoadingDialog.hide(fm);
    }

    /**
     * requireView throws IllegalStateException if the fragment has no view, and the assertion
     * message is the dialog's class name.
     */
    private static void assertShown(DialogFragment dialog, int viewId) {
        // Runs everything queued on the main looper so a pending show has finished before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getClass().getSimpleName(), dialog.getDialog().isShowing() && dialog.requireView().findViewById(viewId).isShown());
    }

    /**
     * Extras are chosen by the activity's simple name, and any name not listed gets the bare
     * intent. For example, "GlucoseDetailActivity" gets a fresh reading() under keyData and 0
     * under keyPosition.
     */
    private static Intent extras(Intent intent, String screen) {
        switch (screen) {
            case "AddAlarmRemindActivity": {
                AlarmRemindEntity alarm = new AlarmRemindEntity();
                alarm.setType(1);
                // 8 * 3,600,000 = 28,800,000 ms, which is eight hours.
                alarm.setAlarmTime(8 * 3600_000L);
                return intent.putExtra("keyData", alarm).putExtra("keyPosition", 0);
            }
            case "AttentionDetailActivity": {
                UserEntity user = new UserEntity();
                user.setUserId("1");
                user.setName("王五");
                return intent.putExtra("keyData", user);
            }
            case "DrugDetailActivity": {
                DrugRecordEntity record = new DrugRecordEntity();
                record.setName("二甲双胍");
                record.setDose("1");
                record.setDoseUnit("片");
                record.setMeasureTime("2024-05-01 08:00:00");
                return intent.putExtra("keyData", record);
            }
            case "GlucoseDetailActivity":
                return intent.putExtra("keyData", reading()).putExtra("keyPosition", 0);
            case "GluDetailListActivity":
                // The one reading is copied into an ArrayList, and the cast selects the
                // Serializable overload of putExtra.
                return intent.putExtra("keyData", (Serializable) new ArrayList<>(Collections.singletonList(reading())))
                        .putExtra("keyPosition", 0);
            case "MsgDetailActivity": {
                MsgEntity msg = new MsgEntity();
                msg.setNotifyType(0);
                msg.setContent("系统消息");
                msg.setCreateTime("2024-05-01 08:00:00");
                return intent.putExtra("keyData", msg);
            }
            case "MsgDetailListActivity":
                // Unlike the other screens, this one gets an int under keyData instead of an
                // entity or a string.
                return intent.putExtra("keyData", 7);
            case "ModifyNameActivity":
                return intent.putExtra("keyData", "张三");
            case "ModifyPhoneActivity":
                return intent.putExtra("keyData", "13900000000");
            case "ModifyInvitationCodeActivity":
                return intent.putExtra("keyData", "A1001");
            case "CaptureActivity":
                return intent.putExtra("title", "扫码").putExtra("description", "将条码放入框内");
            default:
                return intent;
        }
    }

    /**
     * Builds a new entity on every call, so the two glucose screens never share an instance.
     */
    private static GluMeasureEntity reading() {
        GluMeasureEntity reading = new GluMeasureEntity();
        reading.setValue(6.2f);
        reading.setTimeType("空腹");
        // measureTime is assigned as a field, not through a setter.
        reading.measureTime = "2024-05-01 07:30:00";
        return reading;
    }
}
