/*
 * Base layout for date and time pickers built from several wheels placed side by side in a row.
 * Subclasses create their wheels inside init and hang a fixed unit label on each with addLabel.
 * Each wheel's events go through the subclass's own listeners into the shared year-to-second
 * strings and per-wheel scroll states. The combined result then goes to the single outer listener.
 * The IWheelPicker setters here do nothing; subclasses override them to pass each setting on to
 * their wheels.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDayPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMinutePicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMonthPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelSecondPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.core.IWheelPicker;

import java.util.List;

/**
 * 描述信息:组合选择器的基类
 */
public class WheelBaseDateTimePicker extends LinearLayout implements IWheelPicker {

    public WheelYearPicker pickerYear;
    public WheelMonthPicker pickerMonth;
    public WheelDayPicker pickerDay;
    public WheelHourPicker pickerHour;
    public WheelMinutePicker pickerMinute;
    public WheelSecondPicker pickerSecond;

    /**
     * Base size for the unit labels; addLabel draws them at 1.5 times this value, and it stays
     * zero until a subclass or setLabelTextSize sets it.
     */
    public float labelTextSize;
    public int labelColor = Color.BLACK;
    public int lineColor = 0xFFEFEFEF;

    public AbstractWheelPicker.OnWheelChangeListener listener;
    //当前选中的年月日时分秒
    public String year,month,day,hour,minute,second;
    /**
     * Last scroll state reported by each wheel, kept so a subclass can merge them into one overall
     * state.
     */
    public int stateYear,stateMonth,stateDay,stateHour,stateMinute,stateSecond;

    public WheelBaseDateTimePicker(Context context) {
        super(context);
        init();
    }

    public WheelBaseDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so an override in a subclass runs before that subclass's own
     * constructor body.
     */
    public void init() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    public void addLabel(WheelCrossPicker picker, final String label){

        // The decor reads lineColor, labelColor and labelTextSize each time it draws, so values
        // changed through the setters are used on the wheel's next draw.
        picker.setWheelDecor(true, new AbstractWheelDecor() {
            @Override
            public void drawDecor(Canvas canvas, Rect rectWheel, Rect rectCurrentItem, Paint paint) {
                Rect bounds = canvas.getClipBounds();
                paint.setColor(lineColor);
                canvas.drawLine(bounds.left,bounds.top + 2,bounds.right,bounds.top + 2,paint);
                canvas.drawLine(bounds.left,bounds.bottom - 2,bounds.right,bounds.bottom - 2,paint);

                paint.setColor(labelColor);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(labelTextSize * 1.5f);
                // Shifts the baseline by half of ascent plus descent so the text sits centered on
                // the selected row; for example, ascent -30 and descent 8 put the baseline 11
                // pixels below the row's center.
                float baseLineY = rectCurrentItem.centerY() - (paint.ascent() + paint.descent())/2;
                canvas.drawText(label,rectCurrentItem.centerX(),baseLineY,paint);
            }
        });
    }

    public void clearCache(){

    }

    public void setData(List<String> data){
        // Rejects any item list with an exception; the wheels inside supply their own values.
        throw new RuntimeException("Set data will not allow here!");
    }

    public void setCurrentTextColor(int color) {

    }

    public void setTextSize(int textSize) {

    }

    public void setTextColor(int color) {

    }

    public void setItemSpace(int space) {

    }

    public void setItemIndex(int index) {

    }

    public void setItemCount(int count) {

    }

    public void setDigitType(int digitType) {

    }

    public void setWheelDecor(boolean hasDecor, AbstractWheelDecor decor) {

    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
        invalidate();
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }
}
