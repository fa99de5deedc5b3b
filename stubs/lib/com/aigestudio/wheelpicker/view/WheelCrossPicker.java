// Stand-in for AigeStudio WheelPicker's WheelCrossPicker, written from the app's calls.
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

/**
 * Draws the items as a flat column centred in the padding box, the selected one in the current
 * text colour. The decor draws with the canvas clipped to the selected row; its rectCurrentItem
 * is that row's slot right of the items (where a unit label goes).
 */
public class WheelCrossPicker extends AbstractWheelPicker {
    public WheelCrossPicker(Context context) {
        super(context);
    }

    public WheelCrossPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        rectWheel.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        int cy = rectWheel.centerY(), current = Math.round(scroll / h), half = itemCount / 2 + 1;
        rectCurrentItem.set(rectWheel.right, cy - h / 2, getWidth(), cy + h / 2);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.clipRect(rectWheel);
        for (int i = Math.max(0, current - half); i <= Math.min(data.size() - 1, current + half); i++) {
            paint.setColor(i == current ? currentTextColor : textColor);
            drawItem(canvas, data.get(i), rectWheel.centerX(), cy + i * h - scroll);
        }
        canvas.restore();
        if (hasDecor && decor != null) {
            canvas.save();
            canvas.clipRect(0, rectCurrentItem.top, getWidth(), rectCurrentItem.bottom);
            decor.drawDecor(canvas, rectWheel, rectCurrentItem, paint);
            canvas.restore();
        }
    }

    /** Draws one item with its vertical centre at y. */
    protected void drawItem(Canvas canvas, String text, float x, float y) {
        canvas.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
