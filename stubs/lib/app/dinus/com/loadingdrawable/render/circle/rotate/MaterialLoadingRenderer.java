// Stand-in for LoadingDrawable's MaterialLoadingRenderer, written from the app's calls.
package app.dinus.com.loadingdrawable.render.circle.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.dinus.com.loadingdrawable.DensityUtil;
import app.dinus.com.loadingdrawable.render.LoadingRenderer;

/**
 * A turning arc: in the first half of each pass its head runs ahead and the arc grows, in the
 * second half its tail catches up; every pass takes the next colour.
 */
public class MaterialLoadingRenderer extends LoadingRenderer {
    private static final float MIN_SWEEP = 12f, GROWTH = 270f - MIN_SWEEP, TURN_PER_PASS = 144f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final float centerRadius;
    private final int[] colors;
    private int pass;
    private float startAngle, sweepAngle = MIN_SWEEP;

    private MaterialLoadingRenderer(Builder builder) {
        super(1333);
        mWidth = builder.width;
        mHeight = builder.height;
        centerRadius = builder.centerRadius;
        colors = builder.colors;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(builder.strokeWidth);
    }

    private static float ease(float x) {
        return (float) (0.5 - Math.cos(x * Math.PI) / 2);
    }

    @Override
    protected void computeRender(float progress) {
        float head = progress < 0.5f ? ease(progress * 2) * GROWTH : GROWTH;
        float tail = progress < 0.5f ? 0 : ease(progress * 2 - 1) * GROWTH;
        startAngle = (pass * (GROWTH + TURN_PER_PASS) + tail + progress * TURN_PER_PASS) % 360;
        sweepAngle = MIN_SWEEP + head - tail;
    }

    @Override
    protected void onRepeat() {
        pass++;
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        float r = Math.min(centerRadius, Math.min(bounds.width(), bounds.height()) / 2f - paint.getStrokeWidth() / 2);
        arc.set(bounds.exactCenterX() - r, bounds.exactCenterY() - r, bounds.exactCenterX() + r, bounds.exactCenterY() + r);
        paint.setColor(colors[pass % colors.length]);
        canvas.drawArc(arc, startAngle, sweepAngle, false, paint);
    }

    public static class Builder {
        private int width, height, centerRadius, strokeWidth;
        private int[] colors = {Color.RED, Color.GREEN, Color.BLUE};

        public Builder(Context context) {
            width = height = (int) DensityUtil.dip2px(context, 56);
            centerRadius = (int) DensityUtil.dip2px(context, 12.5f);
            strokeWidth = (int) DensityUtil.dip2px(context, 2.5f);
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCenterRadius(int centerRadius) {
            this.centerRadius = centerRadius;
            return this;
        }

        public Builder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public MaterialLoadingRenderer build() {
            return new MaterialLoadingRenderer(this);
        }
    }
}
