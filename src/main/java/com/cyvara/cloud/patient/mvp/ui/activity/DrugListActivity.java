/*
 * Lets the user search a drug list and hand one pick back to the caller. Typing in the search box
 * is debounced by one second and then runs loadData, which shows the spinner and calls onRefresh.
 * onRefresh reads the keyword, resets pageIndex to 1 and asks the presenter for that page, while
 * onLoadMore asks for the next page with the same keyword. The presenter answers through
 * responseDrugListSuccess or responseDrugListFailure with the page number it was asked for, and
 * these update the adapter and the load-more footer. Tapping an item sets RESULT_OK with the drug
 * and finishes.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.constant.SysConfig;
import com.cyvara.cloud.patient.entity.DrugEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.mvp.presenter.DrugListPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.utils.KeyBoardUtil;

import app.adapter.DrugSearchAdapter;
import app.rxbinding.RxBindings;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@ActivityScope
public class DrugListActivity extends BaseActivity<DrugListPresenter> implements DrugListPresenter.IMvpDrugListView, SwipeRefreshLayout.OnRefreshListener, CommonRecyclerAdapter.OnItemClickRecyclerViewListener, CommonRecyclerView.OnLoadMoreRecyclerViewListener {

    public SwipeRefreshLayout refreshLayout;
    public EditText searchEditText;
    public CommonRecyclerView recyclerView;
    public DrugSearchAdapter adapter;

    /**
     * This is the 1-based page last requested: onRefresh resets it, onLoadMore advances it, and a
     * failed later page steps it back.
     */
    public int pageIndex = 1;
    public int pageSize = SysConfig.PAGE_SIZE_10;
    /**
     * This is the search text captured by the last onRefresh. Later pages reuse it, so they stay
     * on one query even if the box is edited before the next refresh.
     */
    public String keyword = "";

    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getBuglyTag() {
        return 145718;
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DrugSearchAdapter(this);
        adapter.setOnItemClickRecyclerViewListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreRecyclerViewListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any change of scroll state, including the start of a drag, hides the soft
                // keyboard so it does not cover the list.
                KeyBoardUtil.closeKeyBoard(DrugListActivity.this);
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        UIBase.initRefreshLayout(refreshLayout, this);

        // Each one-second pause after a text change starts a first-page search. onError and
        // onCompleted are empty, so an error ends the subscription without any message.
        RxBindings.textChanges(searchEditText)
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(CharSequence charSequence) {
                        loadData();
                    }
                });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_drug_list;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initBaseTitlebar(rootView);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.drug_name));

        searchEditText = findViewById(R.id.search_et);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        recyclerView = findViewById(R.id.listview);
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void loadData() {
        showRefreshing();
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_btn:
                // The caller's onActivityResult ignores results that are not OK, so going back
                // selects nothing.
                setResult(Activity.RESULT_CANCELED);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, Object item, int position) {
        if (item == null) {
            return;
        }
        // Items are cast to DrugEntity, so the adapter must hold only that type.
        DrugEntity data = (DrugEntity) item;

        Intent intent = new Intent();
        // The drug travels as a serializable extra under keyData, which DrugPlanActivity reads
        // back with getSerializableExtra.
        intent.putExtra("keyData", data);
        // 判断是否是从药物选择按钮进来
        int targetPosition = getIntent().getIntExtra("keyPosition", -1);
        // keyPosition is echoed only when the caller sent one. DrugPlanActivity needs it under
        // request 401 to know which row to replace.
        if (targetPosition != -1) {
            intent.putExtra("keyPosition", targetPosition);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        mMvpPresenter.loadDrugList(keyword, pageIndex, pageSize);
    }

    @Override
    public void onRefresh() {
        keyword = searchEditText.getText().toString();

        // Starting again from page 1 makes the success handler clear the list before adding the
        // new rows.
        pageIndex = 1;
        mMvpPresenter.loadDrugList(keyword, pageIndex, pageSize);
    }

    @Override
    public void responseDrugListFailure(int requestPageIndex) {
        // The empty-state text appears only when nothing is listed yet; otherwise the rows already
        // shown stay. With no keyword it shows the no-data message, and with a keyword it shows
        // the not-found message containing that keyword.
        if (adapter.getContentViewCount() == 0) {
            recyclerView.loadMoreCompleteEnd(0, TextUtils.isEmpty(keyword) ?
                    getString(R.string.no_data_at_present) : getString(R.string.the_data_was_not_searched_format, keyword),
                    R.color.FFEFEFEF);
        }
        // This rolls back the advance made by onLoadMore, so the next load-more retries the same
        // page. For example, a failure for page 3 sets pageIndex back to 2, and the next scroll
        // asks for page 3 again.
        if (requestPageIndex > 1) pageIndex--;
    }

    @Override
    public void responseDrugListSuccess(ResultPageTemp<DrugEntity> result, int requestPageIndex) {
        List<DrugEntity> drugList = null;
        // A null result counts as zero pages with no items, which ends in the empty-state footer.
        int totalPage = 0;
        if (result != null) {
            totalPage = result.getTotalPage();
            drugList = result.getLists();
        }

        // A response for a page other than the current one is from an earlier request and is ignored.
        if (requestPageIndex != pageIndex) return;

        // A first page replaces the list, stops the spinner and scrolls to the top, while later
        // pages are appended.
        if (pageIndex == 1) {
            adapter.clearData();
            refreshLayout.setRefreshing(false);
            recyclerView.smoothScrollToPosition(0);
        }
        if (drugList != null) adapter.addAllData(drugList);
        // The footer depends on the page count. With totalPage 3, pages 1 and 2 leave load-more
        // open and page 3 shows the all-loaded text. With totalPage 0, the empty or not-found text
        // is shown.
        if (totalPage == 0) {
            recyclerView.loadMoreCompleteEnd(0, TextUtils.isEmpty(keyword) ?
                    getString(R.string.no_data_at_present) : getString(R.string.the_data_was_not_searched_format, keyword),
                    R.color.FFEFEFEF);
        } else if (pageIndex < totalPage) {
            recyclerView.loadMoreCompleteNext();
        } else {
            recyclerView.loadMoreCompleteEnd(0, getString(R.string.all_load_complete), R.color.FFEFEFEF);
        }
        adapter.notifyDataSetChanged();
    }
}
