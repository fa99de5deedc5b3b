/*
 * Hour-and-minute picker made of two wheels. init builds the wheels with padding taken from one
 * dimension resource and attaches the unit labels. It also registers a listener on each wheel that
 * stores the picked value in hour or minute and the scroll state in stateHour or stateMinute. Once
 * both values are known, each selection goes to the outer listener as a zero-padded "HH:mm"
 * string. Scroll offsets pass straight through, checkState merges the scroll states of both
 * wheels, and the style and index setters apply one value to both wheels.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMinutePicker;
import com.cyvara.cloud.patient.R;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;

import java.util.Locale;

/**
 * 描述信息:时分选择
 */
public class WheelHMPicker extends WheelBaseDateTimePicker {

    public int padding;

    public WheelHMPicker(Context context) {
        super(context);
    }

    public WheelHMPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();
        padding = getResources().getDimensionPixelSize(R.dimen.d12);
        // With padding of 24 pixels, each wheel gets 48 on the left, 72 on the right and 24 above
        // and below, and the labels are drawn at 36.
        int paddingLeft = padding * 2,paddingRight = padding * 3;
        labelTextSize = padding;
        // 初始化控件
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pickerHour = new WheelHourPicker(getContext());
        pickerMinute = new WheelMinutePicker(getContext());
        pickerHour.setPadding(paddingLeft,padding,paddingRight,padding);
        pickerMinute.setPadding(paddingLeft,padding,paddingRight,padding);
        //添加标签
        addLabel(pickerHour,getResources().getString(R.string.hour));
        addLabel(pickerMinute,getResources().getString(R.string.minute));
        //添加子视图
        addView(pickerHour,params);
        addView(pickerMinute,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        //设置监听
        initListener(pickerHour, 0);
        initListener(pickerMinute, 1);
    }

    /**
     * 联动滚轮设置监听
     * @param picker
     * @param type 0-小时 1-分钟
     */
    private void initListener(WheelCrossPicker picker, final int type){
        picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                if (type == 0)
                    hour = data;
                if (type == 1)
                    minute = data;

                // Nothing is forwarded until both wheels have reported a selection; position is
                // always -1, and both values must parse as integers, so hour "9" and minute "5"
                // become "09:05".
                if (isValidDate() && listener != null)
                    listener.onWheelSelected(-1, String.format(Locale.getDefault(), "%02d", Integer.valueOf(hour)) + ":" + String.format(Locale.getDefault(), "%02d", Integer.valueOf(minute)));
            }

            @Override
            public void onWheelScrolling(float offset, float total) {
                if(listener!=null){
                    listener.onWheelScrolling(offset,total);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int position) {
                // The argument is a scroll state, not a position; it is kept per wheel so
                // checkState can judge both wheels together.
                if(type == 0) stateHour = position;
                if(type == 1) stateMinute = position;
                if(listener!=null)
                    checkState(listener);
            }
        });
    }

    //根据两个滚轮的状态汇总出整体滚动状态
    private void checkState(AbstractWheelPicker.OnWheelChangeListener listener){
        // Reports idle only when both wheels are idle, scrolling when either wheel scrolls, and
        // dragging when the two state values add up to 1.
        if(stateHour == AbstractWheelPicker.SCROLL_STATE_IDLE && stateMinute == AbstractWheelPicker.SCROLL_STATE_IDLE)
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_IDLE);
        if(stateHour == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateMinute == AbstractWheelPicker.SCROLL_STATE_SCROLLING)
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_SCROLLING);
        if((stateHour+stateMinute) == 1)
            listener.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_DRAGGING);
    }

    private boolean isValidDate(){
        return !TextUtils.isEmpty(hour)&&!TextUtils.isEmpty(minute);
    }

    public void setHourMargin(int left, int top, int right, int bottom){
        // Edits in place the params object the wheel was added with in init, rather than replacing
        // it.
        LayoutParams params = (LayoutParams) pickerHour.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
    }

    public void setHourPadding(int left, int top, int right, int bottom){
        // A zero in any argument means use the default, so this method cannot set zero padding;
        // the defaults are twice padding on the left, three times on the right, and padding above
        // and below.
        if(left == 0)
            left = padding * 2;
        if(top == 0)
            top = padding;
        if(right == 0)
            right = padding * 3;
        if(bottom == 0)
            bottom = padding;
        pickerHour.setPadding(left,top,right,bottom);
    }

    public void setMinuteMargin(int left, int top, int right, int bottom){
        LayoutParams params = (LayoutParams) pickerMinute.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
    }

    public void setMinutePadding(int left, int top, int right, int bottom){
        // Same rule that zero means default, here with three times padding on both the left and
        // the right.
        if(left == 0)
            left = padding * 3;
        if(top == 0)
            top = padding;
        if(right == 0)
            right = padding * 3;
        if(bottom == 0)
            bottom = padding;
        pickerMinute.setPadding(left,top,right,bottom);
    }

    @Override
    public void setCurrentTextColor(int color) {
        pickerHour.setCurrentTextColor(color);
        pickerMinute.setCurrentTextColor(color);
    }

    @Override
    public void setTextSize(int textSize) {
        pickerHour.setTextSize(textSize);
        pickerMinute.setTextSize(textSize);
    }

    @Override
    public void setTextColor(int color) {
        pickerHour.setTextColor(color);
        pickerMinute.setTextColor(color);
    }

    @Override
    public void setItemIndex(int index) {
        // The same index goes to both wheels, so hour and minute move to matching positions.
        pickerHour.setItemIndex(index);
        pickerMinute.setItemIndex(index);
    }

    @Override
    public void setItemSpace(int space) {
        pickerHour.setItemSpace(space);
        pickerMinute.setItemSpace(space);
    }

    @Override
    public void setDigitType(int digitType) {
        pickerHour.setDigitType(digitType);
        pickerMinute.setDigitType(digitType);
    }

    @Override
    public void setItemCount(int count) {
        pickerHour.setItemCount(count);
        pickerMinute.setItemCount(count);
    }

    @Override
    public void setWheelDecor(boolean hasDecor, AbstractWheelDecor decor) {
        pickerHour.setWheelDecor(hasDecor,decor);
        pickerMinute.setWheelDecor(hasDecor,decor);
    }

    @Override
    public void clearCache() {
        pickerHour.clearCache();
        pickerMinute.clearCache();
    }

    /**
     * 设置默认选中值
     * @param hour 小时
     * @param minute 分钟
     */
    public void setCurrentDate(int hour, Integer minute){
        pickerHour.setCurrentHour(hour);
        pickerMinute.setCurrentMinute(minute);
    }
}
