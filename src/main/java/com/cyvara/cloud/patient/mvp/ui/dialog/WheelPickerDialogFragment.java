/*
 * Shows a bottom sheet dialog that holds either a date/time wheel or a multi-column option wheel,
 * with a left button, an optional centre title and a right button. The arguments bundle drives
 * everything. initViews reads the button texts, requestCode, isLeftClick and wheelPickerType, then
 * builds one picker whose preset seeds selectedValue. addPickerView keeps selectedValue in step
 * with each wheel selection, and onClick passes requestCode, the tapped side and selectedValue to
 * the registered listener before dismissing. The input method manager obtained in onCreate hides
 * the soft keyboard on dismissal.
 */
package com.cyvara.cloud.patient.mvp.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.views.WheelBaseDateTimePicker;
import com.cyvara.cloud.patient.views.WheelHMPicker;
import com.cyvara.cloud.patient.views.WheelOptionsPicker;
import com.cyvara.cloud.patient.views.WheelYMDHMPicker;
import com.cyvara.cloud.patient.views.WheelYMDHMSPicker;
import com.cyvara.cloud.patient.views.WheelYMDPicker;
import com.cyvara.cloud.patient.views.WheelYMPicker;

import com.aigestudio.wheelpicker.core.IWheelPicker;

import java.util.List;

/**
 * Acts as the click listener for its own two buttons. It needs an arguments bundle for any picker
 * to appear, because without one initViews adds no wheel.
 */
public class WheelPickerDialogFragment extends BaseAppCompatDialogFragment {
    /**
     * 控制左按钮是否消费点击事件
     */
    public boolean leftClick = false;

    /**
     * Values passed as actionType to the listener: LEFT for the left button, RIGHT for the right
     * button.
     */
    public interface WheelActionType {
        int LEFT = 17;
        int RIGHT = 34;
    }

    /**
     * Values expected under the wheelPickerType argument. OPTION selects the option wheel, and
     * every other value goes to createDatePicker, where the constant chooses the columns shown and
     * the format expected for currDateTime.
     */
    public interface WheelPickerType {
        int YMDHMS = 273;
        int YMDHM = 546;
        int YMD = 819;
        int YM = 1092;
        int HM = 1365;
        int OPTION = 1638;

    }

    /**
     * Arguments are attached before the fragment is shown, so initViews sees them when the view is
     * created, and the framework keeps them if the fragment is recreated.
     */
    public static WheelPickerDialogFragment newInstance(Bundle bundle) {
        WheelPickerDialogFragment fragment = new WheelPickerDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        // The window is configured here because it exists by this point. A tap outside cancels the
        // dialog. The window sits at the bottom, spans the full width, wraps its content height
        // and gets a transparent background so only the layout's own background shows.
        super.onStart();
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        //设置弹出动画
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.CustomAlertDialogAnim);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getBuglyTag() {
        return 145774;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the dialog attaches the returned view itself,
        // and initViews appends the picker to this same root.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.dialog_wheel_picker, container, false);
        initViews(contentView);
        return contentView;
    }

    public TextView leftTextView;
    public TextView centerTextView;
    public TextView rightTextView;

