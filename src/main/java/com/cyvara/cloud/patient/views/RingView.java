/*
 * Glucose ring. setTargetSweepAngle stores the target range, picks the arc color and animates
 * sweepAngle over 300 ms from its current value to the value's angle, invalidating on each frame.
 * onDraw draws a grey full circle, then a translucent arc for the range when upperLimit is
 * positive, then the colored arc clockwise from the top. toAngle maps a value, clamped to
 * 0..MAX_VALUE, onto 0..360 degrees.
 */
package com.cyvara.cloud.patient.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述信息:血糖圆环。整圈代表0~33.3，浅色段为本时段的目标范围，
 * 彩色弧长随血糖值变化：低于下限蓝色、范围内绿色、高于上限红色
 */
public class RingView extends View {

    public static final float MAX_VALUE = 33.3f;
    public static final int COLOR_LOW = 0xFF4BB2ED, COLOR_NORMAL = 0xFF6AD3D8, COLOR_HIGH = 0xFFFF1516;

    public float sweepAngle;
    public float lowerLimit, upperLimit;
    public int ringColor = COLOR_NORMAL;
    public ValueAnimator animator;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();

    public RingView(Context context) {
        super(context);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 以动画转到血糖值对应的角度；上下限为0表示时段未知，按正常色显示
     */
    public void setTargetSweepAngle(float value, float lower, float upper) {
        lowerLimit = lower;
        upperLimit = upper;
        boolean known = upper > 0;
        // Upper limit 0 skips both tests, so the color stays normal. With range 4.4–10, a value of
        // 3.2 is COLOR_LOW, 12 is COLOR_HIGH, and exactly 4.4 or 10 counts as normal.
        ringColor = known && value < lower ? COLOR_LOW : known && value > upper ? COLOR_HIGH : COLOR_NORMAL;
        float target = toAngle(value);
        // Cancels any unfinished animation so two animators don't write sweepAngle at once. The
        // new one starts from wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(sweepAngle, target);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            sweepAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float toAngle(float value) {
        // E.g. 16.65 gives 360 × 16.65 / 33.3 = 180 degrees. Values above 33.3 fill the whole ring
        // and negatives give 0.
        return 360f * Math.max(0, Math.min(value, MAX_VALUE)) / MAX_VALUE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is 1/14 of the smaller side, and the radius drops by half a stroke so the
        // stroke stays inside the view. E.g. 280 px gives a stroke of 20 and r = 130.
        float stroke = size / 14;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFEFEFEF);
        canvas.drawCircle(cx, cy, r, paint);
        if (upperLimit > 0) {
            paint.setColor(0x336AD3D8);
            // -90 starts at twelve o'clock. The range arc runs from the lower limit's angle to the
            // upper limit's angle.
            canvas.drawArc(oval, -90 + toAngle(lowerLimit), toAngle(upperLimit) - toAngle(lowerLimit), false, paint);
        }
        paint.setColor(ringColor);
        canvas.drawArc(oval, -90, sweepAngle, false, paint);
    }
}
