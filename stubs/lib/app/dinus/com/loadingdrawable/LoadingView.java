// Stand-in for LoadingDrawable's LoadingView, written from the app's calls.
package app.dinus.com.loadingdrawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.dinus.com.loadingdrawable.render.LoadingRenderer;

/** Shows its renderer's animation while attached and visible; wraps to the renderer's size. */
public class LoadingView extends View {
    private LoadingRenderer renderer;
    private final Rect bounds = new Rect();

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingRenderer(LoadingRenderer loadingRenderer) {
        if (renderer != null) renderer.stop();
        renderer = loadingRenderer;
        requestLayout();
        updateAnimation();
    }

    private void updateAnimation() {
        if (renderer == null) return;
        if (isAttachedToWindow() && getVisibility() == VISIBLE) renderer.start(this);
        else renderer.stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = renderer == null ? 0 : (int) renderer.getWidth(), h = renderer == null ? 0 : (int) renderer.getHeight();
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null) renderer.stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer == null) return;
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        renderer.draw(canvas, bounds);
    }
}
