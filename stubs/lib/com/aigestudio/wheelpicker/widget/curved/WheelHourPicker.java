// Stand-in for AigeStudio WheelPicker's WheelHourPicker, written from the app's calls.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.Calendar;

/** Hours 0 to 23; digit type 1 shows "7", any other "07". */
public class WheelHourPicker extends WheelCurvedPicker {
    public WheelHourPicker(Context context) {
        super(context);
        setDigitType(1);
        setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    public void setDigitType(int digitType) {
        setData(numbers(0, 23, digitType != 1));
    }

    public void setCurrentHour(int hour) {
        setItemIndex(Math.max(0, Math.min(hour, 23)));
    }
}
