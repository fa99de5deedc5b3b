// Stand-in for AigeStudio WheelPicker's WheelDayPicker, written from the app's calls.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.Calendar;

/** Days 1 to the last day of the month it is set to; the day is kept within the month. */
public class WheelDayPicker extends WheelCurvedPicker {
    public WheelDayPicker(Context context) {
        super(context);
        Calendar now = Calendar.getInstance();
        setCurrentYearAndMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        setCurrentDay(now.get(Calendar.DAY_OF_MONTH));
    }

    public void setCurrentYearAndMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (data.size() != days) {
            setData(numbers(1, days, false));
            setItemIndex(itemIndex);
        }
    }

    public void setCurrentDay(int day) {
        setItemIndex(day - 1);
    }
}
