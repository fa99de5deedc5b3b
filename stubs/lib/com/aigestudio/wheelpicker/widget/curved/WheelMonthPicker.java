// Stand-in for AigeStudio WheelPicker's WheelMonthPicker, written from the app's calls.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.Calendar;

/** Months 1 to 12. */
public class WheelMonthPicker extends WheelCurvedPicker {
    public WheelMonthPicker(Context context) {
        super(context);
        setData(numbers(1, 12, false));
        setCurrentMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public void setCurrentMonth(int month) {
        setItemIndex(month - 1);
    }
}
