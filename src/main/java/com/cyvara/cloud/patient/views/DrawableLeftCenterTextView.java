/*
 * Centers the left drawable and the text as one block. Before the normal draw, onDraw adds the
 * text width, the left drawable's intrinsic width and the compound padding, then shifts the canvas
 * right by half the space left over. Without a left drawable it draws as a plain TextView.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 描述信息:左侧图标与文字作为整体水平居中的TextView
 */
public class DrawableLeftCenterTextView extends AppCompatTextView {

    public DrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // 文字按左对齐排版，整体平移到中间
            float bodyWidth = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Width left inside the paddings. If the content is wider, free is negative and
            // clamped to 0, so the content is never shifted left. Example: width 300, paddings 10
            // + 10, body 180 gives free 100 and a shift of 50.
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            canvas.translate(Math.max(free, 0) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
