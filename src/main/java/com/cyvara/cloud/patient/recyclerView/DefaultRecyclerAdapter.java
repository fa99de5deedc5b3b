/*
 * A CommonRecyclerAdapter whose constructor registers three views: an arrow-style pull-refresh
 * view chosen by pullRefreshId, a load-more view, and either the emptyview layout or the id 0
 * depending on hasShowEmptyView. CommonRecyclerView picks up the first two in setAdapter.
 */
package com.cyvara.cloud.patient.recyclerView;

import android.content.Context;

import com.cyvara.cloud.patient.R;

/**
 * 描述：适配RecyclerView复杂逻辑的Adapter
 */

public abstract class DefaultRecyclerAdapter<T> extends CommonRecyclerAdapter<T> {

    /**
     * 构造器
     *
     * @param context          context
     * @param pullRefreshId    下拉刷新的对应着不同下拉视图
     * @param hasShowEmptyView 是否支持显示空白视图
     */
    public DefaultRecyclerAdapter(Context context, int pullRefreshId, boolean hasShowEmptyView) {
        super(context);

        //支持带箭头的下拉刷新
        addPullRefreshView(new ArrowPullRefreshView(context,pullRefreshId));


        //支持上拉加载更多
        addLoadMoreView(new RecyclerLoadMoreView(context));

        //是否支持空白视图
        int emptyViewId = (hasShowEmptyView ? R.layout.emptyview : 0);
        addEmptyView(emptyViewId);
    }
}
