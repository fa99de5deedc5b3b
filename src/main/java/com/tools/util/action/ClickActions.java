package com.tools.util.action;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.utils.WheelPickerDialogUtil;

import base.framework.core.util.ActivityTracker;

/**
 * Click handlers of the current screen.
 */
public final class ClickActions {
    /**
     * Request code the profile screen reads the picked birthday under.
     */
    public static final int BIRTHDAY_REQUEST_CODE = 4;

    /**
     * Opens a date wheel at the shown birthday; the screen gets the picked date.
     */
    public static void onBirthdayClick() {
        FragmentActivity activity = ActivityTracker.getCurrentActivity();
        if (!(activity instanceof WheelPickerDialogFragment.OnWheelPickerDialogListener)) {
            return;
        }
        TextView birthday = activity.findViewById(R.id.birthday_tv);
        WheelPickerDialogUtil.showYMD(activity.getSupportFragmentManager(),
                (WheelPickerDialogFragment.OnWheelPickerDialogListener) activity, BIRTHDAY_REQUEST_CODE, "",
                activity.getString(R.string.confirm), birthday == null ? null : birthday.getText().toString());
    }
}
