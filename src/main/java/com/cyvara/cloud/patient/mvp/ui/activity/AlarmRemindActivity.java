/*
 * Shows the logged-in user's alarm reminders as a paged, pull-to-refresh list and keeps each
 * reminder's scheduled alarm and local database record in step with the list. Pages are requested
 * from the presenter by number, and the answers come back through responseAlarmRemindListSuccess
 * or responseAlarmRemindListFailure, which check that number against the page field. The title-bar
 * add button and item taps open AddAlarmRemindActivity for a result under request codes 103 and
 * 104, and onActivityResult then updates the adapter, AlarmScheduler and AlarmRemindDao. Status
 * changes go to the presenter through modifyAlarmStatus, and a successful change is applied
 * through syncAlarmRemind.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.mvp.presenter.AlarmRemindPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.recyclerView.DividerItemDecoration;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

import app.alarm.AlarmScheduler;
import app.database.dao.AlarmRemindDao;
import app.database.dao.UserDao;
import app.adapter.AlarmRemindAdapter;

import java.util.List;

/**
 * 闹钟提醒界面类<br>
 */
@ActivityScope
public class AlarmRemindActivity extends BaseActivity<AlarmRemindPresenter> implements
        AlarmRemindPresenter.IMvpAlarmRemindView,
        CommonRecyclerAdapter.OnItemClickRecyclerViewListener, CommonRecyclerView.OnLoadMoreRecyclerViewListener,
        SwipeRefreshLayout.OnRefreshListener {

    /** 刷新布局 */
    public SwipeRefreshLayout refreshLayout;

    /** 列表控件 */
    public CommonRecyclerView recyclerView;

    /** 列表适配器 */
    public AlarmRemindAdapter adapter;

    /** 当前页数 */
    public int page = 1;

    /**
     * 初始化控件对象。
     *
     * @param rootView 加载布局后加载的根视图
     * @param savedInstanceState Activity恢复时的数据封装
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        initBaseTitlebar(rootView);
        backBtn.setVisibility(View.VISIBLE);
        titlebarAddBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.alarm_remind));

        refreshLayout = findViewById(R.id.swiperefreshlayout);
        recyclerView = findViewById(R.id.listview);
        UIBase.initRefreshLayout(refreshLayout, this);
    }

    /**
     * 加载布局的主键ID
     *
     * @return
     */
    @Override
    public int initLayoutId() {
        return R.layout.activity_alarm_remind;
    }

    /**
     * 该回调方法里做如下事情：<br>
     * 1.绑定事件监听;<br>
     */
    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        titlebarAddBtn.setOnClickListener(this);

        // 设置线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created here, not in initView, so onActivityResult and the response
        // callbacks depend on initEvent having run first.
        adapter = new AlarmRemindAdapter(this);
        adapter.setOnItemClickRecyclerViewListener(this);
        recyclerView.setAdapter(adapter);

        // Reaching the bottom of the list calls onLoadMore, which asks for the next page.
        recyclerView.setOnLoadMoreRecyclerViewListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL_LIST, R.drawable.divider_default_padding_bg, 1));

        // 设置SwipeRefreshLayout
        UIBase.initRefreshLayout(refreshLayout, this);
    }

    /**
     * Bugly 标签
     *
     * @return
     */
    @Override
    public int getBuglyTag() {
        return 145618;
    }

    /**
     * 加载数据内容<br/>
     * 1.显示刷新提示并刷新列表;<br/>
     */
    @Override
    public void loadData() {
        // The spinner is shown by hand because onRefresh is called directly here rather than by a
        // pull gesture, and it restarts from page 1.
        showRefreshing();
        onRefresh();
    }

    /**
     * 隐藏对话框
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        // Clearing the swipe spinner here means one finished request stops both the base loading
        // indicator and the pull-to-refresh indicator.
        refreshLayout.setRefreshing(false);
    }

    /**
     * 新建或修改闹钟提醒后的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit screen, or one that returns no intent, leaves the list untouched.
        if (resultCode != RESULT_OK || data == null)     return;

        // 当前所属用户ID
        String userId = UserDao.getInstance().getLoginUserId();
        // Without a logged-in user id nothing is stored, because every entity kept here is tagged
        // with that id.
        if (TextUtils.isEmpty(userId))      return;

        switch (requestCode) {
            // 103 is the request code used by the add button in onClick; the new reminder goes to
            // the top of the list, gets an alarm and is inserted into the database.
            case 103: {
                // 新建-闹钟提醒
                AlarmRemindEntity entity = (AlarmRemindEntity) data.getSerializableExtra("keyData");
                if (entity == null)     return;

                entity.setUserId(userId);
                entity.setCacheStatus(AlarmRemindEntity.AlarmCacheStatus.YES);
                // Inserting at index 0 shifts every existing row down by one, so the whole data
                // set is refreshed rather than a single item.
                adapter.addData(0, entity);
                adapter.notifyDataSetChanged();

                AlarmScheduler.setAlarm(entity);
                AlarmRemindDao.getInstance().insertEntity(entity);
                break;
            }

            case 104: {
                // 修改-闹钟提醒，返回数据为空时表示已删除
                int position = data.getIntExtra("keyPosition", -1);
                AlarmRemindEntity entity = (AlarmRemindEntity) data.getSerializableExtra("keyData");
                if (position == -1)     return;

                // A null entity means the edit screen deleted the reminder; only the row is
                // removed here, with no call to AlarmScheduler or AlarmRemindDao.
                if (entity == null) {
                    adapter.removeData(position);
                    adapter.notifyDataSetChanged();
                } else {
                    entity.setUserId(userId);
                    // Removing and then adding at the same index keeps the row in place; for
                    // example, an edit at position 2 stays at row 2, so only notifyItemChanged(2)
                    // is needed.
                    adapter.removeData(position);
                    adapter.addData(position, entity);
                    adapter.notifyItemChanged(position);
                    // The edited status decides whether the alarm is cancelled or rescheduled and
                    // how the database record is written.
                    syncAlarmRemind(entity);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * 点击事件处理<br>
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_back_btn:
                finish();
                break;
            case R.id.titlebar_add_btn:
                startActivityForResult(new Intent(this, AddAlarmRemindActivity.class),
                        103);
                break;
            default:
                break;
        }
    }

    /**
     * 通过 Dagger##Component 注入对象.
     */
    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    /**
     * 当列表滑动到最底端，触底回调
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request; if the request fails,
        // responseAlarmRemindListFailure rolls it back so that a retry asks for the same page.
        page ++;
        mMvpPresenter.loadAlarmRemindList(page);
    }

    /**
     * 刷新列表
     */
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the success handler clear the list before it adds the new
        // rows.
        page = 1;
        mMvpPresenter.loadAlarmRemindList(page);
    }

    /**
     * RecyclerView-Item点击监听事件
     *
     * @param holder
     * @param data
     * @param position
     */
    @Override
    public void onItemClick(RecyclerViewHolder holder, Object data, int position) {
        if (data == null)       return;

        AlarmRemindEntity entity = (AlarmRemindEntity) data;

        // 修改-闹钟提醒数据实体类
        Intent intent = new Intent(this, AddAlarmRemindActivity.class);
        intent.putExtra("keyData", entity);
        // The position travels to the edit screen and comes back as keyPosition under request code
        // 104.
        intent.putExtra("keyPosition", position);
        startActivityForResult(intent,
                104);
    }

    /**
     * 获取闹钟提醒列表回调显示成功列表信息<br>
     *
     * @param result 列表数据实体类
     * @param curpage 当前页码
     */
    @Override
    public void responseAlarmRemindListSuccess(ResultPageTemp<AlarmRemindEntity> result,
                                               int curpage) {
        // A null result counts as zero total and no rows, so it ends in the no-data state.
        int totalCount = 0;
        List<AlarmRemindEntity> lists = null;
        if (result != null) {
            totalCount = result.getTotalCount();
            lists = result.getLists();
        }

        // A response for a page other than the current one is from an earlier request and is ignored.
        if (curpage != page) return;

        // 当前为第一页，先清空数据
        if (page == 1) {
            // The first page replaces the whole list, stops the pull spinner and scrolls back to
            // the top.
            adapter.clearData();
            refreshLayout.setRefreshing(false);
            recyclerView.smoothScrollToPosition(0);
        }
        // 添加新的数据
        if (lists != null) {
            // 当前所属用户ID
            String userId = UserDao.getInstance().getLoginUserId();
            // Server rows are tagged with the current user id, the same as the entities added in
            // onActivityResult.
            for(AlarmRemindEntity item : lists) {
                item.setUserId(userId);
            }

            adapter.addAllData(lists);
        }

        // The number of rows after appending decides the footer; for example, with totalCount 25,
        // twenty rows after page 2 offer a next page, and twenty-five after page 3 show the end
        // text.
        int count = adapter.getContentViewCount();

        if (totalCount == 0) {
            recyclerView.loadMoreCompleteNoData();
        } else if (count >= totalCount) {
            recyclerView.loadMoreCompleteEnd(0,
                    getString(R.string.all_load_complete), R.color.FFEFEFEF);
        } else {
            recyclerView.loadMoreCompleteNext();
        }

        // 更新数据
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取闹钟提醒列表回调显示失败列表信息<br>
     * 1.如果适配器无数据显示无数据状态;<br>
     * 2.如果当前页 > 1，则page自减;<br>
     *
     * @param curpage 当前页码
     */
    @Override
    public void responseAlarmRemindListFailure(int curpage) {
        // A failure keeps any rows already shown and shows the no-data state only when the list is
        // empty.
        if (adapter.getContentViewCount() == 0) {
            recyclerView.loadMoreCompleteNoData();
        }
        // This undoes the increment made in onLoadMore; a failed first page leaves page at 1.
        if (curpage > 1) page--;
    }

    /**
     * 修改闹钟提醒状态回调<br>
     *
     * @param status
     * @param position
     */
    @Override
    public void responseModifyAlarmStatusSuccess(int status, int position) {
        // The position indexes the adapter's full data list, and the status is written onto that
        // entity before it is synced.
        AlarmRemindEntity entity =
                adapter.getAllData().get(position);
        entity.setStatus(status);

        adapter.notifyItemChanged(position);
        syncAlarmRemind(entity);
    }

    /**
     * 修改闹钟提醒状态
     *
     * @param remindId 闹钟提醒ID
     * @param status 修改状态
     * @param position
     */
    public void modifyAlarmStatus(int remindId, int status, int position) {
        // The position is passed to the presenter together with the id and the new status.
        mMvpPresenter.modifyAlarmStatus(remindId, status, position);
    }

    /**
     * 根据状态同步闹钟和本地缓存
     *
     * @param entity
     */
    public final void syncAlarmRemind(AlarmRemindEntity entity) {
        // Only CLOSE and OPEN have an effect; any other status leaves the alarm and the database
        // as they are.
        int status = entity.getStatus();
        switch (status) {
            case AlarmRemindEntity.AlarmStatus.CLOSE:
                // 取消闹钟提醒
                AlarmScheduler.cancelAlarm(entity);

                AlarmRemindDao.getInstance().updateEntity(entity);
                break;

            case AlarmRemindEntity.AlarmStatus.OPEN:
                // The cache flag is set before save so that the stored record carries it, matching
                // the flag set on new reminders.
                entity.setCacheStatus(AlarmRemindEntity.AlarmCacheStatus.YES);
                // 设置闹钟提醒
                AlarmScheduler.rescheduleAlarm(entity);

                AlarmRemindDao.getInstance().save(entity);
                break;
        }
    }

    /**
     * 显示刷新提示
     */
    public final void showRefreshing(){
        refreshLayout.setRefreshing(true);
    }
}
