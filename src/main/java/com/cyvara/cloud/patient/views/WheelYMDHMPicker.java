/*
 * Joins five wheels (year, month, day, hour, minute) into one date-time picker built on
 * WheelBaseDateTimePicker. init creates, pads, labels and adds the wheels, then tags each with an
 * index 0 to 4. initListener uses that index to store the wheel's selection and scroll state in
 * the inherited fields. Once all five selections are non-empty, every selection sends one
 * "year-MM-dd HH:mm" string to the outer listener, and a year or month change is passed to the day
 * wheel. The setters fan each value out to the wheels without null checks, so they need init to
 * have run first.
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
import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMinutePicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMonthPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;
import com.cyvara.cloud.patient.R;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;

public class WheelYMDHMPicker extends WheelBaseDateTimePicker {


    public WheelYMDHMPicker(Context context) {
        super(context);
    }

    public WheelYMDHMPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The checks are not exclusive, so one call forwards every state whose test matches. IDLE
     * needs all five wheels idle, SCROLLING needs any wheel scrolling, and DRAGGING fires when the
     * five state values sum to exactly 1.
     */
    private void checkState(AbstractWheelPicker.OnWheelChangeListener listener) {
        if (stateYear == AbstractWheelPicker.SCROLL_STATE_IDLE && stateMonth == AbstractWheelPicker.SCROLL_STATE_IDLE && stateDay == AbstractWheelPicker.SCROLL_STATE_IDLE && stateHour == AbstractWheelPicker.SCROLL_STATE_IDLE && stateMinute == AbstractWheelPicker.SCROLL_STATE_IDLE) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_IDLE);
        }
        if (stateYear == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateMonth == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateDay == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateHour == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateMinute == AbstractWheelPicker.SCROLL_STATE_SCROLLING) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_SCROLLING);
        }
        if (stateYear + stateMonth + stateDay + stateHour + stateMinute == 1) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_DRAGGING);
        }
    }

    /**
     * type is the fixed wheel index from init: 0 year, 1 month, 2 day, 3 hour, 4 minute.
     */
    private void initListener(WheelCrossPicker wheelPicker, final int type) {
        wheelPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                if (type == 0) {
                    year = data;
                }
                if (type == 1) {
                    month = data;
                }
                if (type == 2) {
                    day = data;
                }
                if (type == 3) {
                    hour = data;
                }
                if (type == 4) {
                    minute = data;
                }
                // Nothing is forwarded, and the day wheel is not updated, until all five fields
                // hold data. Year or month changes made before every wheel has reported a
                // selection therefore do not reach the day wheel.
                if (isValidDate()) {
                    // Only year and month changes touch the day wheel. Integer.valueOf needs both
                    // strings to be decimal integers, or it throws NumberFormatException.
                    if (type == 0 || type == 1) {
                        pickerDay.setCurrentYearAndMonth(Integer.valueOf(year), Integer.valueOf(month));
                    }
                    if (listener != null) {
                        // Month, day, hour and minute are zero-padded to two digits and the year
                        // is used as received, so month "3" becomes "03" and minute "5" becomes
                        // "05". Position -1 marks the value as covering all wheels rather than one
                        // index.
                        listener.onWheelSelected(-1, year + "-" + String.format("%02d", Integer.valueOf(month)) + "-" + String.format("%02d", Integer.valueOf(day)) + " " + String.format("%02d", Integer.valueOf(hour)) + ":" + String.format("%02d", Integer.valueOf(minute)));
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
                if (type == 0) {
                    stateYear = state;
                }
                if (type == 1) {
                    stateMonth = state;
                }
                if (type == 2) {
                    stateDay = state;
                }
                if (type == 3) {
                    stateHour = state;
                }
                if (type == 4) {
                    stateMinute = state;
                }
                // The merged state is recomputed from all five fields after this wheel's field has
                // been updated.
                if (listener != null) {
                    checkState(listener);
                }
            }
        });
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so a field that is still null before
     * its wheel's first selection fails the check.
     */
    private boolean isValidDate() {
        return !TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day) && !TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute);
    }

    @Override
    public void clearCache() {
        pickerYear.clearCache();
        pickerMonth.clearCache();
        pickerDay.clearCache();
        pickerHour.clearCache();
        pickerMinute.clearCache();
    }

    @Override
    public void init() {
        super.init();
        // dp24 is the pixel size of the d12 dimension and dp48 is twice it; dp24 also becomes the
        // label text size.
        int dp24 = getResources().getDimensionPixelSize(R.dimen.d12);
        int dp48 = dp24 * 2;
        labelTextSize = dp24;

        LinearLayout.LayoutParams lpWp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpWp.weight = 1;

        pickerYear = new WheelYearPicker(getContext());
        pickerMonth = new WheelMonthPicker(getContext());
        pickerDay = new WheelDayPicker(getContext());
        pickerHour = new WheelHourPicker(getContext());
        pickerMinute = new WheelMinutePicker(getContext());

        // Each wheel gets equal padding on three sides and double padding on the right.
        pickerYear.setPadding(dp24, dp24, dp48, dp24);
        pickerMonth.setPadding(dp24, dp24, dp48, dp24);
        pickerDay.setPadding(dp24, dp24, dp48, dp24);
        pickerHour.setPadding(dp24, dp24, dp48, dp24);
        pickerMinute.setPadding(dp24, dp24, dp48, dp24);

        addLabel(pickerYear, getResources().getString(R.string.year));
        addLabel(pickerMonth, getResources().getString(R.string.month));
        addLabel(pickerDay, getResources().getString(R.string.day));
        addLabel(pickerHour, getResources().getString(R.string.hour));
        addLabel(pickerMinute, getResources().getString(R.string.minute));

        // One LayoutParams with weight 1 is shared, so the five wheels split the width equally;
        // they are added in year-to-minute order.
        addView(pickerYear, lpWp);
        addView(pickerMonth, lpWp);
        addView(pickerDay, lpWp);
        addView(pickerHour, lpWp);
        addView(pickerMinute, lpWp);

        // Listeners are attached after the wheels are added. These indexes must match the type
        // checks in initListener, or selections land in the wrong field.
        initListener(pickerYear, 0);
        initListener(pickerMonth, 1);
        initListener(pickerDay, 2);
        initListener(pickerHour, 3);
        initListener(pickerMinute, 4);
    }

    /**
     * The day wheel receives the year and month before its day, matching what a year or month
     * selection does at runtime.
     */
    public void setCurrentDate(int currentYear, int currentMonth, int currentDay, int currentHour, Integer currentMinute) {
        pickerYear.setCurrentYear(currentYear);
        pickerMonth.setCurrentMonth(currentMonth);
        pickerDay.setCurrentYearAndMonth(currentYear, currentMonth);
        pickerDay.setCurrentDay(currentDay);
        pickerHour.setCurrentHour(currentHour);
        pickerMinute.setCurrentMinute(currentMinute);
    }

    @Override
    public void setCurrentTextColor(int color) {
        pickerYear.setCurrentTextColor(color);
        pickerMonth.setCurrentTextColor(color);
        pickerDay.setCurrentTextColor(color);
        pickerHour.setCurrentTextColor(color);
        pickerMinute.setCurrentTextColor(color);
    }

    /**
     * Only the hour and minute wheels take a digit type.
     */
    @Override
    public void setDigitType(int digitType) {
        pickerHour.setDigitType(digitType);
        pickerMinute.setDigitType(digitType);
    }

    @Override
    public void setItemCount(int itemCount) {
        pickerYear.setItemCount(itemCount);
        pickerMonth.setItemCount(itemCount);
        pickerDay.setItemCount(itemCount);
        pickerHour.setItemCount(itemCount);
        pickerMinute.setItemCount(itemCount);
    }

    @Override
    public void setItemIndex(int position) {
        pickerYear.setItemIndex(position);
        pickerMonth.setItemIndex(position);
        pickerDay.setItemIndex(position);
        pickerHour.setItemIndex(position);
        pickerMinute.setItemIndex(position);
    }

    @Override
    public void setItemSpace(int space) {
        pickerYear.setItemSpace(space);
        pickerMonth.setItemSpace(space);
        pickerDay.setItemSpace(space);
        pickerHour.setItemSpace(space);
        pickerMinute.setItemSpace(space);
    }

    @Override
    public void setTextColor(int color) {
        pickerYear.setTextColor(color);
        pickerMonth.setTextColor(color);
        pickerDay.setTextColor(color);
        pickerHour.setTextColor(color);
        pickerMinute.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        pickerYear.setTextSize(size);
        pickerMonth.setTextSize(size);
        pickerDay.setTextSize(size);
        pickerHour.setTextSize(size);
        pickerMinute.setTextSize(size);
    }

    @Override
    public void setWheelDecor(boolean isShow, AbstractWheelDecor decor) {
        pickerYear.setWheelDecor(isShow, decor);
        pickerMonth.setWheelDecor(isShow, decor);
        pickerDay.setWheelDecor(isShow, decor);
        pickerHour.setWheelDecor(isShow, decor);
        pickerMinute.setWheelDecor(isShow, decor);
    }
}
