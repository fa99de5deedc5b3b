/*
 * Wheel picker of seconds 0 to 59 whose items come from one of two shared static lists, plain or
 * zero-padded. Both constructors load the current list and select the current clock second.
 * setData is blocked, so only setDigitType can swap the list.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelSecondPicker extends WheelCurvedPicker {
    public static final List<String> secondValues = new ArrayList<>();
    public static final List<String> paddedSecondValues = new ArrayList<>();
    static {
        for (int i = 0; i < 60; i++) {
            secondValues.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; i++) {
            String value = String.valueOf(i);
            // Pads one-digit values, so 5 becomes "05" while 42 stays as is.
            if (value.length() == 1) {
                value = "0" + value;
            }
            paddedSecondValues.add(value);
        }
    }
    public List<String> currentValues = secondValues;
    public WheelSecondPicker(Context context) {
        super(context);
        initCurrentSecond();
    }
    public WheelSecondPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCurrentSecond();
    }
    public final void initCurrentSecond() {
        super.setData(currentValues);
        setCurrentSecond(Calendar.getInstance().get(Calendar.SECOND));
    }

    public void setCurrentSecond(int second) {
        // Clamps to 0..59 so the index always fits the list: -3 selects index 0, 75 selects 59.
        int currentSecond = Math.max(second,0);
        currentSecond = Math.min(currentSecond,59);
        setItemIndex(currentSecond);
    }

    @Override
    public void setData(List<String> data) {
        throw new RuntimeException("Set data will not allow here!");
    }

    public void setDigitType(int digitType) {
        // Type 1 picks the plain list; any other value picks the padded one.
        currentValues = (digitType == 1 ? secondValues : paddedSecondValues);
        super.setData(currentValues);
    }
}
