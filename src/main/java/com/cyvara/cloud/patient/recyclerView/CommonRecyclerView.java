/*
 * Adds pull-to-refresh and pull-up load-more to RecyclerView, using the views it takes from a
 * CommonRecyclerAdapter in setAdapter. onInterceptTouchEvent records where a gesture starts.
 * onTouchEvent scales the finger's travel into deltaY and feeds it to the pull-refresh view while
 * the top items show. On release it either calls the refresh listener or arms isReadyLoadMore
 * after an upward drag. When scrolling then settles on the last item, onScrollStateChanged starts
 * load-more, and callers end each cycle with a refreshComplete* or loadMoreComplete* method that
 * passes the finished state back to the views.
 */
package com.cyvara.cloud.patient.recyclerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyvara.cloud.patient.R;

/**
 * 描述：封装RecyclerView实现下拉刷新，收拉加载更多
 */

public class CommonRecyclerView extends RecyclerView {

    public static final String TAG = CommonRecyclerView.class.getSimpleName();
    /**
     * Divisor in dp applied to finger travel: at density 2.0 it becomes 6 px, so a 60 px drag
     * gives deltaY 10.
     */
    public static final int OFFSET_RADIO = 3;

    public IPullRefreshView mIPullRefreshView;
    public ILoadMoreView mILoadMoreView;
    public OnLoadMoreRecyclerViewListener mOnLoadMoreRecyclerViewListener;
    public OnPullRefreshRecyclerViewListener mOnPullRefreshRecyclerViewListener;
    /**
     * Raw screen Y that the current drag is measured from; set on ACTION_DOWN in
     * onInterceptTouchEvent and moved while position 1 is the first visible item.
     */
    public int downY = 0;
    /**
     * Scaled drag distance; it is negative after an upward drag, and that sign is what arms
     * load-more on ACTION_UP.
     */
    public int deltaY = 0;
    /**
     * Set on ACTION_UP after a qualifying upward drag and cleared on the next DOWN or MOVE;
     * onScrollStateChanged loads only while it is true.
     */
    public boolean isReadyLoadMore = false;

