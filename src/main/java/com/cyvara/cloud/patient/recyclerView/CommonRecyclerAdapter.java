/*
 * Adapts a typed data list to a RecyclerView that can also show an optional pull-to-refresh row,
 * any number of header and footer views, one empty-state row and an optional load-more row around
 * the content. Every adapter position falls into one region, in the fixed order pull refresh,
 * headers, content or empty row, footers, load more. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all apply the same position arithmetic and reserved view-type ranges.
 * Subclasses supply the content layouts, content view types and content binding, and may override
 * the init and bind hooks for the other regions; none of the mutators notify RecyclerView.
 */
package com.cyvara.cloud.patient.recyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.bugly.crashreport.CrashReport;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：通用的RecyclerView适配器类
 */
public abstract class CommonRecyclerAdapter<T> extends
        RecyclerView.Adapter<RecyclerViewHolder> {
    public Context mContext;
    /**
     * Set from the parent on each onCreateViewHolder call, so it stays null until the first holder
     * is created.
     */
    public RecyclerView mRecyclerView;
    /**
     * Content items; a list index equals the adapter position minus the pull-refresh and header
     * counts.
     */
    public List<T> mDatas = new ArrayList<>();
    /**
     * Bind models for headers, read by header index in onBindViewHolder; when non-empty it needs
     * an entry for every header that gets bound, since adding a header view adds no entry here.
     */
    public List<Object> mHeaderViewDatas = new ArrayList<>();

    /**
     * Keyed by view type, which is HEADER_VIEW plus a rising index, so keyAt order matches
     * insertion order and keyAt(i) is the type of the i-th header.
     */
    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    /**
     * Keyed like headerViews but from FOOTER_VIEW, so keyAt(i) is the type of the i-th footer.
     */
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    /**
     * Cast to View when its holder is created, so implementations must be View subclasses; a
     * non-null value adds one row at the last position.
     */
    public ILoadMoreView loadMoreView;
    /**
     * Cast to View like loadMoreView; a non-null value adds one row at position 0.
     */
    public IPullRefreshView pullRefreshView;

    /**
     * Either this view or emptyLayoutId enables the empty row; the first inflation of
     * emptyLayoutId is cached here and reused afterwards.
     */
    public View emptyView;
    public int emptyLayoutId;
    public boolean isEnableEmptyView = true;
    public OnItemClickRecyclerViewListener mOnItemClickRecyclerViewListener;
    public OnItemLongClickRecyclerViewListener mOnItemLongClickRecyclerViewListener;
    /**
     * ----------
     * HEADER_VIEW_TYPE从200000-299999为保留HeaderView类型
     * FOOTER_VIEW_TYPE从300000-399999为保留FooterView类型
     * 如果使用超过10万个HeaderView或者FooterView,调整相关区间即可
     * ----------
     */
    public final static int PULL_REFRESH_VIEW = 100000;
    /**
     * Reserved types step by 100000: pull refresh 100000, headers 200000 and up, footers 300000
     * and up, load more 400000, empty 500000. Content types from getMultItemViewType must avoid
     * these, because onCreateViewHolder tests the reserved ranges before asking
     * getMultItemLayoutId.
     */
    public final static int HEADER_VIEW = PULL_REFRESH_VIEW + 100000;
    public final static int FOOTER_VIEW = HEADER_VIEW + 100000;
    public final static int LOAD_MORE_VIEW = FOOTER_VIEW + 100000;
    public final static int EMPTY_VIEW = LOAD_MORE_VIEW + 100000;

    /**
     * One counter serves both addHeaderView and addFooterView and is never reset, so header and
     * footer offsets never repeat.
     */
    public int index = 0;

    public CommonRecyclerAdapter(
            Context context) {
        this.mContext = context;
        // getBuglyTag is an overridable call made from the constructor, so it runs before the
        // subclass's own field initializers and must not depend on them.
        initBuglyTag();
    }

    /**
     * Bugly使用，初始化
     */
    private void initBuglyTag() {
        CrashReport.setUserSceneTag(mContext, getBuglyTag());
    }

    public abstract int getBuglyTag();

    public abstract void onBindContentView(RecyclerViewHolder holder, T t,
                                           int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) parent;
        }

        RecyclerViewHolder holder = null;
        // Pull refresh and load more are matched only when their views are set; otherwise their
        // types fall through to the later checks.
        if (pullRefreshView != null && isPullRefreshView(viewType)) {
            holder = RecyclerViewHolder.createViewHolder((View) pullRefreshView);
            return holder;
        }
        if (loadMoreView != null && isLoadMoreView(viewType)) {
            holder = RecyclerViewHolder.createViewHolder((View) loadMoreView);
            return holder;
        }
        if (isHeaderView(viewType)) {
            // Wraps the single View registered under this type instead of inflating a new one.
            holder = RecyclerViewHolder.createViewHolder(headerViews.get(viewType));
            initHeaderView(holder, viewType);
            return holder;
        }
        if (isFooterView(viewType)) {
            holder = RecyclerViewHolder.createViewHolder(footerViews.get(viewType));
            initFootererView(holder, viewType);
            return holder;
        }
        if (isEmptyView(viewType)) {

            // First creation inflates emptyLayoutId into parent and caches the result; later
            // creations wrap that cached view.
            if (emptyView == null) {
                holder = RecyclerViewHolder.createViewHolder(parent, emptyLayoutId);
                if (holder != null) {
                    emptyView = holder.itemView;
                }
                return holder;
            } else {
                return RecyclerViewHolder.createViewHolder(emptyView);
            }
        }
        // Any type not reserved is a content type; a null layout id leaves holder null and skips
        // initContentView.
        Integer resLayoutId = getMultItemLayoutId(viewType);
        if (resLayoutId != null) {
            holder = RecyclerViewHolder.createViewHolder(parent, resLayoutId);
            initContentView(holder, viewType);
        }
        return holder;
    }

    public abstract Integer getMultItemLayoutId(int viewType);

    /**
     * 功能描述：根据position判断具体的Item类型
     * @param position item position
     */
    public abstract int getMultItemViewType(int position);

    /**
     * These init hooks run once per created holder, before any bind, unlike the bind hooks, which
     * run on every bind.
     */
    public void initContentView(RecyclerViewHolder holder, int viewType) {
    }

    public void initHeaderView(RecyclerViewHolder holder, int viewType) {
    }

    public void initFootererView(RecyclerViewHolder holder, int viewType) {
    }

    /**
     * A non-empty payload list binds nothing, so a payload update leaves the row as it was; the
     * super call routes to the two-argument overload.
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position, List<Object> payloads) {
        /*
         *只有payloads为空时才做完整绑定
         */
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Pull refresh must be ruled out before the header check, because isHeaderViewByPosition
        // subtracts the pull-refresh count and would index -1 at position 0.
        if (isPullRefreshViewByPosition(position)) {
            onBindPullRefreshView(holder, position);
            return;
        }
        if (isLoadMoreViewByPosition(position)) {
            onBindLoadMoreView(holder, position);
            return;
        }

        if (isHeaderViewByPosition(position)) {
            // Example: with pull refresh and two headers, position 2 gives header index 1; an
            // empty mHeaderViewDatas passes null as the model.
            int headerPosition = position - getPullRefreshViewCount();
            onBindHeaderView(holder, mHeaderViewDatas.isEmpty() ? null : mHeaderViewDatas.get(headerPosition), position);
            return;
        }
        if (isShowEmptyViewByPosition(position)) {
            onBindEmptyView(holder, position);
            return;
        }

        if (isFooterViewByPosition(position)) {

            // Forced back to VISIBLE on every bind, undoing any hiding done in an earlier bind of
            // this recycled holder.
            holder.itemView.setVisibility(View.VISIBLE);
            onBindFootererView(holder, position);
            return;
        }
        //需要实际显示位置
        position = position - getPullRefreshViewCount() - getHeaderViewCount();

        // Example: with pull refresh and two headers, position 3 becomes data index 0, and
        // onBindContentView gets that data index, not the adapter position; a null item is not
        // bound.
        T model = mDatas.isEmpty() ? null : mDatas.get(position);
        if (model != null) {
            onBindContentView(holder, model, position);
        }
    }

    public void onBindPullRefreshView(RecyclerViewHolder holder,
                                      int position) {

    }

    public void onBindLoadMoreView(RecyclerViewHolder holder, int position) {

    }

    public void onBindEmptyView(RecyclerViewHolder holder, int position) {

    }

    public void onBindHeaderView(RecyclerViewHolder holder, Object model,
                                 int position) {
    }

    public void onBindFootererView(RecyclerViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Example: pull refresh, 2 headers, 3 items, 1 footer and load more give 1+2+3+0+1+1 = 8;
        // the empty row counts only with no content, so content and empty never both contribute.
        return getPullRefreshViewCount() + getHeaderViewCount() + getContentViewCount()
                + getEmptyViewCount() + getFooterViewCount() + getLoadMoreViewCount();
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    public int getContentViewCount() {
        return mDatas.size();
    }

    public int getEmptyViewCount() {
        return isShowEmptyView() ? 1 : 0;
    }

    /**
     * Same sum as getItemCount without the load-more row.
     */
    public int getTotalVisibleItemCount() {
        return getPullRefreshViewCount() + getHeaderViewCount() + getContentViewCount() + getEmptyViewCount() + getFooterViewCount();
    }

    public int getLoadMoreViewCount() {
        return loadMoreView == null ? 0 : 1;
    }

    public boolean isLoadMoreView(int viewType) {
        return viewType == LOAD_MORE_VIEW;
    }

    public boolean isLoadMoreViewByPosition(int position) {
        return position == getItemCount() - 1 && loadMoreView != null;
    }

    public boolean isEmptyView(int viewType) {
        return viewType == EMPTY_VIEW && isShowEmptyView();
    }

    public boolean isShowEmptyViewByPosition(int position) {
        // The empty row takes the slot right after the headers, where content index 0 would be.
        return isShowEmptyView() && position == getPullRefreshViewCount() + getHeaderViewCount();
    }

    /**
     * 是否有添加EmptyView
     */
    public boolean isShowEmptyView() {
        // True only when enabled, a view or layout id is supplied, and there are no content items.
        return isEnableEmptyView && (emptyView != null || emptyLayoutId != 0) && isEmptyData();
    }

    public boolean isFooterView(int viewType) {
        return (viewType >= FOOTER_VIEW && viewType < LOAD_MORE_VIEW);
    }

    public boolean isFooterViewByPosition(int position) {
        int headerViewType = 0;
        // The footer block is the footer-count positions just before the optional load-more row.
        // Example: 8 items with 1 footer and load more make position 6 the block start, giving
        // keyAt(0); outside the block the type stays 0, which isFooterView rejects.
        if (position >= getItemCount() - getFooterViewCount() - getLoadMoreViewCount() && position < getItemCount() - getLoadMoreViewCount()) {
            headerViewType = footerViews.keyAt(position - (getItemCount() - getFooterViewCount() - getLoadMoreViewCount()));
        }
        return isFooterView(headerViewType);
    }

    public boolean isHeaderView(int viewType) {
        return (viewType >= HEADER_VIEW && viewType < FOOTER_VIEW);
    }


    public boolean isHeaderViewByPosition(int position) {
        int headerViewType = 0;
        // Valid only once position 0 is ruled out as pull refresh; positions past the headers keep
        // type 0, which isHeaderView rejects.
        if (position < (getPullRefreshViewCount() + getHeaderViewCount())) {
            headerViewType = headerViews.keyAt(position - getPullRefreshViewCount());
        }
        return isHeaderView(headerViewType);
    }

    public boolean isPullRefreshView(int viewType) {
        return viewType == PULL_REFRESH_VIEW;
    }

    public boolean isPullRefreshViewByPosition(int position) {
        return position == 0 && pullRefreshView != null;
    }

    @Override
    public int getItemViewType(int position) {
		/*依次处理：下拉刷新、HeaderView、EmptyView、FooterView、加载更多，其余为主体内容
		 */

        if (isPullRefreshViewByPosition(position)) {
            return PULL_REFRESH_VIEW;
        }
        if (isHeaderViewByPosition(position)) {
            // The header key itself is returned as the view type, so onCreateViewHolder can look
            // the view up in headerViews.
            return this.headerViews.keyAt(position - getPullRefreshViewCount());
        }
        if (isShowEmptyViewByPosition(position)) {
            return EMPTY_VIEW;
        }
        if (isFooterViewByPosition(position)) {
            // Subtracting every region before the footers gives the same block offset that
            // isFooterViewByPosition computed.
            return this.footerViews.keyAt(position - getPullRefreshViewCount() - getHeaderViewCount() - getContentViewCount() - getEmptyViewCount());
        }
        if (isLoadMoreViewByPosition(position)) {
            return LOAD_MORE_VIEW;
        }
        // Passes the content index, not the adapter position: position 3 with pull refresh and two
        // headers gives 0.
        return getMultItemViewType(position - getPullRefreshViewCount() - getHeaderViewCount());
    }

    /*************************************
     * 通用数据
	 *************************************/
    public List<T> getAllData() {
        // Returns the live list, so changes made through it change the adapter's data directly.
        return mDatas;
    }

    public boolean isEmptyData() {
        return mDatas.isEmpty();
    }

    /**
     * The data mutators work on data indexes; any notify call must add the pull-refresh and header
     * counts to get adapter positions.
     */
    public CommonRecyclerAdapter<T> addAllData(List<T> datas) {
        mDatas.addAll(datas);
        return this;
    }

    public CommonRecyclerAdapter<T> addAllData(int position, List<T> datas) {
        mDatas.addAll(position, datas);
        return this;
    }

    public CommonRecyclerAdapter<T> addData(T model) {
        mDatas.add(model);
        return this;
    }

    public CommonRecyclerAdapter<T> addData(int position, T model) {
        mDatas.add(position, model);
        return this;
    }

    public CommonRecyclerAdapter<T> clearData() {
        mDatas.clear();
        return this;
    }

    public CommonRecyclerAdapter<T> removeData(T model) {
        mDatas.remove(model);
        return this;
    }

    /**
     * With T as Integer, an int argument selects this index overload rather than removeData(T).
     */
    public CommonRecyclerAdapter<T> removeData(int position) {
        mDatas.remove(position);
        return this;
    }

     /*************************************
     * HeaderView 数据
     *************************************/

    public CommonRecyclerAdapter<T> addHeaderViewAllData(List<Object> datas) {
        // Header data is kept apart from header views, so the caller keeps the two aligned.
        mHeaderViewDatas.addAll(datas);
        return this;
    }

    public CommonRecyclerAdapter<T> addHeaderViewAllData(int position, List<Object> datas) {
        mHeaderViewDatas.addAll(position, datas);
        return this;
    }

    public CommonRecyclerAdapter<T> addHeaderViewData(Object model) {
        mHeaderViewDatas.add(model);
        return this;
    }

    public CommonRecyclerAdapter<T> addHeaderViewData(int position, Object model) {
        mHeaderViewDatas.add(position, model);
        return this;
    }

    public CommonRecyclerAdapter<T> clearHeaderViewData() {
        mHeaderViewDatas.clear();
        return this;
    }

    public CommonRecyclerAdapter<T> removeHeaderViewData(Object model) {
        mHeaderViewDatas.remove(model);
        return this;
    }

    public CommonRecyclerAdapter<T> removeHeaderViewData(int position) {
        mHeaderViewDatas.remove(position);
        return this;
    }

    /**
     * 功能描述：添加RecyclerView的HeaderView
     */
    public CommonRecyclerAdapter<T> addHeaderView(View headerView) {
        // Example: first header gets 200000, a footer added next gets 300001, then another header
        // 200002.
        headerViews.put(HEADER_VIEW + (this.index++), headerView);
        return this;
    }

    public CommonRecyclerAdapter<T> removeHeaderViews() {
        // Clears header views only; mHeaderViewDatas and index are left unchanged.
        headerViews.clear();
        return this;
    }

    /**
     * 功能描述：添加RecyclerView的FooterView
     */
    public CommonRecyclerAdapter<T> addFooterView(View footerView) {
        footerViews.put(FOOTER_VIEW + (this.index++), footerView);
        return this;
    }

    public CommonRecyclerAdapter<T> addPullRefreshView(IPullRefreshView view) {
        // Replaces any earlier view; null removes the row from the counts.
        this.pullRefreshView = view;
        return this;
    }

    public CommonRecyclerAdapter<T> addLoadMoreView(ILoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
        return this;
    }

    public IPullRefreshView getPullRefreshView() {
        return pullRefreshView;
    }

    public ILoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    /**
     * 功能描述：添加RecyclerView的EmptyView
     */
    public CommonRecyclerAdapter<T> addEmptyView(View emptyView) {
        this.emptyView = emptyView;
        return this;
    }

    public CommonRecyclerAdapter<T> addEmptyView(int layoutResId) {
        // Non-positive ids are ignored, keeping any earlier layout id.
        if (layoutResId <= 0)
            return this;
        this.emptyLayoutId = layoutResId;
        return this;
    }

    /**
     * 功能描述：是否可用EmptyView,默认true
     */
    public CommonRecyclerAdapter<T> setEmptyViewEnable(boolean enableEmptyView) {
        // When false the empty row is hidden even with no data.
        this.isEnableEmptyView = enableEmptyView;
        return this;
    }

    public int getPullRefreshViewCount() {
        return pullRefreshView == null ? 0 : 1;
    }

    /*************************************
     * item点击、长按监听
     *************************************/
    public interface OnItemClickRecyclerViewListener {
        void onItemClick(RecyclerViewHolder holder, Object model, int position);
    }

    public void setOnItemClickRecyclerViewListener(OnItemClickRecyclerViewListener listener) {
        // Only stores the listener; the holder overloads below attach it to views and do nothing
        // while it is null.
        this.mOnItemClickRecyclerViewListener = listener;
    }

    public interface OnItemLongClickRecyclerViewListener {
        void onItemLongClick(RecyclerViewHolder holder, Object model, int position);
    }

    public void setOnItemClickRecyclerViewListener(final RecyclerViewHolder holder, final Object model, final int position) {
        // Model and position are captured at this call, not read at click time, so a row that
        // moves without being rebound reports its old position.
        if (mOnItemClickRecyclerViewListener != null) {
            holder.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickRecyclerViewListener.onItemClick(holder, model, position);
                }
            });
        }
    }

    public void setOnItemClickRecyclerViewListener(final RecyclerViewHolder holder, View v, final Object model, final int position) {
        if (mOnItemClickRecyclerViewListener != null) {
            // Same as the item overload but attaches to the given view instead of the whole item.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickRecyclerViewListener.onItemClick(holder, model, position);
                }
            });
        }
    }

    public void setOnItemClickRecyclerViewListener(final RecyclerViewHolder holder, int viewId, final Object model, final int position) {
        if (mOnItemClickRecyclerViewListener != null) {
            // Attaches to the child found by viewId through the holder.
            holder.setOnClickListener(viewId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickRecyclerViewListener.onItemClick(holder, model, position);
                }
            });
        }
    }

    public void setOnItemLongClickRecyclerViewListener(OnItemLongClickRecyclerViewListener listener) {
        this.mOnItemLongClickRecyclerViewListener = listener;
    }

    public void setOnItemLongClickRecyclerViewListener(final RecyclerViewHolder holder, final Object model, final int position) {
        // Captures model and position at call time like the click overloads.
        if (mOnItemLongClickRecyclerViewListener != null) {
            holder.setOnItemLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemLongClickRecyclerViewListener.onItemLongClick(holder, model, position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }
}
