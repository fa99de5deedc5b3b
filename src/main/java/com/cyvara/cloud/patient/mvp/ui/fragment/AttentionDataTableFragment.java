/*
 * Shows glucose measurements as a paged table, with one row per day and a header cell per
 * monitoring time. Data is requested through the presenter's loadDataDetailAndTimes, using the
 * "keyData" argument string and the current page. The presenter answers through the
 * IMvpAttentionDetailView callbacks. responseGetMonitorTimeListSuccess builds the column header
 * and passes the times to the adapter, while responseAttentionDataDetailListSuccess groups
 * measurements into day rows and sets the load-more footer. The first load waits until the view is
 * prepared and the fragment is visible, gated by mIsPrepared and mNeedRefresh, which are reset
 * when the view is destroyed or the fragment detached.
 */
package com.cyvara.cloud.patient.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.entity.TableRowTempEntity;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.mvp.presenter.AttentionDetailPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.activity.AttentionDetailActivity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

import app.adapter.TableRowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：关注页面查看血糖列表页
 */
@FragmentScope
public class AttentionDataTableFragment extends BaseFragment<AttentionDetailPresenter> implements AttentionDetailPresenter.IMvpAttentionDetailView, CommonRecyclerAdapter.OnItemClickRecyclerViewListener, CommonRecyclerView.OnLoadMoreRecyclerViewListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pull-to-refresh container; its spinner is started by showRefreshing and stopped by
     * hideLoading or by a first-page response.
     */
    public SwipeRefreshLayout mSwipeRefresh;
    public CommonRecyclerView mRecyclerView;
    /**
     * Stays true until loadData or setUserVisibleHint triggers the first refresh, and is set back
     * to true on view destruction or detach so the data reloads next time.
     */
    public boolean mNeedRefresh = true;
    /**
     * Set by loadData once the views exist; none of the refresh paths start while it is false.
     */
    public boolean mIsPrepared = false;
    /**
     * Key sent to the presenter with every page request, read from the "keyData" argument in
     * refreshData.
     */
    public String dataKey;
    /**
     * Page currently requested, starting at 1; onRefresh resets it, onLoadMore increments it and a
     * failed later request steps it back.
     */
    public int mPageIndex = 1;
    public TableRowAdapter mAdapter;
    /**
     * Holds the header row at index 0 above the list; responseGetMonitorTimeListSuccess treats two
     * children as a header already present.
     */
    public LinearLayout ll_bg;

    /**
     * Fragment的静态创建方法
     * @param b
     * @return
     */
    public static AttentionDataTableFragment newInstance(Bundle b) {
        AttentionDataTableFragment fragment = new AttentionDataTableFragment();
        // The arguments are read back in refreshData under the "keyData" key.
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * 重置懒加载状态
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags return to their initial values, so the next loadData followed by a visible
        // hint triggers a fresh first-page load.
        mNeedRefresh = true;
        mIsPrepared = false;
    }

    /**
     * 重置懒加载状态
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mNeedRefresh = true;
        mIsPrepared = false;
    }

    /**
     * 可见时尝试加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes here only when needLazyLoad is set, because tryLoadData clears it after one
        // use.
        tryLoadData(getUserVisibleHint());
    }


    public void refreshData(){
        // When getArguments() returns null, dataKey keeps its previous value.
        if (getArguments() != null) {
            // A missing "keyData" string yields an empty key rather than null.
            dataKey = getArguments().getString("keyData", "");
        }
        showRefreshing();
        // The spinner is shown first so it stays visible until hideLoading or the first-page
        // response stops it.
        onRefresh();
    }


    public void showRefreshing() {
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mSwipeRefresh = view.findViewById(R.id.swiperefreshlayout);
        ll_bg = view.findViewById(R.id.swipe_ll);
        mRecyclerView = view.findViewById(R.id.listview);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_attention_data_table_list;
    }

    @Override
    public void injectDaggerComponent() {
        this.createFragmentComponent().inject(this);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Stops the pull-to-refresh spinner along with the base loading indicator.
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void loadData() {
        // Marking the fragment prepared before the check lets a later setUserVisibleHint(true)
        // start the load if the fragment is not visible yet.
        mIsPrepared = true;
        if (getUserVisibleHint() && mIsPrepared && mNeedRefresh) {
            mNeedRefresh = false;
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the fragment becomes visible after being prepared, the initial refresh
        // runs; otherwise the needLazyLoad path is tried.
        if (isVisibleToUser && mIsPrepared && mNeedRefresh) {
            mNeedRefresh = false;
            refreshData();
        } else {
            tryLoadData(isVisibleToUser);
        }
    }

    public final void tryLoadData(boolean isVisibleToUser) {
        // Uses the inherited needLazyLoad flag rather than mNeedRefresh and clears it, so each
        // time the flag is set, at most one refresh follows.
        if (isVisibleToUser && mIsPrepared && needLazyLoad) {
            needLazyLoad = false;
            refreshData();
        }
    }

    @Override
    public void initEvent() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new TableRowAdapter(getActivity());
        mAdapter.setOnItemClickRecyclerViewListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreRecyclerViewListener(this);
        // The fragment itself is the item-click, load-more and pull-to-refresh listener.
        UIBase.initRefreshLayout(mSwipeRefresh, this);
    }

    @Override
    public void onItemClick(RecyclerViewHolder viewHolder, Object model, int position) {
        // Only UserEntity models open the detail screen; any other model, including null, is
        // ignored.
        if (!(model instanceof UserEntity)) {
            return;
        }
        UserEntity userEntity = (UserEntity) model;
        Intent intent = new Intent(getActivity(), AttentionDetailActivity.class);
        intent.putExtra("keyData",userEntity);
        startActivity(intent);

    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting; responseDataFailure can step it back if this
        // request fails.
        mPageIndex += 1;
        mMvpPresenter.loadDataDetailAndTimes(dataKey, mPageIndex);
    }

    @Override
    public void onRefresh() {
        // Restarts paging, and the success callback clears the adapter because mPageIndex is 1.
        mPageIndex = 1;
        mMvpPresenter.loadDataDetailAndTimes(dataKey, mPageIndex);
    }

    @Override
    public int getSceneTag() {
        // Scene tag that BaseFragment.initBuglyTag reports to Bugly.
        return 145754;
    }

    /**
     * Groups measurements into one row per day, keyed by the first ten characters of measureTime,
     * and within each row into lists per timeType. For example, three items on day "yyyy-MM-dd"
     * with types A, B, A give one row with dateTime "yyyy-MM-dd", day "MM-dd" and a map of A to
     * two items and B to one. The LinkedHashMap keeps days in first-seen order. A null or empty
     * list gives an empty result.
     */
    public final List<TableRowTempEntity> buildTableRows(List<GluMeasureEntity> list) {
        List<TableRowTempEntity> result = new ArrayList<TableRowTempEntity>();
        if (list != null && !list.isEmpty()) {
            Map<String, TableRowTempEntity> rowMap = new LinkedHashMap<String, TableRowTempEntity>();
            for (GluMeasureEntity item : list) {
                TableRowTempEntity mTableRowTempEntity;

                String measureTime = item.getMeasureTime();
                String timeType = item.getTimeType();
                // Requires a non-null measureTime at least ten characters long; otherwise
                // substring throws.
                String day = measureTime.substring(0, 10);

                if (rowMap.containsKey(day)) {
                    mTableRowTempEntity = rowMap.get(day);
                } else {
                    mTableRowTempEntity = new TableRowTempEntity();
                    // Drops the first five characters, so "yyyy-MM-dd" becomes "MM-dd".
                    String monthDay = day.substring(5);
                    mTableRowTempEntity.setDateTime(day);
                    mTableRowTempEntity.setDay(monthDay);
                    rowMap.put(day, mTableRowTempEntity);
                }

                Map<String, List<GluMeasureEntity>> glu_row_map = mTableRowTempEntity.getGluRowMap();
                if (glu_row_map == null) {
                    glu_row_map = new HashMap<String, List<GluMeasureEntity>>();
                }
                if (glu_row_map.containsKey(timeType)) {
                    List<GluMeasureEntity> glu_time_list = glu_row_map.get(timeType);
                    if (glu_time_list == null) {
                        glu_time_list = new ArrayList<GluMeasureEntity>();
                    }
                    glu_time_list.add(item);

                } else {
                    List<GluMeasureEntity> glu_time_list = new ArrayList<GluMeasureEntity>();
                    glu_time_list.add(item);
                    glu_row_map.put(timeType, glu_time_list);
                }
                // Stores the map back on the row in case it was newly created above.
                mTableRowTempEntity.setGluRowMap(glu_row_map);
            }

            // Rows keep the first-seen day order, and only the copied rows are returned.
            result.addAll(rowMap.values());
            rowMap.clear();
        }
        return result;
    }

    @Override
    public void responseAttentionDataDetailListSuccess(ResultPageTemp<GluMeasureEntity> resultPageTemp, int page) {
        // A null page object leaves totalPage at 0 and no list, which leads to the no-data footer.
        int totalPage = 0;
        List<GluMeasureEntity> list_detail = null;
        if (resultPageTemp != null) {
            totalPage = resultPageTemp.getTotalPage();
            list_detail = resultPageTemp.getLists();
        }


        // Checks mPageIndex, not the page argument, so a first-page response replaces the existing
        // rows and scrolls to the top.
        if (mPageIndex == 1) {
            mAdapter.clearData();
            mSwipeRefresh.setRefreshing(false);
            mRecyclerView.smoothScrollToPosition(0);
        }

        if (list_detail != null) {
            // Rows of later pages are appended; grouping covers only this response, so a day split
            // across two pages appears as two rows.
            List<TableRowTempEntity> list = buildTableRows(list_detail);
            mAdapter.addAllData(list);
        }

        //设置加载更多
        if (totalPage == 0) {
            // Zero total pages, including a null result, shows the no-data state.
            mRecyclerView.loadMoreCompleteNoData();
        } else if (mPageIndex >= totalPage) {
            // On or past the last page, for example mPageIndex 3 with totalPage 3, the footer
            // shows the all-loaded message.
            mRecyclerView.loadMoreCompleteEnd(0, getString(R.string.all_load_complete), R.color.FFEFEFEF);
        } else {
            // More pages remain, for example page 1 of 3, so the footer is set for the next page.
            mRecyclerView.loadMoreCompleteNext();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseDataFailure(int requestType) {
        // An empty adapter shows the no-data state, whichever page failed.
        if (mAdapter.getContentViewCount() == 0) {
            mRecyclerView.loadMoreCompleteNoData();
        }
        if (requestType > 1) {
            // For requests above the first, undoes onLoadMore's increment so the next load-more
            // asks for the same page again.
            --mPageIndex;
        }
    }

    @Override
    public void responseGetMonitorTimeListSuccess(List<BaseGlucoseEntity> baseGlucoseEntities, List<MonitorTimeEntity> unifyTimeEntities, int type) {

        // Two children mean a header from an earlier call sits at index 0; removing it keeps
        // repeated responses from stacking headers.
        if(ll_bg.getChildCount() == 2){
            ll_bg.removeViewAt(0);
        }

        // With a null or empty time list no header is added, and the adapter keeps its previous
        // times.
        if (unifyTimeEntities !=null && unifyTimeEntities.size()!=0) {
            LinearLayout titleLinear = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.table_chart_header, null);
            titleLinear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll_bg.addView(titleLinear, 0);

            // One shared params object gives every header cell equal width through weight 1, with
            // a 1-pixel left margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.leftMargin = 1;
            for (MonitorTimeEntity mTimeEntity : unifyTimeEntities) {
                String name = mTimeEntity.getName();
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.table_chart_header_child, null);
                textView.setLayoutParams(params);
                textView.setText(name);
                titleLinear.addView(textView);
            }
            // The adapter receives the same list that the header cells were built from.
            mAdapter.setMonitorTimes(unifyTimeEntities);
        }

    }

}
