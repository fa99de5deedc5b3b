/*
 * Lists a followed patient's glucose measurements in pages, inserting a date header row before the
 * first entry of each day. Loading is lazy. loadData, setUserVisibleHint and onResume start a load
 * only once loadData has set isUserVisible and the page is visible to the user. firstLoad or
 * needLazyLoad make that happen once until onPause or onDestroyView resets it. Pull-to-refresh
 * restarts at page 1 and load-more advances pageNumber. The presenter answers through the success
 * and failure callbacks, each tagged with the page it was asked for.
 */
package com.cyvara.cloud.patient.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.BaseGluMeasureEntity;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.mvp.presenter.AttentionDetailPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.activity.AttentionDetailActivity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.recyclerView.DividerItemDecoration;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

import app.adapter.BloodGlucoseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Description：</b> 关注患者详情列表<br>
 */
@FragmentScope
public class AttentionDataDetailListFragment extends BaseFragment<AttentionDetailPresenter> implements AttentionDetailPresenter.IMvpAttentionDetailView, CommonRecyclerAdapter.OnItemClickRecyclerViewListener, CommonRecyclerView.OnLoadMoreRecyclerViewListener, SwipeRefreshLayout.OnRefreshListener {
    public static AttentionDataDetailListFragment newInstance(Bundle bundle) {
        AttentionDataDetailListFragment fragment = new AttentionDataDetailListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getSceneTag() {
        return 145753;
    }

    public SwipeRefreshLayout swipeRefreshLayout;
    public CommonRecyclerView recyclerView;
    public BloodGlucoseAdapter adapter;
    /**
     * 是否第一次加载
     */
    public boolean firstLoad = true;
    public boolean isUserVisible = false;

    /**
     * Clearing both flags means nothing loads again until loadData sets isUserVisible anew, and
     * the load that follows starts from page 1.
     */
    @Override
    public void onPause() {
        super.onPause();
        firstLoad = true;
        isUserVisible = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstLoad = true;
        isUserVisible = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        loadIfNeeded(getUserVisibleHint());
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefreshlayout);
        recyclerView = rootView.findViewById(R.id.listview);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible after loadData has run and before its first load, the
        // records load now; otherwise the needLazyLoad path gets its chance.
        if (isVisibleToUser && isUserVisible && firstLoad) {
            firstLoad = false;
            loadPatientRecords();
        } else {
            loadIfNeeded(isVisibleToUser);
        }
    }

    public final void loadIfNeeded(boolean isVisibleToUser) {
        // Clears needLazyLoad before loading, so one pending lazy load runs at most once.
        if (isVisibleToUser && isUserVisible && needLazyLoad) {
            needLazyLoad = false;
            loadPatientRecords();
        }
    }

    @Override
    public void initEvent() {
        // Relies on initView having assigned recyclerView and swipeRefreshLayout; the adapter
        // created here is the one the response callbacks fill.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BloodGlucoseAdapter(getContext());
        adapter.setOnItemClickRecyclerViewListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreRecyclerViewListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_default_padding_bg, 1));
        UIBase.initRefreshLayout(swipeRefreshLayout, this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_attention_data_detail_list;
    }

    @Override
    public void onItemClick(RecyclerViewHolder viewHolder, Object item, int position) {
        // Only UserEntity items open the detail screen, which receives the entity under keyData;
        // any other item type is ignored.
        if (!(item instanceof UserEntity)) {
            return;
        }
        UserEntity entity = (UserEntity) item;
        Intent intent = new Intent(getContext(), AttentionDetailActivity.class);
        intent.putExtra("keyData", entity);
        startActivity(intent);
    }

    public int pageNumber = 1;

    @Override
    public void onLoadMore() {
        // Advanced before the request so the callbacks can match the response against it;
        // responseDataFailure steps it back if this page fails.
        pageNumber++;
        mMvpPresenter.loadDataDetailPage(patientKey, pageNumber);
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        mMvpPresenter.loadDataDetailPage(patientKey, pageNumber);
    }

    public String patientKey;

    @Override
    public void injectDaggerComponent() {
        createFragmentComponent().inject(this);
    }

    /**
     * Day keys that already have a header. They are kept across pages so a day split over two
     * pages gets one header, and cleared whenever page 1 arrives.
     */
    public List<String> loadedDates = new ArrayList<>();

    @Override
    public void responseAttentionDataDetailListSuccess(ResultPageTemp<GluMeasureEntity> data, int page) {
        int totalPage = 0;
        List<GluMeasureEntity> lists = null;
        if (data != null) {
            totalPage = data.getTotalPage();
            lists = data.getLists();
        }

        // A response for a page other than the current one is from an earlier request and is ignored.
        if (page != pageNumber) return;

        // Page 1 replaces the list: earlier rows and remembered days are dropped and the list
        // scrolls to the top.
        if (pageNumber == 1) {
            loadedDates.clear();
            adapter.clearData();
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.smoothScrollToPosition(0);
        }

        if (lists != null) {
            for (GluMeasureEntity entity : lists) {
                String date = entity.getMeasureTime();
                String dateStr = "";
                // For a time of the form yyyy-MM-dd HH:mm, the first 10 characters form the day
                // key. The header entity is built from the full time string.
                if (date.length() >= 16) {
                    dateStr = date.substring(0, 10);
                }
                if (loadedDates.contains(dateStr)) {
                    adapter.addData(entity);
                } else {
                    BaseGluMeasureEntity dateEntity = new BaseGluMeasureEntity(date);
                    adapter.addData(dateEntity);
                    adapter.addData(entity);
                    loadedDates.add(dateStr);
                }
            }
        }
        // totalPage also stays 0 when data is null, which shows the no-data footer. With totalPage
        // 3, pages 1 and 2 allow more loading and page 3 shows the end message.
        if (totalPage == 0) {
            recyclerView.loadMoreCompleteNoData();
        } else if (pageNumber >= totalPage) {
            recyclerView.loadMoreCompleteEnd(0, getString(R.string.all_load_complete), R.color.FFEFEFEF);
        } else {
            recyclerView.loadMoreCompleteNext();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void responseDataFailure(int page) {
        // The no-data footer appears only when nothing is listed; a failed later page leaves
        // existing rows in place.
        if (adapter.getContentViewCount() == 0) {
            recyclerView.loadMoreCompleteNoData();
        }
        // Stepping back lets the next load-more ask for the same page again: if page 3 fails,
        // pageNumber returns to 2 and onLoadMore requests 3 once more.
        if (page > 1) {
            pageNumber--;
        }
    }

    @Override
    public void loadData() {
        // Marks the view as ready. The load starts only if the page is also visible and has not
        // loaded since the last reset.
        isUserVisible = true;
        if (getUserVisibleHint() && isUserVisible && firstLoad) {
            firstLoad = false;
            loadPatientRecords();
        }
    }

    /**
     * Reads the patient key on every load, so without arguments the previous key is reused. It
     * then shows the spinner and goes through onRefresh, so the request is always for page 1.
     */
    public void loadPatientRecords() {
        if (getArguments() != null) {
            patientKey = getArguments().getString("keyData", "");
        }
        showRefreshing();
        onRefresh();
    }

    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }
}
