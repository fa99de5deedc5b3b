/*
 * States and calls of the load-more view: CommonRecyclerView starts loading only from
 * STATE_LOAD_MORE, and loadMoreComplete passes the next state back through onLoadMoreComplete.
 */
package com.cyvara.cloud.patient.recyclerView;

/**
 * 描述：RecyclerView的收拉滚动刷新视图，请继承该接口再写相应的布局变化
 */

public interface ILoadMoreView {

    int STATE_LOAD_MORE = 0;//上拉加载更多
    int STATE_RELEASE_LOAD_MORE = 1;//准备加载更多
    int STATE_LOADING_MORE = 2;//正在加载中
    int STATE_NO_DATA = 3;//无数据
    int STATE_END = 4;//无更多

    int getCurrState();

    boolean isLoadingMore();

    void onLoadingMore();

    void onLoadMoreComplete(int loadMoreState, int emptyViewState, String condition, int colorId);
}
