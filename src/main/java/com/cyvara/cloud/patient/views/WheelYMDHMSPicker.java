/*
 * Shows six wheel pickers in one row (year, month, day, hour, minute and second) and reports them
 * to one outer listener as a single date-time. init builds and labels the wheels and gives each
 * its own anonymous listener tagged with a number from 0 to 5. That tag decides which shared field
 * a wheel's scroll state or selected text is written to. checkState merges the six scroll states
 * into one. A selection becomes a "year-MM-dd HH:mm:ss" string only once all six fields hold text.
 * The setters pass one value to the wheels and rely on init having created them.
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
import com.aigestudio.wheelpicker.widget.curved.WheelSecondPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;
import com.cyvara.cloud.patient.R;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;

/**
 * The picker fields, the state and value fields, listener, labelTextSize and addLabel are not
 * declared here; this subclass creates and fills all six picker slots.
 */
public class WheelYMDHMSPicker extends WheelBaseDateTimePicker {

    public WheelYMDHMSPicker(Context context) {
        super(context);
    }

    public WheelYMDHMSPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Merges the six per-wheel scroll states into one report: idle only when every wheel is idle,
     * scrolling when at least one wheel is scrolling, and dragging when the six state values add
     * up to exactly 1. A mix that meets none of these conditions sends nothing to the outer
     * listener.
     */
    private void checkState(AbstractWheelPicker.OnWheelChangeListener listener) {
        if (stateYear == AbstractWheelPicker.SCROLL_STATE_IDLE && stateMonth == AbstractWheelPicker.SCROLL_STATE_IDLE
                && stateDay == AbstractWheelPicker.SCROLL_STATE_IDLE && stateHour == AbstractWheelPicker.SCROLL_STATE_IDLE
                && stateMinute == AbstractWheelPicker.SCROLL_STATE_IDLE && stateSecond == AbstractWheelPicker.SCROLL_STATE_IDLE) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_IDLE);
        }
        if (stateYear == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateMonth == AbstractWheelPicker.SCROLL_STATE_SCROLLING
                || stateDay == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateHour == AbstractWheelPicker.SCROLL_STATE_SCROLLING
                || stateMinute == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateSecond == AbstractWheelPicker.SCROLL_STATE_SCROLLING) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_SCROLLING);
        }
        if (stateYear + stateMonth + stateDay + stateHour + stateMinute + stateSecond == 1) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_DRAGGING);
        }
    }

    /**
     * The type number picks the field each callback writes: 0 year, 1 month, 2 day, 3 hour, 4
     * minute, 5 second. It must match the wheel passed in, or one wheel's values land in another
     * wheel's field.
     */
    private void initListener(WheelCrossPicker wheelCrossPicker, int type) {
        wheelCrossPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrollDistance, float totalScrollDistance) {
                if (listener != null) {
                    // Scroll distances pass straight through to the outer listener; nothing is
                    // stored.
                    listener.onWheelScrolling(scrollDistance, totalScrollDistance);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // The wheel's state is stored before merging, so checkState sees the latest value
                // for every wheel.
                if (type == 0) stateYear = state;
                if (type == 1) stateMonth = state;
                if (type == 2) stateDay = state;
                if (type == 3) stateHour = state;
                if (type == 4) stateMinute = state;
                if (type == 5) stateSecond = state;
                if (listener != null) {
                    checkState(listener);
                }
            }

            @Override
            public void onWheelSelected(int position, String data) {
                // The selected text is kept as a string and parsed only when the output is built.
                if (type == 0) year = data;
                if (type == 1) month = data;
                if (type == 2) day = data;
                if (type == 3) hour = data;
                if (type == 4) minute = data;
                if (type == 5) second = data;
                // Nothing is reported while any of the six fields is still empty, for example
                // before each wheel has fired its first selection.
                if (isValidDate()) {
                    // A change of year or month re-bounds the day wheel to the days of that month.
                    // Integer.valueOf throws NumberFormatException if the stored text is not a
                    // plain decimal number.
                    if (type == 0 || type == 1)
                        pickerDay.setCurrentYearAndMonth(Integer.valueOf(year), Integer.valueOf(month));
                    if (listener != null) {
                        // Position -1 stands for the combined value rather than a wheel index.
                        // Every part after the year is padded to two digits, so month "3" and
                        // minute "7" appear as "03" and "07". The year is used as given.
                        listener.onWheelSelected(-1,
                                year + "-" +
                                        String.format("%02d", Integer.valueOf(month)) + "-" +
                                        String.format("%02d", Integer.valueOf(day)) + " " +
                                        String.format("%02d", Integer.valueOf(hour)) + ":" +
                                        String.format("%02d", Integer.valueOf(minute)) + ":" +
                                        String.format("%02d", Integer.valueOf(second)));
                    }
                }
            }
        });
    }

    /**
     * True only when none of the six selected strings is null or empty; TextUtils.isEmpty treats
     * null as empty.
     */
    private boolean isValidDate() {
        return !TextUtils.isEmpty(year)
                && !TextUtils.isEmpty(month)
                && !TextUtils.isEmpty(day)
                && !TextUtils.isEmpty(hour)
                && !TextUtils.isEmpty(minute)
                && !TextUtils.isEmpty(second);
    }

    @Override
    public void clearCache() {
        pickerYear.clearCache();
        pickerMonth.clearCache();
        pickerDay.clearCache();
        pickerHour.clearCache();
        pickerMinute.clearCache();
        pickerSecond.clearCache();
    }

    @Override
    public void init() {
        super.init();
        // One dimension drives all spacing: padding on the left, top and bottom, double padding on
        // the right, and the label text size. If d12 resolves to 24 px, each wheel gets 24 px on
        // three sides and 48 px on the right.
        int margin = getResources().getDimensionPixelSize(R.dimen.d12);
        int r_margin = margin * 2; // 右边留大点点
        labelTextSize = margin;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // All six wheels share this params object with weight 1, so leftover row width is split
        // evenly among them.
        params.weight = 1f;
        pickerYear = new WheelYearPicker(getContext());
        pickerMonth = new WheelMonthPicker(getContext());
        pickerDay = new WheelDayPicker(getContext());
        pickerHour = new WheelHourPicker(getContext());
        pickerMinute = new WheelMinutePicker(getContext());
        pickerSecond = new WheelSecondPicker(getContext());
        pickerYear.setPadding(margin, margin, r_margin, margin);
        pickerMonth.setPadding(margin, margin, r_margin, margin);
        pickerDay.setPadding(margin, margin, r_margin, margin);
        pickerHour.setPadding(margin, margin, r_margin, margin);
        pickerMinute.setPadding(margin, margin, r_margin, margin);
        pickerSecond.setPadding(margin, margin, r_margin, margin);
        addLabel(pickerYear, getResources().getString(R.string.year));
        addLabel(pickerMonth, getResources().getString(R.string.month));
        addLabel(pickerDay, getResources().getString(R.string.day));
        addLabel(pickerHour, getResources().getString(R.string.hour));
        addLabel(pickerMinute, getResources().getString(R.string.minute));
        addLabel(pickerSecond, getResources().getString(R.string.second));
        addView(pickerYear, params);
        addView(pickerMonth, params);
        addView(pickerDay, params);
        addView(pickerHour, params);
        addView(pickerMinute, params);
        addView(pickerSecond, params);
        // Listeners are attached last, once every wheel exists, with tags that match the field
        // order used in onWheelSelected.
        initListener(pickerYear, 0);
        initListener(pickerMonth, 1);
        initListener(pickerDay, 2);
        initListener(pickerHour, 3);
        initListener(pickerMinute, 4);
        initListener(pickerSecond, 5);
    }

    /**
     * The day wheel gets the target year and month before its day is set, so its range already
     * fits that month when the day is chosen.
     */
    public void setCurrentDate(int year, int month, int day, int hour, Integer minute, Integer second) {
        pickerYear.setCurrentYear(year);
        pickerMonth.setCurrentMonth(month);
        pickerDay.setCurrentYearAndMonth(year, month);
        pickerDay.setCurrentDay(day);
        pickerHour.setCurrentHour(hour);
        pickerMinute.setCurrentMinute(minute);
        pickerSecond.setCurrentSecond(second);
    }

    /**
     * This setter and the style setters after it forward the same value to each wheel they cover.
     */
    @Override
    public void setCurrentTextColor(int color) {
        pickerYear.setCurrentTextColor(color);
        pickerMonth.setCurrentTextColor(color);
        pickerDay.setCurrentTextColor(color);
        pickerHour.setCurrentTextColor(color);
        pickerMinute.setCurrentTextColor(color);
        pickerSecond.setCurrentTextColor(color);
    }

    @Override
    public void setDigitType(int type) {
        pickerHour.setDigitType(type);
        pickerMinute.setDigitType(type);
        pickerSecond.setDigitType(type);
    }

    @Override
    public void setItemCount(int count) {
        pickerYear.setItemCount(count);
        pickerMonth.setItemCount(count);
        pickerDay.setItemCount(count);
        pickerHour.setItemCount(count);
        pickerMinute.setItemCount(count);
        pickerSecond.setItemCount(count);
    }

    @Override
    public void setItemIndex(int index) {
        pickerYear.setItemIndex(index);
        pickerMonth.setItemIndex(index);
        pickerDay.setItemIndex(index);
        pickerHour.setItemIndex(index);
        pickerMinute.setItemIndex(index);
        pickerSecond.setItemIndex(index);
    }

    @Override
    public void setItemSpace(int space) {
        pickerYear.setItemSpace(space);
        pickerMonth.setItemSpace(space);
        pickerDay.setItemSpace(space);
        pickerHour.setItemSpace(space);
        pickerMinute.setItemSpace(space);
        pickerSecond.setItemSpace(space);
    }

    @Override
    public void setTextColor(int color) {
        pickerYear.setTextColor(color);
        pickerMonth.setTextColor(color);
        pickerDay.setTextColor(color);
        pickerHour.setTextColor(color);
        pickerMinute.setTextColor(color);
        pickerSecond.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        pickerYear.setTextSize(size);
        pickerMonth.setTextSize(size);
        pickerDay.setTextSize(size);
        pickerHour.setTextSize(size);
        pickerMinute.setTextSize(size);
        pickerSecond.setTextSize(size);
    }

    @Override
    public void setWheelDecor(boolean itemCurved, AbstractWheelDecor decor) {
        pickerYear.setWheelDecor(itemCurved, decor);
        pickerMonth.setWheelDecor(itemCurved, decor);
        pickerDay.setWheelDecor(itemCurved, decor);
        pickerHour.setWheelDecor(itemCurved, decor);
        pickerMinute.setWheelDecor(itemCurved, decor);
        pickerSecond.setWheelDecor(itemCurved, decor);
    }
}
