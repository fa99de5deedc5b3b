/*
 * Searches users by the text in the search box and lets the user follow a result. Text changes
 * (debounced by one second), pull-to-refresh and the initial load all end in onRefresh, which
 * either asks the presenter to search or clears the list. Tapping a result saves the user in
 * pendingAttentionUsers under its position and asks the presenter to add attention. The success
 * callback looks the user up by that position, marks it followed and sets isRefreshUI so finish()
 * returns RESULT_OK. The text subscription is released in onDestroy.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.enums.IsAttentionType;
import com.cyvara.cloud.patient.mvp.presenter.SearchAddAttentionPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

import app.rxbinding.RxBindings;
import app.adapter.AttentionSearchAdapter;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 查询添加关注列表界面
 */
@ActivityScope
public class SearchAddAttentionListActivity extends BaseActivity<SearchAddAttentionPresenter>
        implements SearchAddAttentionPresenter.IMvpSearchAddAttentionView,
        CommonRecyclerAdapter.OnItemClickRecyclerViewListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 输入用户对应用户搜索框
     */
    public EditText searchEdit;
    /**
     * 下拉控件
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * 用户搜索列表控件
     */
    public CommonRecyclerView resultList;
    /**
     * 用户搜索列表适配器
     */
    public AttentionSearchAdapter resultAdapter;
    /**
     * 输入变化搜索订阅
     */
    private Subscription searchSubscription;
    /**
     * 等待添加关注结果的用户，按点击位置保存
     */
    private final SparseArray<UserEntity> pendingAttentionUsers = new SparseArray<>();

    @Override
    public int getBuglyTag() {
        return 145737;
    }

    //
    // Override methods of SDK Activity
    //

    @Override
    public void finish() {
        // 需要刷新选择界面时，返回对应的结果给父界面
        if (isRefreshUI) {
            // Cleared before setResult so the change is reported once.
            isRefreshUI = false;
            setResult(Activity.RESULT_OK);
        }

        // 界面回退
        super.finish();
    }

    //
    // Override methods of BaseActivity
    //

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_search_add_attention_list;
    }

    @Override
    public void initView(View contentView, Bundle bundle) {
        // titlebar
        initBaseTitlebar(contentView);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.add_attention));

        searchEdit = findViewById(R.id.search_et);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        resultList = findViewById(R.id.listview);
    }

    /**
     * The adapter is created here, and search responses write into resultAdapter, so this must run
     * before any result arrives. The one-second debounce turns a burst of typing into a single
     * search after the pause, and observeOn moves each emission to the main thread before it
     * touches views.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initEvent() {
        // 添加监听
        backBtn.setOnClickListener(this);

        // 适配器
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new AttentionSearchAdapter(this);
        resultAdapter.setOnItemClickRecyclerViewListener(this);
        resultList.setAdapter(resultAdapter);

        // 初始化下拉刷新控件
        UIBase.initRefreshLayout(refreshLayout, this);

        //输入条件变化 1 秒后搜索
        searchSubscription = RxBindings.textChanges(searchEdit)
                .debounce(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are swallowed. Under RxJava 1 rules the stream ends after onError, so
                    // later text changes no longer trigger searches.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CharSequence s) {
                        // The emitted text is not used; onRefresh rereads and trims the current
                        // box content.
                        onRefresh();
                    }
                });
    }

    /**
     * Shows the spinner and then runs onRefresh. With an empty box, onRefresh clears the list and
     * stops the spinner at once.
     */
    @Override
    public void loadData() {
        showRefreshing();
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.titlebar_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /*
     *************************************************************************************************
     * Implements SearchAddAttentionPresenter.IMvpSearchAddAttentionView
     *************************************************************************************************
     */

    @Override
    public void responseSearchSuccess(UserEntity result) {
        // The presenter returns at most one user, so the list is rebuilt to hold that single
        // entry, or nothing when result is null. The scroll is reset to the top.
        resultAdapter.clearData();
        refreshLayout.setRefreshing(false);
        resultList.smoothScrollToPosition(0);
        if (null != result) {
            resultAdapter.addData(result);
        }
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseAddAttentionSuccess(int position) {
        // Fetches and removes the user that onItemClick saved for this position. If none is found,
        // only the list is redrawn, but isRefreshUI is still set, so finish() reports a change.
        UserEntity user = pendingAttentionUsers.get(position);
        pendingAttentionUsers.remove(position);
        if (null != user) {
            user.setIsAttention(IsAttentionType.ALREADY_ATTENTION);
        }
        resultAdapter.notifyDataSetChanged();
        isRefreshUI = true;
    }

    /*
     *************************************************************************************************
     * Implements SwipeRefreshLayout.OnRefreshListener
     *************************************************************************************************
     */

    @Override
    public void onRefresh() {
        // Because of trim(), input made only of whitespace counts as empty and clears the list.
        String conditionStr = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(conditionStr)) {
            mMvpPresenter.searchUser(conditionStr);
        } else {
            // 输入为空时，清空列表
            resultAdapter.clearData();
            refreshLayout.setRefreshing(false);
            resultAdapter.notifyDataSetChanged();
        }
    }

    /*
     *************************************************************************************************
     * Implements CommonRecyclerAdapter.OnItemClickRecyclerViewListener
     *************************************************************************************************
     */

    @Override
    public void onItemClick(RecyclerViewHolder helper, Object item, int position) {
        // A null item is ignored. A second tap at the same position before the first reply
        // replaces the saved user.
        if (null == item) {
            return;
        }
        UserEntity user = (UserEntity) item;
        String userId = user.getUserId();
        pendingAttentionUsers.put(position, user);
        mMvpPresenter.addAttention(userId, position);
    }

    /*
     *************************************************************************************************
     * Override methods of BaseActivity
     *************************************************************************************************
     */

    @Override
    public void hideLoading() {
        // Also stops the pull-to-refresh spinner whenever the base class ends a loading state, so
        // it does not keep spinning after a request completes.
        super.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * 展示刷新控件
     */
    public final void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops a pending debounced emission from calling onRefresh after the views
        // are destroyed.
        if (null != searchSubscription) {
            searchSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
