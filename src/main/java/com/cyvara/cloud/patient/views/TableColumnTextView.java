/*
 * Switches a table cell between two looks that exclude each other: an icon alone, or centered text
 * alone. Each setter clears what the other set, so the cell never shows both.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 描述信息:表列编辑文字
 */
public class TableColumnTextView extends DrawableLeftCenterTextView {

    public TableColumnTextView(Context context) {
        super(context);
    }

    public TableColumnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableColumnTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the drawable on the left at its own size and empties the text, so only the icon shows,
     * centered vertically.
     */
    public void setDrawableLeft(Drawable drawable){
        setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        setGravity(Gravity.CENTER_VERTICAL);
        setText("");
    }

    public void setTextStr(String text){
        setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        setGravity(Gravity.CENTER);
        setText(text);
    }
}
