/*
 * Lists follow (attention) messages with pull-to-refresh and no paging, so every load replaces the
 * whole list. The list reloads on start, on a pull, after a delete or status change succeeds
 * through the presenter, and when a RabbitmqManager push of the attention message type arrives on
 * the main thread. The status field records whether a request was agreed to, and finish then
 * returns that status as RESULT_OK so the opening screen can react.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.enums.AttentionMsgPendingType;
import com.cyvara.cloud.patient.enums.MsgTypeEnum;
import com.cyvara.cloud.patient.eventbus.MsgEntityEvent;
import com.cyvara.cloud.patient.mvp.presenter.AttentionMsgPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.push.RabbitmqManager;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.recyclerView.DividerItemDecoration;

import app.adapter.AttentionMsgAdapter;
import com.cyvara.cloud.patient.eventbus.BaseEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注信息界面类<br>
 */
@ActivityScope
public class AttentionMsgActivity extends BaseActivity<AttentionMsgPresenter>
        implements
        AttentionMsgPresenter.IMvpAttentionMsgView,
        SwipeRefreshLayout.OnRefreshListener{

    /** 刷新布局 */
    public SwipeRefreshLayout refreshLayout;

    /** 列表控件 */
    public CommonRecyclerView recyclerView;

    /** 列表适配器 */
    public AttentionMsgAdapter adapter;

    /** 修改关注信息后的状态，为1时退出页面返回结果 */
    public int status;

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
        titleTv.setText(getString(R.string.attention_msg));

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
        return R.layout.activity_attention_msg;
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

        adapter = new AttentionMsgAdapter(this);
        recyclerView.setAdapter(adapter);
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
        return 145715;
    }

    /**
     * 加载数据内容<br/>
     * 1.显示刷新提示并刷新列表;<br/>
     */
    @Override
    public void loadData() {
        showRefreshing();
        onRefresh();
    }

    /**
     * 隐藏对话框
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        refreshLayout.setRefreshing(false);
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
     * 在主线程响应消息事件，收到关注消息推送时重新加载列表<br>
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        // 消息推送的实时消息
        if (event.getClazz() instanceof RabbitmqManager) {
            if (event instanceof MsgEntityEvent) {

                // Only pushes whose notify type equals ATTENTION_MSG reload the list; other
                // message types are left to the base handler called above.
                int notifyType = ((MsgEntityEvent)event).getEntity().getNotifyType();
                if (MsgTypeEnum.ATTENTION_MSG.getType() == notifyType) {
                    // loadData shows the spinner before refetching, so a push-driven reload looks
                    // the same as a manual one.
                    loadData();
                }
            }

        }
    }

    /**
     * 页面下拉刷新事件触发回调方法
     */
    @Override
    public void onRefresh() {
        // The presenter call takes no page number; the whole list is requested each time.
        mMvpPresenter.loadAttentionMsgList();
    }

    /**
     * 获取关注信息列表回调显示成功列表信息<br>
     *
     * @param data 获取关注信息列表数据
     */
    @Override
    public void responseGetAttentionMsgListSuccess(ResultPageTemp<MsgEntity> data) {

        // 清空数据
        adapter.clearData();
        // Returning to the top matters because the list was just cleared and will be rebuilt from
        // its first row.
        recyclerView.smoothScrollToPosition(0);

        List<MsgEntity> list = null;
        if (data != null) {
            list = data.getLists();
        }
        // 添加新的数据
        if (list != null) {
            adapter.addAllData(list);
        }

        // With no paging, a non-empty list always ends in the end-of-list footer rather than
        // offering more.
        if (adapter.getContentViewCount() == 0) {
            recyclerView.loadMoreCompleteNoData();
        } else {
            recyclerView.loadMoreCompleteEnd();
        }
        // 更新数据
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取关注信息列表回调显示失败列表信息<br>
     * 1.如果适配器无数据显示无数据状态;<br>
     */
    @Override
    public void responseGetAttentionMsgListFailure() {
        // A failure keeps the rows already shown and shows the no-data state only when the list is
        // empty.
        if (adapter.getContentViewCount() == 0) {
            recyclerView.loadMoreCompleteNoData();
        }
    }

    /**
     * 删除关注信息内容<br>
     */
    @Override
    public void responseDeleteAttentionMsgSuccess() {
        onRefresh();
    }

    /**
     * 修改关注信息状态成功<br>
     */
    @Override
    public void responseModifyAttentionMsgStatusSuccess(int status) {
        // Only AGREE is recorded, and a later non-agree change does not reset it, so one agreement
        // is enough for a result to be returned on exit.
        if(AttentionMsgPendingType.AGREE == status) {
            this.status = status;
        }
        onRefresh();
    }

    /**
     * 状态为1时，退出页面前返回结果;<br>
     */
    @Override
    public void finish() {
        // Any exit path that goes through finish, including the back button in onClick, returns
        // the agreed status to the caller.
        if(AttentionMsgPendingType.AGREE == status) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("keyData",status);
            setResult(RESULT_OK, resultIntent);
        }
        super.finish();
    }

    /**
     * 关注信息内容<br>
     *
     */
    public void requestAttentionMsgList(int attentionMsgId) {
        // Passes the message id to the presenter's deleteAttentionMsg;
        // responseDeleteAttentionMsgSuccess then reloads the list.
        mMvpPresenter.deleteAttentionMsg(attentionMsgId);
    }

    /**
     * 停止或删除关注<br>
     *
     * @param attentionId
     * @param status
     */
    public void deleteAttentionMsg(int attentionId, int status) {
        // Passes the id and status to the presenter's modifyMsgStatus;
        // responseModifyAttentionMsgStatusSuccess then records an AGREE status and reloads the
        // list.
        mMvpPresenter.modifyMsgStatus(attentionId,status);
    }

    /**
     * 显示刷新提示
     */
    public final void showRefreshing(){
        refreshLayout.setRefreshing(true);
    }
}
