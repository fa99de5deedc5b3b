// Stand-in for AigeStudio WheelPicker's WheelCurvedPicker, written from the app's calls.
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The column laid on a drum as high as itemCount items, so items far from the centre are
 * squeezed together and faded.
 */
public class WheelCurvedPicker extends WheelCrossPicker {
    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float x, float y) {
        float radius = itemHeight() * itemCount / 2f, cy = rectWheel.centerY();
        double angle = (y - cy) / radius;
        if (Math.abs(angle) >= Math.PI / 2) return;
        float cos = (float) Math.cos(angle), onDrum = cy + radius * (float) Math.sin(angle);
        canvas.save();
        canvas.scale(1, cos, x, onDrum);
        paint.setAlpha((int) (255 * cos));
        super.drawItem(canvas, text, x, onDrum);
        canvas.restore();
    }

    /** "from".."to", or "00".."to" with two digits when padded. */
    protected static List<String> numbers(int from, int to, boolean padded) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(padded && i < 10 ? "0" + i : String.valueOf(i));
        return list;
    }
}
