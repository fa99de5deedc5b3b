/*
 * Shows the message home screen as a list of sessions, one per message type, that the presenter
 * refreshes. The sessions list starts with three seed entries. loadSessionList receives it, and
 * the reply replaces the adapter's rows. Tapping a session opens MsgDetailListActivity for that
 * type with request code 1. A RESULT_OK return refreshes the list, because messages may have been
 * read or deleted there. Push events other than attention messages also refresh it.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.SessionEntity;
import com.cyvara.cloud.patient.enums.MsgTypeEnum;
import com.cyvara.cloud.patient.eventbus.MsgEntityEvent;
import com.cyvara.cloud.patient.mvp.presenter.MsgMainPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.push.RabbitmqManager;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.DividerItemDecoration;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

import app.adapter.MsgMainListAdapter;
import com.cyvara.cloud.patient.eventbus.BaseEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <b>功能描述：</b>消息首页<br>
 */
@ActivityScope
public class MsgMainActivity extends BaseActivity<MsgMainPresenter> implements MsgMainPresenter.IMvpMsgMainView, CommonRecyclerAdapter.OnItemClickRecyclerViewListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 列表适配器
     */
    public MsgMainListAdapter adapter;

    /**
     * 消息会话列表
     */
    public List<SessionEntity> sessions = new ArrayList<SessionEntity>(){
        // An anonymous subclass of the serializable ArrayList declares its own serialVersionUID.
        // The seed entries are added in its instance initializer.
        public static final long serialVersionUID = -3757061612889311787L;

        {
            // The order here is the initial row order: measure reminders, doctor guidance, then
            // system messages.
            this.add(new SessionEntity(MsgTypeEnum.MEASURE_REMIND.getType()));
            this.add(new SessionEntity(MsgTypeEnum.DOCTOR_GUIDE.getType()));
            this.add(new SessionEntity(MsgTypeEnum.SYSTEM.getType()));
        }
    };

    public SwipeRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    @Override
    public int getBuglyTag() {
        return 0x23944;
    }

    @Override
    public void initEvent() {
        this.backBtn.setOnClickListener(this);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new MsgMainListAdapter(this);
        this.adapter.setOnItemClickRecyclerViewListener(this);
        // The seeds are shown right away, so rows exist before the first presenter reply arrives.
        this.adapter.addAllData(this.sessions);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_default_padding_bg, 1));

        UIBase.initRefreshLayout(this.refreshLayout, this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_msg_main;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        this.initBaseTitlebar(rootView);

        this.backBtn.setVisibility(View.VISIBLE);
        this.titleTv.setText(this.getString(R.string.message));

        this.refreshLayout = this.findViewById(R.id.swiperefreshlayout);
        this.recyclerView = this.findViewById(R.id.listview);
    }

    @Override
    public void injectDaggerComponent() {
        this.getActivityComponent().inject(this);
    }

    @Override
    public void loadData() {
        // The spinner is only switched on here. Later refreshes from swipes, results and pushes do
        // not call showRefreshing.
        showRefreshing();
        this.onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // MsgDetailListActivity.finish always sets RESULT_OK, so a back press from it passes this
        // check.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 1:
                // 刷新消息列表
                onRefresh();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerViewHolder recyclerViewHolder, Object object, int position) {
        if (null == object) {
            return;
        }

        SessionEntity sessionEntity = (SessionEntity) object;
        int notifyType = sessionEntity.getNotifyType();
        Intent intent = new Intent(this, MsgDetailListActivity.class);
        intent.putExtra("keyData", notifyType);
        this.startActivityForResult(intent, 1);    // 有可能设置了已读，所以需要刷新
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        if (event.getClazz() instanceof RabbitmqManager) {
            if (event instanceof MsgEntityEvent) {
                MsgEntityEvent msgEntityEvent = (MsgEntityEvent) event;
                int notifyType = msgEntityEvent.getEntity().getNotifyType();
                if (MsgTypeEnum.ATTENTION_MSG.getType() != notifyType) {
                    this.onRefresh();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The same seed list is passed on every refresh. The rows shown come from the list in
        // responseSessionListSuccess.
        this.mMvpPresenter.loadSessionList(this.sessions);
    }

    @Override
    public void responseSessionListSuccess(List<SessionEntity> list) {
        // The adapter's rows are fully replaced rather than merged, so the displayed order follows
        // the presenter's reply.
        this.adapter.clearData();
        this.adapter.addAllData(list);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // This screen also reports RESULT_OK to whatever started it, on every way it closes.
        this.setResult(Activity.RESULT_OK);
        super.finish();
    }

    public final void showRefreshing() {
        this.refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Ties the swipe spinner to the base loading indicator, stopping the one started in
        // loadData.
        this.refreshLayout.setRefreshing(false);
    }
}
