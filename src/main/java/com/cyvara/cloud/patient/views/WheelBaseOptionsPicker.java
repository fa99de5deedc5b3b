/*
 * Single-choice wheel whose item list is fixed when it is built. init hands the list to the parent
 * wheel, selects the first entry and adds two thin divider lines. After that, setData is blocked,
 * and setCurrentItem picks an entry by its text.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.List;

/**
 * 描述信息:滚轮单选控件的基类
 */
public class WheelBaseOptionsPicker extends WheelCurvedPicker {

    public List<String> mDatas=null;

    public WheelBaseOptionsPicker(Context context, List<String> datas) {
        super(context);
        init(datas);
    }

    public WheelBaseOptionsPicker(Context context, AttributeSet attrs, List<String> datas) {
        super(context, attrs);
        init(datas);
    }

    private void init(List<String> datas){
        // A null or empty list returns at once, leaving no data, no selection and no divider
        // lines.
        if(datas==null || datas.isEmpty()) return;
        // Calls the parent's setData directly because the override below throws.
        super.setData(datas);
        mDatas = datas;
        setCurrentItem(mDatas.get(0));
        setWheelDecor(true, new com.aigestudio.wheelpicker.core.AbstractWheelDecor() {
            @Override
            public void drawDecor(Canvas canvas, Rect rectWheel, Rect rectCurrentItem, Paint paint) {
                Rect bounds = canvas.getClipBounds();
                paint.setColor(0xFFEFEFEF);
                canvas.drawLine(bounds.left,bounds.top + 2,bounds.right,bounds.top + 2,paint);
                canvas.drawLine(bounds.left,bounds.bottom - 2,bounds.right,bounds.bottom - 2,paint);
            }
        });
    }

    public void setCurrentItem(String item){
        int index = 0;
        int total = mDatas==null?0:mDatas.size();
        for (int i = 0; i < total; i++) {
            // An empty item matches the first row, and an item not in the list also ends at index
            // 0; with A, B, C, the item "B" selects 1 and "Z" selects 0.
            if(TextUtils.isEmpty(item) || item.equals(mDatas.get(i))){
                index = i;
                break;
            }
        }
        setItemIndex(index);
    }

    @Override
    public void setData(List<String> datas) {
        throw new RuntimeException("Set data will not allow here!");
    }
}
