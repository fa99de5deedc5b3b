/*
 * Pull-refresh view contract: CommonRecyclerView feeds it the scaled drag distance, tells it when
 * the finger lifts, and ends a refresh with onRefreshComplete.
 */
package com.cyvara.cloud.patient.recyclerView;

/**
 * 描述：RecyclerView的下拉刷新视图，请继承该接口再写相应的布局变化
 */

public interface IPullRefreshView {

    int STATE_DOWN_PULL = 0;
    int STATE_RELEASE_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_REFRESH_COMPLETE = 3;

    void onRefreshComplete();

    void onTouchEventMove(int deltaY); //触摸重置拖动的范围

    void onTouchEventUp(); //手指松开时处理，如在刷新中不给恢复原样

    int getCurrState();

    boolean isRefreshing();
}
