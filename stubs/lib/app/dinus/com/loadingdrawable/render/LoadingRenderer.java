// Stand-in for LoadingDrawable's LoadingRenderer, written from the app's calls.
package app.dinus.com.loadingdrawable.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** An endless animation: progress runs 0..1 once per duration, and each step redraws the host. */
public abstract class LoadingRenderer {
    protected float mWidth, mHeight;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private View host;

    protected LoadingRenderer(long duration) {
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            computeRender((float) animation.getAnimatedValue());
            if (host != null) host.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                onRepeat();
            }
        });
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public void start(View host) {
        this.host = host;
        if (!animator.isStarted()) animator.start();
    }

    public void stop() {
        animator.cancel();
        host = null;
    }

    /** Called each time progress starts again from 0. */
    protected void onRepeat() {
    }

    public abstract void draw(Canvas canvas, Rect bounds);

    protected abstract void computeRender(float progress);
}
