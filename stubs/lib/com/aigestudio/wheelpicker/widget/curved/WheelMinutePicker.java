// Stand-in for AigeStudio WheelPicker's WheelMinutePicker, written from the app's calls.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.Calendar;

/** Minutes 0 to 59; digit type 1 shows "7", any other "07". */
public class WheelMinutePicker extends WheelCurvedPicker {
    public WheelMinutePicker(Context context) {
        super(context);
        setDigitType(1);
        setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE));
    }

    public void setDigitType(int digitType) {
        setData(numbers(0, 59, digitType != 1));
    }

    public void setCurrentMinute(int minute) {
        setItemIndex(Math.max(0, Math.min(minute, 59)));
    }
}
