// Stand-in for AigeStudio WheelPicker's AbstractWheelPicker, written from the app's calls.
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Data, settings, touch, fling and settle of a vertical wheel. scroll is the distance in pixels
 * from item 0 to the centre line; at rest it is itemIndex * itemHeight().
 */
public abstract class AbstractWheelPicker extends View implements IWheelPicker {
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SCROLLING = 2;

    public interface OnWheelChangeListener {
        void onWheelScrolling(float delta, float total);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float delta, float total) {
        }

        @Override
        public void onWheelSelected(int index, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Rect rectWheel = new Rect(), rectCurrentItem = new Rect();
    protected List<String> data = new ArrayList<>();
    protected int itemIndex, itemCount = 5, itemSpace, textColor = Color.GRAY, currentTextColor = Color.BLACK;
    protected float textSize, scroll;
    protected boolean hasDecor;
    protected AbstractWheelDecor decor;
    private OnWheelChangeListener listener;
    private final Scroller scroller;
    private final int minFling;
    private VelocityTracker tracker;
    private float lastY;
    private int state, maxTextWidth = -1;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemSpace = (int) (textSize * 0.75f);
    }

    protected int itemHeight() {
        return Math.max(1, (int) textSize + itemSpace);
    }

    @Override
    public void setData(List<String> data) {
        this.data = data;
        itemIndex = Math.max(0, Math.min(itemIndex, data.size() - 1));
        clearCache();
    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /** Moves to the item at once and reports it as selected. */
    @Override
    public void setItemIndex(int index) {
        if (data.isEmpty()) return;
        itemIndex = Math.max(0, Math.min(index, data.size() - 1));
        reset();
        if (listener != null) listener.onWheelSelected(itemIndex, data.get(itemIndex));
    }

    @Override
    public void setItemSpace(int space) {
        itemSpace = space;
        clearCache();
    }

    @Override
    public void setItemCount(int count) {
        itemCount = count;
        clearCache();
    }

    @Override
    public void setTextSize(int size) {
        textSize = size;
        clearCache();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    /** Forgets the measured text width and lays the wheel out again. */
    @Override
    public void clearCache() {
        maxTextWidth = -1;
        requestLayout();
        reset();
    }

    @Override
    public void setWheelDecor(boolean hasDecor, AbstractWheelDecor decor) {
        this.hasDecor = hasDecor;
        this.decor = decor;
        invalidate();
    }

    private void reset() {
        scroller.forceFinished(true);
        scroll = itemIndex * itemHeight();
        setState(SCROLL_STATE_IDLE);
        invalidate();
    }

    private void setState(int s) {
        if (s == state) return;
        state = s;
        if (listener != null) listener.onWheelScrollStateChanged(s);
    }

    private void moveTo(float y) {
        y = Math.max(0, Math.min(y, itemHeight() * (data.size() - 1)));
        if (listener != null && y != scroll) listener.onWheelScrolling(y - scroll, y);
        scroll = y;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxTextWidth < 0) {
            paint.setTextSize(textSize);
            maxTextWidth = 0;
            for (String s : data) maxTextWidth = Math.max(maxTextWidth, (int) Math.ceil(paint.measureText(s)));
        }
        setMeasuredDimension(resolveSize(maxTextWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight() * itemCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setState(SCROLL_STATE_DRAGGING);
                moveTo(scroll + lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int velocity = (int) -tracker.getYVelocity(), h = itemHeight(), from = Math.round(scroll);
                tracker.recycle();
                tracker = null;
                if (Math.abs(velocity) > minFling) {
                    scroller.fling(0, from, 0, velocity, 0, 0, 0, h * (data.size() - 1));
                    scroller.setFinalY(Math.round((float) scroller.getFinalY() / h) * h);
                } else {
                    scroller.startScroll(0, from, 0, Math.round(scroll / h) * h - from, 300);
                }
                setState(SCROLL_STATE_SCROLLING);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (state != SCROLL_STATE_SCROLLING) return;
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
        } else {
            setItemIndex(Math.round(scroll / itemHeight()));
        }
    }
}
