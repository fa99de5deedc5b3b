/*
 * Swipeable list row. onMeasure sizes the first child as content and sums the other children's
 * widths into menuWidth at the content height. onLayout places the menus just past the right edge
 * for a left swipe, or before the left edge otherwise. Dragging scrolls the whole layout between 0
 * and ±menuWidth. On release it snaps open past 30% of menuWidth, or else closes, animating
 * through smoothTo. The static openedLayout records the open row: a touch down on another row
 * closes it, and in iOS mode that whole gesture is also swallowed through isBlocked.
 */
package com.cyvara.cloud.patient.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 描述信息:侧滑菜单行。第一个子View是内容，其余子View是菜单，横向拖动内容露出菜单。
 * 同一时间只有一行展开；iOS模式下有行展开时，按别处只会先关闭它
 */
public class SwipeMenuLayout extends ViewGroup {

    /** 当前展开的行 */
    public static SwipeMenuLayout openedLayout;

    /**
     * When true, a touch that closes another open row does nothing else until the finger lifts.
     */
    public boolean isIos = true;
    /**
     * Left swipe: menus sit on the right and scrollX ranges 0..menuWidth. Otherwise they sit on
     * the left and the range is -menuWidth..0.
     */
    public boolean isLeftSwipe = true;
    public boolean isSwipeEnable = true;

    public int touchSlop;
    public int menuWidth;
    /**
     * downX/downY mark where the gesture started. lastX is the x already applied to the scroll, so
     * each move scrolls only by the new distance.
     */
    public float downX, lastX, downY;
    /**
     * isBlocked marks a gesture used up by closing another row.
     */
    public boolean isDragging, isBlocked;
    public ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuLayout setIos(boolean ios) {
        isIos = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        isLeftSwipe = leftSwipe;
        requestLayout();
        return this;
    }

    public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
        isSwipeEnable = swipeEnable;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        if (content == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Each menu takes its width from its own layout params within the parent spec. Its
            // height is forced to the content height.
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        // The row's height is always the content height, and menus never add to its width.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        if (content == null) {
            return;
        }
        content.layout(0, 0, getMeasuredWidth(), content.getMeasuredHeight());
        // Left swipe starts the menus at the content's right edge. Otherwise they start menuWidth
        // left of 0 and end exactly at 0.
        int x = isLeftSwipe ? getMeasuredWidth() : -menuWidth;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(x, 0, x + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                isBlocked = false;
                if (openedLayout != null && openedLayout != this) {
                    openedLayout.smoothClose();
                    // Closing the other row is always animated. Only in iOS mode does the rest of
                    // this gesture get swallowed.
                    isBlocked = isIos;
                }
                // 已展开时点在内容区域：收起而不是点击内容
                return isBlocked || (getScrollX() != 0 && isOnContent(ev.getX()));
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Intercepts only a drag that is past the touch slop and more horizontal than
                // vertical, so vertical list scrolling still reaches the parent.
                if (isSwipeEnable && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    isDragging = true;
                    lastX = ev.getX();
                    // Keeps the parent list from taking the gesture back mid-swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        // While blocked, every event of the gesture is intercepted here and then swallowed by
        // onTouchEvent.
        return isBlocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isBlocked) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Covers the case where no child took the down event, so the touch comes straight
                // here and the drag starts without interception.
                if (!isDragging && isSwipeEnable && Math.abs(ev.getX() - downX) > touchSlop) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isDragging) {
                    int min = isLeftSwipe ? 0 : -menuWidth, max = isLeftSwipe ? menuWidth : 0;
                    // Scroll moves opposite to the finger: a finger moving 20 px left raises
                    // scrollX by 20. E.g. menuWidth 200, scrollX 190, finger 30 px left gives 220,
                    // clamped to 200.
                    int x = (int) (getScrollX() - (ev.getX() - lastX));
                    scrollTo(Math.max(min, Math.min(max, x)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With menuWidth 200, the row must be dragged more than 60 px to stay open. A tap
                // without any drag always closes.
                if (isDragging && Math.abs(getScrollX()) > menuWidth * 0.3f) {
                    smoothTo(isLeftSwipe ? menuWidth : -menuWidth);
                    openedLayout = this;
                } else {
                    smoothClose();
                }
                break;
        }
        return true;
    }

    private boolean isOnContent(float x) {
        // Turns the touch x into content coordinates, where the content spans 0..width. E.g. open
        // by 200 with a touch at 50 gives 250, which is on the content when the width is at least
        // 250.
        float contentX = x + getScrollX();
        return contentX >= 0 && contentX <= getWidth();
    }

    public void smoothClose() {
        // Clears the static slot only if this row holds it, so closing a row never unregisters
        // another row that is open.
        if (openedLayout == this) {
            openedLayout = null;
        }
        smoothTo(0);
    }

    public void quickClose() {
        if (animator != null) {
            animator.cancel();
        }
        if (openedLayout == this) {
            openedLayout = null;
        }
        scrollTo(0, 0);
    }

    private void smoothTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row leaving the window is reset at once, without animation, and drops its open-row
        // registration.
        quickClose();
        super.onDetachedFromWindow();
    }
}
