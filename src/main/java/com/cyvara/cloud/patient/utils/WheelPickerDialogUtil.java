/*
 * Builds an arguments Bundle for WheelPickerDialogFragment and shows the fragment; the three
 * public entry points differ only in the picker type and the extra values they add. Date pickers
 * add currDateTime, and the option picker adds the option list and the current choice. The
 * listener is set on the fragment instance rather than put into the bundle.
 */
package com.cyvara.cloud.patient.utils;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;

import java.util.ArrayList;

/**
 * Opens the wheel picker sheet; the choice comes back to listener under requestCode when the right
 * button (rightText) is pressed. centerText is the title.
 */
public class WheelPickerDialogUtil {

    /**
     * Full date and time picker; currDateTime passes through unchanged under the key currDateTime.
     */
    public static void showYMDHMS(FragmentManager manager, WheelPickerDialogFragment.OnWheelPickerDialogListener listener,
                                  int requestCode, String centerText, String rightText, String currDateTime) {
        showDate(manager, listener, requestCode, centerText, rightText, currDateTime,
                WheelPickerDialogFragment.WheelPickerType.YMDHMS);
    }

    /**
     * Same as showYMDHMS, but with the year-month-day type.
     */
    public static void showYMD(FragmentManager manager, WheelPickerDialogFragment.OnWheelPickerDialogListener listener,
                               int requestCode, String centerText, String rightText, String currDateTime) {
        showDate(manager, listener, requestCode, centerText, rightText, currDateTime,
                WheelPickerDialogFragment.WheelPickerType.YMD);
    }

    /**
     * The list and the current choice go under options1 and currOption1; a null list or choice is
     * stored as null.
     */
    public static void showOption(FragmentManager manager, WheelPickerDialogFragment.OnWheelPickerDialogListener listener,
                                  int requestCode, String centerText, String rightText, ArrayList<String> options,
                                  String currOption) {
        Bundle bundle = bundle(requestCode, centerText, rightText, WheelPickerDialogFragment.WheelPickerType.OPTION);
        bundle.putStringArrayList("options1", options);
        bundle.putString("currOption1", currOption);
        show(manager, listener, bundle);
    }

    private static void showDate(FragmentManager manager, WheelPickerDialogFragment.OnWheelPickerDialogListener listener,
                                 int requestCode, String centerText, String rightText, String currDateTime, int type) {
        Bundle bundle = bundle(requestCode, centerText, rightText, type);
        bundle.putString("currDateTime", currDateTime);
        show(manager, listener, bundle);
    }

    /**
     * Keys shared by every picker type; renaming one here changes what the fragment receives.
     */
    private static Bundle bundle(int requestCode, String centerText, String rightText, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putString("centerText", centerText);
        bundle.putString("rightText", rightText);
        bundle.putInt("wheelPickerType", type);
        return bundle;
    }

    private static void show(FragmentManager manager, WheelPickerDialogFragment.OnWheelPickerDialogListener listener,
                             Bundle bundle) {
        // A new fragment is made on every call, tagged with the class's simple name.
        WheelPickerDialogFragment fragment = WheelPickerDialogFragment.newInstance(bundle);
        // The listener is set after newInstance and before show, so it is in place when the
        // fragment is added.
        fragment.setOnWheelPickerDialogListener(listener);
        fragment.show(manager, WheelPickerDialogFragment.class.getSimpleName());
    }
}
