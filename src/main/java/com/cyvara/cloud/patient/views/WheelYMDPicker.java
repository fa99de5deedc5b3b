/*
 * Year-month-day picker on top of WheelBaseDateTimePicker. init creates three wheels with padding
 * and labels, adds them with equal weight and gives each a listener tagged 0, 1 or 2. Each
 * selection sets year, month or day; once all three are non-empty, a year or month change
 * refreshes the day wheel and the outer listener gets a yyyy-MM-dd string with position -1. Each
 * wheel's scroll state is stored separately and merged by checkState into states for the outer
 * listener, while scroll deltas pass straight through. year, month, day, listener and the picker
 * fields are inherited.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDayPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMonthPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;
import com.cyvara.cloud.patient.R;

/**
 * Three-column picker for year, month and day that reports one combined yyyy-MM-dd string.
 */
public class WheelYMDPicker extends WheelBaseDateTimePicker {

    public WheelYMDPicker(Context context) {
        super(context);
    }

    public WheelYMDPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three checks are not exclusive, so one call may report more than one state. The DRAGGING
     * test adds the three state values and compares the sum with 1, so it rests on the library's
     * numeric values of the state constants.
     */
    private void checkState(AbstractWheelPicker.OnWheelChangeListener listener) {
        if (stateYear == AbstractWheelPicker.SCROLL_STATE_IDLE && stateMonth == AbstractWheelPicker.SCROLL_STATE_IDLE && stateDay == AbstractWheelPicker.SCROLL_STATE_IDLE) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_IDLE);
        }
        if (stateYear == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateMonth == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateDay == AbstractWheelPicker.SCROLL_STATE_SCROLLING) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_SCROLLING);
        }
        if (stateYear + stateMonth + stateDay == 1) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_DRAGGING);
        }
    }

    private void initListener(WheelCrossPicker wheelPicker, final int type) {
        wheelPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                // The tag given in init decides which of the three inherited fields this wheel
                // writes.
                if (type == 0) year = data;
                if (type == 1) month = data;
                if (type == 2) day = data;
                // While any of the three values is empty, the selection is only stored: neither
                // the day wheel nor the listener is updated.
                if (isValidDate()) {
                    // 年或月变化时，日滚轮按新的年月更新天数
                    if (type == 0 || type == 1) {
                        // year and month must be plain digit strings here, or Integer.valueOf
                        // throws NumberFormatException.
                        pickerDay.setCurrentYearAndMonth(Integer.valueOf(year), Integer.valueOf(month));
                    }
                    if (listener != null) {
                        // Month and day are zero-padded to two digits and the year is passed as it
                        // is; e.g. month "3" and day "7" become "03" and "07".
                        listener.onWheelSelected(-1, year + "-" + String.format("%02d", Integer.valueOf(month)) + "-" + String.format("%02d", Integer.valueOf(day)));
                    }
                }
            }

            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (listener != null) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // Stores this wheel's state before merging, so checkState always sees the latest
                // state of all three wheels.
                if (type == 0) stateYear = state;
                if (type == 1) stateMonth = state;
                if (type == 2) stateDay = state;
                if (listener != null) {
                    checkState(listener);
                }
            }
        });
    }

    private boolean isValidDate() {
        return !TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day);
    }

    @Override
    public void init() {
        super.init();
        // The dimension read from R.dimen.d12 serves both as the label text size and as the unit
        // for the wheels' padding.
        int dp24 = getResources().getDimensionPixelSize(R.dimen.d12);
        labelTextSize = dp24;
        LinearLayout.LayoutParams lpWp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives each of the three wheels an equal share of the row's spare width.
        lpWp.weight = 1;

        pickerYear = new WheelYearPicker(getContext());
        pickerMonth = new WheelMonthPicker(getContext());
        pickerDay = new WheelDayPicker(getContext());
        // Each wheel's right padding is twice its other paddings.
        pickerYear.setPadding(dp24, dp24, dp24 * 2, dp24);
        pickerMonth.setPadding(dp24, dp24, dp24 * 2, dp24);
        pickerDay.setPadding(dp24, dp24, dp24 * 2, dp24);
        addLabel(pickerYear, getResources().getString(R.string.year));
        addLabel(pickerMonth, getResources().getString(R.string.month));
        addLabel(pickerDay, getResources().getString(R.string.day));
        addView(pickerYear, lpWp);
        addView(pickerMonth, lpWp);
        addView(pickerDay, lpWp);
        // Tags 0, 1 and 2 must match the checks in initListener: year, month, day.
        initListener(pickerYear, 0);
        initListener(pickerMonth, 1);
        initListener(pickerDay, 2);
    }

    public void setCurrentDate(int currentYear, int currentMonth, int currentDay) {
        pickerYear.setCurrentYear(currentYear);
        pickerMonth.setCurrentMonth(currentMonth);
        // The day wheel gets the year and month before the day, so its number of days fits that
        // month when the day is set.
        pickerDay.setCurrentYearAndMonth(currentYear, currentMonth);
        pickerDay.setCurrentDay(currentDay);
    }

    /**
     * This and the other style overrides apply the same value to all three wheels.
     */
    @Override
    public void setCurrentTextColor(int color) {
        pickerYear.setCurrentTextColor(color);
        pickerMonth.setCurrentTextColor(color);
        pickerDay.setCurrentTextColor(color);
    }

    @Override
    public void setItemCount(int itemCount) {
        pickerYear.setItemCount(itemCount);
        pickerMonth.setItemCount(itemCount);
        pickerDay.setItemCount(itemCount);
    }

    @Override
    public void setItemSpace(int space) {
        pickerYear.setItemSpace(space);
        pickerMonth.setItemSpace(space);
        pickerDay.setItemSpace(space);
    }

    @Override
    public void setTextColor(int color) {
        pickerYear.setTextColor(color);
        pickerMonth.setTextColor(color);
        pickerDay.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        pickerYear.setTextSize(size);
        pickerMonth.setTextSize(size);
        pickerDay.setTextSize(size);
    }
}
