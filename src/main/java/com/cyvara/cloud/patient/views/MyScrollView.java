/*
 * ScrollView that decides on every move event whether a trend chart or list inside its first child
 * should get the gesture instead of itself. dispatchTouchEvent finds those two views lazily by id,
 * records the down point, and on each move compares the total drag from that point with the touch
 * slop. It then sets the disallow-intercept flag, so the ScrollView keeps or gives up the gesture,
 * before normal dispatch continues. Vertical drags over the list go to the list at the scroll
 * edges or while the list is scrolled; horizontal drags over the chart go to the chart.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cyvara.cloud.patient.R;

import org.achartengine.GraphicalView;

//自定义ScrollView
public class MyScrollView extends ScrollView {

    //ChartView处理左右滑动
    public GraphicalView trendChartView = null;
    public ListView mListView = null;


    /**
     * Raw screen coordinates of the last ACTION_DOWN; moves are measured from here, not from the
     * previous move.
     */
    public int downX, downY;

    /**
     * System minimum drag distance in pixels before a movement counts as scrolling.
     */
    public int touchSlop;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * 初始化其他view
     */
    private void initOtherView() {
        // The first child's hierarchy is searched on each event until found; a view of another
        // type under that id leaves the field null.
        if (trendChartView == null) {
            View v = getChildAt(0);
            if (v instanceof ViewGroup) {
                View chartView = v.findViewById(R.id.trend_chart_view);
                if (chartView instanceof GraphicalView) {
                    trendChartView = (GraphicalView) chartView;
                }
            }
        }

        if (mListView == null) {
            View v = getChildAt(0);
            if (v instanceof ViewGroup) {
                View listView = v.findViewById(R.id.listview);
                if (listView instanceof ListView) {
                    mListView = (ListView) listView;
                }
            }
        }
    }

    /**
     * 判断当前的触摸点是否在该View上
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        // Screen location is used because dispatchTouchEvent passes raw coordinates; bounds are
        // inclusive and use measured size.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * 事件拦截处理ChartView和Listview的滑动
     *
     * @param ev The motion event being dispatched down the hierarchy.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Content height of the first child, used to tell that this view is scrolled to the
        // bottom.
        int height = this.getChildAt(0).getMeasuredHeight();

        initOtherView();

        //判断是否拦截事件,如果拦截就自己处理,如果不拦截交给子布局处理
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - downX;
                int deltaY = y - downY;
                //只需要判断第一个item是否滚动到了顶部了就ok.
                boolean canListScroll = false;
                if (mListView != null) {
                    // The list counts as scrolled if its first visible row is not row 0, or row 0
                    // is shown with its top offset from 0.
                    int childPosition = mListView.getFirstVisiblePosition();
                    if (childPosition == 0) {
                        final View child = mListView.getChildAt(childPosition);
                        if (child != null) {
                            canListScroll = child.getTop() != 0;
                        }
                    } else {
                        canListScroll = true;
                    }
                }

                // Example with slop 8: down at (100,500), move to (103,520) over the list with
                // this view at scroll 0 gives deltaY 20, above 8 and above 3, with deltaY > 0, so
                // the list keeps the gesture.
                if (isTouchPointInView(mListView, x, y) && Math.abs(deltaY) > touchSlop
                        && Math.abs(deltaY) > Math.abs(deltaX)
                        && ((this.getScrollY() + getHeight() == height && deltaY < 0)
                        || (this.getScrollY() == 0 && deltaY > 0)
                        || (canListScroll && deltaY > 0))
                        || isTouchPointInView(trendChartView, x, y) && Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
                    //不拦截事件,交给子View处理滑动
                    requestDisallowInterceptTouchEvent(true);
                } else {
                    // Otherwise the ScrollView may intercept again and scroll itself.
                    requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // Dispatch always continues; the flag set above only stops this view and its ancestors
        // from intercepting the gesture.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
