/*
 * Shows the users followed under one attention type, taken from the fragment arguments, with
 * pull-to-refresh, a detail screen on tap, and removal of a row after a cancel request succeeds.
 * The first load is lazy: it needs both loadData to have run (isPageVisible) and the fragment to
 * be visible to the user (setUserVisibleHint). Whichever of the two arrives last calls
 * startRefresh, and isFirstLoad stops a second first load. Later automatic loads go through
 * loadDataIfVisible, which also needs needLazyLoad. The presenter's list reply replaces the whole
 * adapter content.
 */
package com.cyvara.cloud.patient.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.mvp.presenter.MyAttentionListPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.activity.AttentionDetailActivity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.recyclerView.DividerItemDecoration;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

import app.adapter.MyAttentionListAdapter;

import java.util.List;

/**
 * desc   : 我的关注
 */
@FragmentScope
public class MyAttentionListFragment extends BaseFragment<MyAttentionListPresenter> implements MyAttentionListPresenter.IMvpMyAttentionListView,
        CommonRecyclerAdapter.OnItemClickRecyclerViewListener,
        SwipeRefreshLayout.OnRefreshListener {

    // 列表
    public SwipeRefreshLayout swipeRefreshLayout;
    public CommonRecyclerView attentionListView;
    public MyAttentionListAdapter attentionAdapter;

    /**
     * Read from the int argument "keyData" in initEvent, defaulting to 0 when missing. The same
     * value goes to the adapter and to every list request.
     */
    public int attentionType;

    /**
     * The first automatic load runs only once per cycle. Both flags are reset in onDestroyView() and onDetach().
     */
    public boolean isFirstLoad = true; // 是否初始状态
    /**
     * This is set true only in loadData, so setUserVisibleHint(boolean) cannot start the first load before loadData
     * has run.
     */
    public boolean isPageVisible = false; //页面是否可见

    /**
     * Callers pass the attention type as the int under "keyData" in args.
     */
    public static MyAttentionListFragment newInstance(Bundle args) {
        MyAttentionListFragment fragment = new MyAttentionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getSceneTag() {
        return 145757;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_my_attention_list;
    }

    @Override
    public void injectDaggerComponent() {
        createFragmentComponent().inject(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefreshlayout);
        attentionListView = rootView.findViewById(R.id.listview);
    }

    @Override
    public void initEvent() {
        // 关注状态从参数中获取
        if (getArguments() != null) {
            // Must be read before the adapter below is built, because the adapter takes the type
            // in its constructor.
            attentionType = getArguments().getInt("keyData", 0);
        }
        // 列表
        attentionListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        attentionAdapter = new MyAttentionListAdapter(this, attentionType);
        attentionAdapter.setOnItemClickRecyclerViewListener(this);
        attentionListView.setAdapter(attentionAdapter);
        attentionListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST, R.drawable.divider_default_bg, 1));
        UIBase.initRefreshLayout(swipeRefreshLayout, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the current visibility hint is reused. A load only happens if needLazyLoad is
        // set and loadData has already run.
        loadDataIfVisible(getUserVisibleHint());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 重置加载标志
        isFirstLoad = true;
        isPageVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        //首次切换页面时，开始加载数据
        if (isVisible && isPageVisible && isFirstLoad) {
            isFirstLoad = false;
            startRefresh();
        } else {
            loadDataIfVisible(isVisible);
        }
    }

    public final void loadDataIfVisible(boolean isVisible) {
        if (isVisible && isPageVisible && needLazyLoad) {
            // The flag is cleared before refreshing, so a repeated visibility call does not start
            // a second request.
            needLazyLoad = false;
            startRefresh();
        }
    }

    /**
     * 开始刷新
     */
    public void startRefresh() {
        showRefreshing();
        onRefresh();
    }

    @Override
    public void responseAttentionListSuccess(List<UserEntity> list, int attentionType) {
        // Clearing and then adding replaces the rows completely, so a null or empty reply leaves
        // an empty list.
        attentionAdapter.clearData();
        swipeRefreshLayout.setRefreshing(false);
        attentionListView.smoothScrollToPosition(0);
        if (list != null && !list.isEmpty()) {
            attentionAdapter.addAllData(list);
        }
        attentionAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseCancelAttentionSuccess(int position) {
        UIBase.showToast(getString(R.string.toast_cancel_success_text));
        // Removes the row at the position sent with the cancel request. If rows moved in between,
        // the position may no longer point to the same user.
        attentionAdapter.removeData(position);
        attentionAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onItemClick(RecyclerViewHolder recyclerViewHolder, Object o, int pos) {
        // A click without a bound item is ignored.
        if (o == null) {
            return;
        }
        UserEntity userEntity = (UserEntity) o;
        Intent intent = new Intent(getActivity(), AttentionDetailActivity.class);
        intent.putExtra("keyData", userEntity);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mMvpPresenter.loadAttentionList(attentionType);
    }

    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    public void cancelAttention(String id, int position) {
        // The presenter reports success through responseCancelAttentionSuccess with this same
        // position.
        mMvpPresenter.cancelAttention(id, position);
    }

    @Override
    public void loadData() {
        // Set first, so that both this check and any later setUserVisibleHint can start the first
        // load.
        isPageVisible = true;
        //初始为可见，开始数据加载
        if (getUserVisibleHint() && isPageVisible && isFirstLoad) {
            isFirstLoad = false;
            startRefresh();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the lazy-load flags as onDestroyView does, so a reattached fragment loads again
        // on first view.
        isFirstLoad = true;
        isPageVisible = false;
    }
}