    /**
     * Wires both buttons to onClick and fills the header from the arguments. Missing or empty
     * texts become an empty string, and the centre title is hidden when empty. A missing
     * requestCode becomes -1, a missing wheelPickerType falls back to YMDHM, and a missing
     * isLeftClick leaves the left button inert.
     */
    public void initViews(ViewGroup contentView) {
        leftTextView = contentView.findViewById(R.id.left_tv);
        centerTextView = contentView.findViewById(R.id.center_tv);
        rightTextView = contentView.findViewById(R.id.right_tv);
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String leftText = bundle.getString("leftText");
            String centerText = bundle.getString("centerText");
            String rightText = bundle.getString("rightText");

            leftTextView.setText(TextUtils.isEmpty(leftText) ? "" : leftText);
            centerTextView.setText(TextUtils.isEmpty(centerText) ? "" : centerText);
            centerTextView.setVisibility(TextUtils.isEmpty(centerText) ? View.GONE : View.VISIBLE);
            rightTextView.setText(TextUtils.isEmpty(rightText) ? "" : rightText);
            requestCode = bundle.getInt("requestCode", -1);
            leftClick = bundle.getBoolean("isLeftClick", false);
            int wheelType = bundle.getInt("wheelPickerType", WheelPickerType.YMDHM);
            // The option wheel reads up to three string lists with a preset for each; the date
            // types read only currDateTime.
            if (wheelType == WheelPickerType.OPTION) {
                createOptionsPicker(contentView
                                , bundle.getStringArrayList("options1")
                                , bundle.getStringArrayList("options2")
                                , bundle.getStringArrayList("options3")
                                , bundle.getString("currOption1")
                                , bundle.getString("currOption2")
                                , bundle.getString("currOption3")
                        );
            } else {
                createDatePicker(contentView, bundle.getString("currDateTime"), wheelType);
            }
        }
    }

    /**
     * Starts as the preset the wheels open on, then follows each selection the wheel reports.
     * Results carry exactly this value.
     */
    public String selectedValue;

    /**
     * Shared by both builders. A picker implementing IWheelPicker overwrites selectedValue with
     * the data string of every selection, so a button tap sends the last reported value and does
     * not re-read the wheel. The picker is added after the header views already in contentView.
     */
    public final void addPickerView(ViewGroup contentView, View pickerView) {
        if (pickerView instanceof IWheelPicker) {
            ((IWheelPicker) pickerView).setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
                @Override
                public void onWheelSelected(int position, String data) {
                    selectedValue = data;
                }
            });
        }
        contentView.addView(pickerView);
    }

    /**
     * Seeds the wheel from dateTime or, when that is empty, from the current time in the type's
     * pattern. The string is split by position, so it must match the pattern. With YMDHM,
     * yyyy-MM-dd HH:mm splits on '-' into year, month and a third piece. That piece splits on the
     * space into day and time, and the time splits on ':' into hour and minute. Fewer parts or
     * non-digits throw while parsing.
     */
    public final void createDatePicker(ViewGroup contentView, String dateTime, int type) {
        WheelBaseDateTimePicker dateTimePicker = null;
        int textSize = getResources().getDimensionPixelSize(R.dimen.s22);
        int horizontalPadding = 0;
        switch (type) {
            case WheelPickerType.YMDHMS:
                // The six-column type uses the d2 padding and the s18 text size; the other types
                // keep the s22 size set above.
                horizontalPadding = (int) getResources().getDimension(R.dimen.d2);
                textSize = getResources().getDimensionPixelSize(R.dimen.s18);
                WheelYMDHMSPicker yQMDHMWheelPicker = new WheelYMDHMSPicker(getContext());
                if (TextUtils.isEmpty(dateTime)) {
                    dateTime = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                }
                String[] data = dateTime.split("-");
                int year = Integer.parseInt(data[0]);
                int month = Integer.parseInt(data[1]);
                String[] dayAndTime = data[2].split(" ");
                int day = Integer.parseInt(dayAndTime[0]);

                String[] times = dayAndTime[1].split(":");

                int hour = Integer.parseInt(times[0]);
                int min = Integer.parseInt(times[1]);
                int sec = Integer.parseInt(times[2]);

                yQMDHMWheelPicker.setCurrentDate(year, month, day, hour, min, sec);
                dateTimePicker = yQMDHMWheelPicker;
                break;
            case WheelPickerType.YMDHM:
                horizontalPadding = (int) getResources().getDimension(R.dimen.d5);
                WheelYMDHMPicker datePickerTwo = new WheelYMDHMPicker(getContext());
                if (TextUtils.isEmpty(dateTime)) {
                    dateTime = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                }
                String[] data1 = dateTime.split("-");
                int year1 = Integer.parseInt(data1[0]);
                int month1 = Integer.parseInt(data1[1]);
                String[] dayAndTime1 = data1[2].split(" ");
                int day1 = Integer.parseInt(dayAndTime1[0]);

                String[] times1 = dayAndTime1[1].split(":");

                int hour1 = Integer.parseInt(times1[0]);
                int min1 = Integer.parseInt(times1[1]);

                datePickerTwo.setCurrentDate(year1, month1, day1, hour1, min1);
                dateTimePicker = datePickerTwo;
                break;
            case WheelPickerType.YMD:
                horizontalPadding = (int) getResources().getDimension(R.dimen.d10);
                WheelYMDPicker tickerYMDPicker = new WheelYMDPicker(getContext());
                if (TextUtils.isEmpty(dateTime)) {
                    dateTime = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd");
                }
                String[] data2 = dateTime.split("-");
                int year2 = Integer.parseInt(data2[0]);
                int month2 = Integer.parseInt(data2[1]);
                int day2 = Integer.parseInt(data2[2]);
                tickerYMDPicker.setCurrentDate(year2, month2, day2);
                dateTimePicker = tickerYMDPicker;
                break;
            case WheelPickerType.YM:
                horizontalPadding = (int) getResources().getDimension(R.dimen.d10);
                WheelYMPicker tickerPickerYM = new WheelYMPicker(getContext());
                if (TextUtils.isEmpty(dateTime)) {
                    dateTime = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM");
                }
                String[] data3 = dateTime.split("-");
                int year3 = Integer.parseInt(data3[0]);
                int month3 = Integer.parseInt(data3[1]);
                tickerPickerYM.setCurrentDate(year3, month3);
                dateTimePicker = tickerPickerYM;
                break;
            case WheelPickerType.HM:
                horizontalPadding = (int) getResources().getDimension(R.dimen.d10);
                WheelHMPicker wheelHMPicker = new WheelHMPicker(getContext());
                // A value such as 09:45 splits on ':' into hour 9 and minute 45.
                String hm = dateTime;
                if (TextUtils.isEmpty(dateTime)) {
                    hm = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "HH:mm");
                }
                String[] hmData = hm.split(":");
                int hmHour = Integer.parseInt(hmData[0]);
                int hmMin = Integer.parseInt(hmData[1]);
                wheelHMPicker.setCurrentDate(hmHour, hmMin);
                dateTimePicker = wheelHMPicker;
                break;
        }
        // The seed string becomes the initial result, so a tap before any wheel moves returns it
        // unchanged.
        selectedValue = dateTime;
        /*=============公共设置=========*/
        dateTimePicker.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        // From here the styling is the same for every date type; only the padding and text size
        // chosen in the switch differ.
        dateTimePicker.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.FFFFFFFF));
        dateTimePicker.setTextColor(ContextCompat.getColor(getContext(), R.color.FFB5B5B5));
        dateTimePicker.setCurrentTextColor(ContextCompat.getColor(getContext(), R.color.FF303030));
        dateTimePicker.setLabelColor(ContextCompat.getColor(getContext(), R.color.FF7774B7));
        dateTimePicker.setLabelTextSize(getResources().getDimensionPixelSize(R.dimen.s10));
        dateTimePicker.setTextSize(textSize);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.d24);
        dateTimePicker.setItemSpace(itemSpace);
        dateTimePicker.setItemCount(9);
        dateTimePicker.setDigitType(2);

        addPickerView(contentView, dateTimePicker);
    }

    /**
     * Builds the option wheel from the three lists and their presets. selectedValue starts as the
     * first-column preset only, and later selections replace it with whatever string the wheel
     * reports.
     */
    public final void createOptionsPicker(ViewGroup contentView, List<String> options1
            , List<String> options2, List<String> options3, String currOption1
            , String currOption2, String currOption3) {

        WheelOptionsPicker wheelOptionsPicker = new WheelOptionsPicker(getContext(), options1, options2, options3);
        wheelOptionsPicker.setCurrentItem(currOption1, currOption2, currOption3);
        selectedValue = currOption1;
        /*=============公共设置=========*/
        int horizontalPadding = (int) (options3 == null || options3.isEmpty() ? getResources().getDimension(R.dimen.d10) : 0);
        // With no third list the wheel gets d10 padding on each side; with a non-empty third list
        // the padding is zero.
        wheelOptionsPicker.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        wheelOptionsPicker.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.FFFFFFFF));
        wheelOptionsPicker.setTextColor(ContextCompat.getColor(getContext(), R.color.FFB5B5B5));
        wheelOptionsPicker.setCurrentTextColor(ContextCompat.getColor(getContext(), R.color.FF303030));
        wheelOptionsPicker.setTextSize(getResources().getDimensionPixelSize(R.dimen.s22));
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.d24);
        wheelOptionsPicker.setItemSpace(itemSpace);

        wheelOptionsPicker.setItemCount(9);

        addPickerView(contentView, wheelOptionsPicker);
    }

    /**
     * Echoed back unchanged in every listener result, so one listener can tell several dialogs
     * apart.
     */
    public int requestCode;
    public InputMethodManager inputMethodManager;

    /**
     * Results go only to this listener. With none set, the right button still dismisses but the
     * left button does nothing.
     */
    public void setOnWheelPickerDialogListener(OnWheelPickerDialogListener wheelPickerDialogListener) {
        this.listener = wheelPickerDialogListener;
    }

    public OnWheelPickerDialogListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained here for hideKeyboard, which therefore depends on onCreate having run before
        // dismiss or onDismiss.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void dismiss() {
        // Hiding runs before super.dismiss, while the dialog still has a focused view to take the
        // window token from.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The left button acts only when isLeftClick was set and a listener exists; otherwise it
        // returns without dismissing and the dialog stays open. The right button reports when a
        // listener is set and dismisses in both cases. Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.left_tv:

                if (!leftClick) {
                    return ;
                }
                if (listener == null) {
                    return ;
                }
                listener.onWheelPickerDialogResult(requestCode, WheelActionType.LEFT, selectedValue);
                break;
            case R.id.right_tv:
                if (listener != null) {
                    listener.onWheelPickerDialogResult(requestCode, WheelActionType.RIGHT, selectedValue);
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Covers dismissals that do not pass through dismiss, such as a tap outside the dialog.
        if (getDialog() != null) {
            hideKeyboard();
        }
        super.onDismiss(dialog);
    }

    public void hideKeyboard() {
        // Does nothing unless the dialog has a focused view, because that view's window token is
        // what the input method manager needs.
        if (getDialog() != null && getDialog().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Receives requestCode from the arguments (-1 if absent), LEFT or RIGHT, and the current
     * selectedValue, which is null if no preset was given and no wheel reported a selection.
     */
    public interface OnWheelPickerDialogListener {
        void onWheelPickerDialogResult(int requestCode, int actionType, String data);
    }
}
