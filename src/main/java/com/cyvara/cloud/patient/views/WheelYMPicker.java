/*
 * Shows two wheel pickers for year and month side by side and reports them to one outer listener
 * as a single year-month value. init creates and labels both wheels and tags each wheel's listener
 * with 0 (year) or 1 (month). That tag decides which shared field receives the wheel's scroll
 * state and selected text. checkState merges the two scroll states into one. Once both values are
 * non-empty, a selection is reported as the year, a dash and a two-digit month. The setters
 * forward one value to both wheels and rely on init having run first.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMonthPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;
import com.cyvara.cloud.patient.R;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;

public class WheelYMPicker extends WheelBaseDateTimePicker {

    public WheelYMPicker(Context context) {
        super(context);
    }

    public WheelYMPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Idle only when both wheels are idle, scrolling if either wheel is scrolling, and dragging
     * when the two state values add up to exactly 1; other mixes report nothing.
     */
    private void checkState(AbstractWheelPicker.OnWheelChangeListener listener) {
        if (stateYear == AbstractWheelPicker.SCROLL_STATE_IDLE && stateMonth == AbstractWheelPicker.SCROLL_STATE_IDLE) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_IDLE);
        }
        if (stateYear == AbstractWheelPicker.SCROLL_STATE_SCROLLING
                || stateMonth == AbstractWheelPicker.SCROLL_STATE_SCROLLING) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_SCROLLING);
        }
        if (stateYear + stateMonth == 1) {
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_DRAGGING);
        }
    }

    private void initListener(WheelCrossPicker wheelCrossPicker, int type) {
        wheelCrossPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrollDistance, float totalScrollDistance) {
                if (listener != null) {
                    listener.onWheelScrolling(scrollDistance, totalScrollDistance);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // The state is stored before checkState runs, so the merge sees this wheel's
                // newest state.
                if (type == 0) stateYear = state;
                if (type == 1) stateMonth = state;
                if (listener != null) {
                    checkState(listener);
                }
            }

            @Override
            public void onWheelSelected(int position, String data) {
                // There is no day wheel here, so a year or month change only updates the stored
                // text.
                if (type == 0) year = data;
                if (type == 1) month = data;
                // No value is reported until both wheels have delivered non-empty text.
                if (isValidDate()) {
                    if (listener != null) {
                        // Month "3" becomes "03", while the year is appended as given.
                        // Integer.valueOf throws NumberFormatException if the month text is not a
                        // plain number.
                        listener.onWheelSelected(-1,
                                year + "-" + String.format("%02d", Integer.valueOf(month)));
                    }
                }
            }
        });
    }

    private boolean isValidDate() {
        return !TextUtils.isEmpty(year)
                && !TextUtils.isEmpty(month);
    }

    @Override
    public void clearCache() {
        pickerYear.clearCache();
        pickerMonth.clearCache();
    }

    @Override
    public void init() {
        super.init();
        // Left padding is twice and right padding three times the d12 dimension. If it resolves to
        // 20 px, the padding is 40, 20, 60 and 20 px for left, top, right and bottom.
        int margin = getResources().getDimensionPixelSize(R.dimen.d12);
        int l_margin = margin * 2; // 左边留大点点
        int r_margin = margin * 3; // 右边留大点点
        labelTextSize = margin;
        // No weight is set, so each wheel takes only its wrapped width instead of an even share of
        // the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerYear = new WheelYearPicker(getContext());
        pickerMonth = new WheelMonthPicker(getContext());
        pickerYear.setPadding(l_margin, margin, r_margin, margin);
        pickerMonth.setPadding(l_margin, margin, r_margin, margin);
        addLabel(pickerYear, getResources().getString(R.string.year));
        addLabel(pickerMonth, getResources().getString(R.string.month));

        addView(pickerYear, params);
        addView(pickerMonth, params);
        // Tags 0 and 1 must match the year and month branches in the callbacks.
        initListener(pickerYear, 0);
        initListener(pickerMonth, 1);
    }

    /**
     * Year and month are set independently; there is no day wheel to keep in step.
     */
    public void setCurrentDate(int year, int month) {
        pickerYear.setCurrentYear(year);
        pickerMonth.setCurrentMonth(month);
    }

    @Override
    public void setCurrentTextColor(int color) {
        pickerYear.setCurrentTextColor(color);
        pickerMonth.setCurrentTextColor(color);
    }

    @Override
    public void setItemCount(int count) {
        pickerYear.setItemCount(count);
        pickerMonth.setItemCount(count);
    }

    @Override
    public void setItemIndex(int index) {
        pickerYear.setItemIndex(index);
        pickerMonth.setItemIndex(index);
    }

    @Override
    public void setItemSpace(int space) {
        pickerYear.setItemSpace(space);
        pickerMonth.setItemSpace(space);
    }

    @Override
    public void setTextColor(int color) {
        pickerYear.setTextColor(color);
        pickerMonth.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        pickerYear.setTextSize(size);
        pickerMonth.setTextSize(size);
    }

    @Override
    public void setWheelDecor(boolean itemCurved, AbstractWheelDecor decor) {
        pickerYear.setWheelDecor(itemCurved, decor);
        pickerMonth.setWheelDecor(itemCurved, decor);
    }
}
