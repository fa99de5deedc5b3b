/*
 * Draws a grey ring, a coloured arc for progress out of maxProgress, and the number with an
 * optional unit below it; each setter invalidates so the next draw uses the new value. All sizes
 * scale from the view's short side.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述信息:圆形进度条，中间显示当前进度与单位提示
 */
public class CircleProgressView extends View {

    public int maxProgress = 100;
    public int progress;
    public String mUnitText;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..maxProgress at the time of the call; a later setMaxProgress does not
        // re-clamp it.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public void setUnitText(String unitText) {
        this.mUnitText = unitText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the short side and the radius leaves half a stroke inside the
        // bounds: a 240 view gets stroke 20 and radius 110, so the ring's outer edge is at 120.
        float stroke = size / 12;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFEFEFEF);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFF7774B7);
        // Starts at 12 o'clock and sweeps clockwise, so 25 of 100 gives 90 degrees; a max of zero
        // or less draws no arc instead of dividing by it.
        canvas.drawArc(oval, -90, maxProgress <= 0 ? 0 : 360f * progress / maxProgress, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF303030);
        paint.setTextSize(size / 4);
        // The text baseline sits at the centre, so the number rises above it; the unit goes size/6
        // lower, 40 for a 240 view.
        canvas.drawText(String.valueOf(progress), cx, cy, paint);
        if (mUnitText != null) {
            paint.setColor(0xFF929292);
            paint.setTextSize(size / 10);
            canvas.drawText(mUnitText, cx, cy + size / 6, paint);
        }
    }
}
