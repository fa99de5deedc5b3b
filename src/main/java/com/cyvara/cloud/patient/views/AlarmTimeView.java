/*
 * Extends the hour-minute wheel so it takes a time string as its starting value and forwards
 * selections to a one-method listener.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

/**
 * 描述信息:提醒时间选择，时、分两个滚轮，选中后回调"HH:mm"
 */
public class AlarmTimeView extends WheelHMPicker {

    public AlarmTimeView(Context context) {
        super(context);
    }

    public AlarmTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSimpleWheelChangeListener(final OnSimpleWheelChangeListener listener) {
        // Adapts the library listener, passing only onWheelSelected on, with index and data
        // untouched.
        setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                listener.onWheelSelected(index, data);
            }
        });
    }

    /**
     * @param hm 时分，格式HH:mm
     */
    public void setCurrDateTime(String hm) {
        // Null or empty leaves the wheels where they are.
        if (TextUtils.isEmpty(hm)) {
            return;
        }
        // Needs two numeric parts around a colon: "06:30" and "6:30" both set 6 and 30.
        String[] parts = hm.split(":");
        setCurrentDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    public interface OnSimpleWheelChangeListener {
        void onWheelSelected(int selPos, String dateTime);
    }
}