    public CommonRecyclerView(Context context) {
        super(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getDefaultBackgroundColorId() {
        return R.color.FFFFFFFF;
    }

    /**
     * 获取当前显示的第一个item
     */
    private int getFirstVisiblePosition() {
        // Starts at 0, which is also the result when the layout manager is none of the handled
        // types.
        int firstVisiblePosition = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

        } else if (getLayoutManager() instanceof GridLayoutManager) {
            firstVisiblePosition = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            // One slot per span, filled with each span's first visible position; the smallest is
            // the overall first, e.g. {4, 3} gives 3.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            firstVisiblePosition = getMinPositions(staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions));
        }
        return firstVisiblePosition;
    }

    /**
     * 获取当前显示的最后一个item
     */
    private int getLastVisiblePosition() {
        int lastVisiblePosition;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            lastVisiblePosition = getMaxPosition(staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions));
        } else {
            // Any other layout manager is treated as showing its last item, so only the other
            // load-more checks decide.
            lastVisiblePosition = getLayoutManager().getItemCount() - 1;
        }
        return lastVisiblePosition;
    }

    /**
     * 获取positions中最小的值
     */
    private int getMinPositions(int[] positions) {
        // Null or empty input yields 0 rather than Integer.MAX_VALUE.
        if (positions == null || positions.length == 0) return 0;
        int size = positions.length;
        int minPosition = Integer.MAX_VALUE;

        for (int i = 0; i < size; i++) {
            minPosition = Math.min(minPosition, positions[i]);
        }
        return minPosition;
    }

    /**
     * 获取positions中最大的值
     */
    private int getMaxPosition(int[] positions) {
        // Null or empty input yields 0 rather than Integer.MIN_VALUE; otherwise e.g. {7, 9, 8}
        // gives 9.
        if (positions == null || positions.length == 0) return 0;
        int size = positions.length;
        int maxPosition = Integer.MIN_VALUE;

        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    public int dip2px(Context context, float f) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 2.625 is 7.875 + 0.5 =
        // 8.375, giving 8.
        int result = (int) (f * scale + .5f);
        return result;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While a refresh runs, returning false on ACTION_DOWN means this view receives no
                // further events of that gesture, so the list neither scrolls nor starts a new
                // pull.
                if (mIPullRefreshView != null && mIPullRefreshView.isRefreshing()) {
                    return false;
                }
                if (mILoadMoreView != null) {
                    // Each new gesture disarms load-more until its own ACTION_UP decides again.
                    isReadyLoadMore = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mILoadMoreView != null) {
                    isReadyLoadMore = false;
                }
                // Positive when the finger has moved down from downY and negative when it has
                // moved up; integer division truncates toward zero, so moves shorter than one
                // divisor step give 0.
                deltaY = ((int) e.getRawY() - downY) / dip2px(getContext(), OFFSET_RADIO);

                // Pull-refresh reacts only while position 0 or 1 is the first visible item;
                // further down, the list just scrolls.
                if (mIPullRefreshView == null || getFirstVisiblePosition() >= 2) {
                    break;
                }

                // While position 1 is still first, the start point follows the finger, so the next
                // move measures the pull from here rather than from the original touch.
                if (getFirstVisiblePosition() == 1) {
                    downY = (int) e.getRawY();
                }
                mIPullRefreshView.onTouchEventMove(deltaY);

                // Returning false skips RecyclerView's own scrolling for this move while the top
                // shows and the pull view is in release-to-refresh, so the drag goes only to the
                // pull view.
                if (getFirstVisiblePosition() == 0
                        && mIPullRefreshView.getCurrState() == IPullRefreshView.STATE_RELEASE_REFRESH) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIPullRefreshView != null) {
                    // The pull view decides on release whether to start refreshing; the listener
                    // runs only if it did, so a short pull fires nothing.
                    mIPullRefreshView.onTouchEventUp();

                    if (mIPullRefreshView.isRefreshing()) {
                        if (mOnPullRefreshRecyclerViewListener != null) {
                            mOnPullRefreshRecyclerViewListener.onPullRefresh();
                        }
                    }
                }

                //空数据时不上拉加载
                boolean isEmpty = true;
                Adapter adapter = getAdapter();
                // Any other adapter type leaves isEmpty true, so load-more is never armed for it.
                if (adapter instanceof CommonRecyclerAdapter) {
                    isEmpty = ((CommonRecyclerAdapter) adapter).getAllData().isEmpty();
                }

                // Arms load-more only after an upward drag (deltaY < 0), with data present and no
                // refresh running; the load itself waits for onScrollStateChanged.
                if (mILoadMoreView != null && ((mIPullRefreshView == null || !mIPullRefreshView.isRefreshing()) && deltaY < 0 && !isEmpty)) {
                    isReadyLoadMore = true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN passes through here before onTouchEvent, so the start point is set
            // before the first ACTION_MOVE.
            downY = (int) e.getRawY();
            deltaY = downY;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Only a CommonRecyclerAdapter replaces the held views; with any other adapter the fields
        // keep whatever they held before.
        if (adapter instanceof CommonRecyclerAdapter) {
            mIPullRefreshView = ((CommonRecyclerAdapter) adapter).getPullRefreshView();
            mILoadMoreView = ((CommonRecyclerAdapter) adapter).getLoadMoreView();
        }
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (mILoadMoreView != null) {
            int lastVisiblePosition = getLastVisiblePosition();
            LayoutManager manager = getLayoutManager();
            manager.getChildCount();
            // Example with a pull view: 12 items, last visible 11, state STATE_LOAD_MORE, scroll
            // now idle and load-more armed, so onLoadingMore runs; with 2 items the count check
            // alone blocks it.
            int itemCount = manager.getItemCount();

            //已存在下拉刷新时，当只有一条数据还处于空白的状态（显示无数据），此时itemCount=2，避免在这种状态下加载更多，item总数必须是大于2这种判断项
            //没有下拉刷新时，肯定不会显示无数据，只有当itemCount大于1时才说明有数据，才允许加载更多
            if (((mIPullRefreshView == null && itemCount > 1) || (mIPullRefreshView != null && itemCount > 2))
                    && lastVisiblePosition >= itemCount - 1 && mILoadMoreView.getCurrState() == ILoadMoreView.STATE_LOAD_MORE
                    && state == SCROLL_STATE_IDLE && isReadyLoadMore) {
                // The listener fires only if the view actually entered loading, so nothing is
                // requested while the view stays out of that state.
                mILoadMoreView.onLoadingMore();

                if (mILoadMoreView.isLoadingMore() && mOnLoadMoreRecyclerViewListener != null) {
                    mOnLoadMoreRecyclerViewListener.onLoadMore();
                }
            }
        }
    }

    /**
     * 下拉刷新完成
     */
    private void refreshComplete() {
        if (mIPullRefreshView != null) {
            // Resets only the pull view; the public refreshComplete* methods pair this call with a
            // load-more state.
            mIPullRefreshView.onRefreshComplete();
        }
    }

    /**
     * 收拉加载完成
     * 处于空间数据状态 ：无数据，也到底
     *
     * @param loadMoreState 上拉加载状态
     * @param emptyViewState 空视图状态
     * @param hintText      提示文字
     * @param colorId       背景颜色资源id
     */
    public void loadMoreComplete(int loadMoreState, int emptyViewState, String hintText, int colorId) {
        if (mILoadMoreView != null) {
            // Does nothing when the adapter supplied no load-more view.
            mILoadMoreView.onLoadMoreComplete(loadMoreState, emptyViewState, hintText, colorId);
        }
    }

    // region 下拉刷新对外接口

    /**
     * 下拉刷新完成
     * <p>
     * 还支持上拉加载更多
     */
    public void refreshCompleteNext() {
        refreshComplete();
        // Returns load-more to STATE_LOAD_MORE, the only state from which onScrollStateChanged
        // starts another load.
        loadMoreCompleteNext();
    }

    /**
     * 下拉刷新完成
     * <p>
     * 显示无数据状态
     */
    public void refreshCompleteNoData() {
        refreshComplete();
        loadMoreCompleteNoData();
    }

    /**
     * 下拉刷新完成
     * <p>
     * 不支持上拉加载
     */
    public void refreshCompleteEnd() {
        refreshComplete();
        loadMoreCompleteEnd();
    }

    // endregion

    // region 上拉加载更多对外接口

    /**
     * 收拉加载完成
     * <p>
     * 还支持上拉加载更多
     */
    public void loadMoreCompleteNext() {
        loadMoreComplete(ILoadMoreView.STATE_LOAD_MORE, ILoadMoreView.STATE_END
                , null, getDefaultBackgroundColorId());
    }

    /**
     * 收拉加载完成
     * <p>
     * 显示无数据状态
     */
    public void loadMoreCompleteNoData() {
        // Any state other than STATE_LOAD_MORE stops onScrollStateChanged from loading until
        // loadMoreCompleteNext runs.
        loadMoreComplete(ILoadMoreView.STATE_NO_DATA, ILoadMoreView.STATE_END
                , null, getDefaultBackgroundColorId());
    }

    /**
     * 收拉加载完成
     * <p>
     * 显示不可加载状态
     */
    public void loadMoreCompleteEnd() {
        loadMoreComplete(ILoadMoreView.STATE_END, ILoadMoreView.STATE_END
                , null, getDefaultBackgroundColorId());
    }

    /**
     * 显示不可加载状态
     *
     * @param emptyViewState 空视图状态
     * @param hintText       提示文字
     * @param colorId        背景颜色资源id
     */
    public void loadMoreCompleteEnd(int emptyViewState, String hintText, int colorId) {
        // Gives the same end state as loadMoreCompleteEnd(), but uses the caller's empty-view
        // state, hint text and colour instead of STATE_END, no text and the default colour.
        loadMoreComplete(ILoadMoreView.STATE_END, emptyViewState, hintText, colorId);
    }

    // endregion

    /************************** 下拉刷新监听 *****************************/
    public void setOnPullRefreshRecyclerViewListener(OnPullRefreshRecyclerViewListener onRefreshRecyclerViewListener) {
        this.mOnPullRefreshRecyclerViewListener = onRefreshRecyclerViewListener;
    }

    /**
     * Called from ACTION_UP once the pull view reports that it is refreshing.
     */
    public interface OnPullRefreshRecyclerViewListener {
        void onPullRefresh();
    }

    /************************** 收拉加载更多监听 *****************************/
    public void setOnLoadMoreRecyclerViewListener(OnLoadMoreRecyclerViewListener onLoadMoreRecyclerViewListener) {
        this.mOnLoadMoreRecyclerViewListener = onLoadMoreRecyclerViewListener;
    }

    /**
     * Called from onScrollStateChanged after the load-more view has entered loading; the matching
     * loadMoreComplete* call decides whether later scrolls may load again.
     */
    public interface OnLoadMoreRecyclerViewListener {
        void onLoadMore();
    }
}
