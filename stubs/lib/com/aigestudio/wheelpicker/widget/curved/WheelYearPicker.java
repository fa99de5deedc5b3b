// Stand-in for AigeStudio WheelPicker's WheelYearPicker, written from the app's calls.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.Calendar;

/** Years 1900 to 2100. */
public class WheelYearPicker extends WheelCurvedPicker {
    /**
     * Lists the years FIRST to LAST, and setCurrentYear clamps into that span.
     */
    private static final int FIRST = 1900, LAST = 2100;

    public WheelYearPicker(Context context) {
        super(context);
        setData(numbers(FIRST, LAST, false));
        setCurrentYear(Calendar.getInstance().get(Calendar.YEAR));
    }

    public void setCurrentYear(int year) {
        setItemIndex(Math.max(FIRST, Math.min(year, LAST)) - FIRST);
    }
}
