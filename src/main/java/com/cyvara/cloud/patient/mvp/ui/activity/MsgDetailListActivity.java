/*
 * Lists the messages of one notify type, page by page, and lets the user enter an edit mode to
 * mark or delete selected messages in batches. loadData reads the type, then reload starts a
 * refresh through the presenter. The presenter answers through the response methods, which update
 * the adapter's list in place and redraw it. pageNo is shared state: onRefresh resets it to 1,
 * onLoadMore advances it, a failed load-more rolls it back, and a success on page 1 clears old
 * rows. Push events from RabbitmqManager for any type except attention messages trigger a full
 * reload.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.constant.SysConfig;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.enums.MsgIsReadType;
import com.cyvara.cloud.patient.enums.MsgTypeEnum;
import com.cyvara.cloud.patient.eventbus.MsgEntityEvent;
import com.cyvara.cloud.patient.mvp.presenter.BaseMsgMvpPresenter;
import com.cyvara.cloud.patient.mvp.presenter.MsgDetailListPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.push.RabbitmqManager;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

import app.adapter.MsgDetailListAdapter;
import com.cyvara.cloud.patient.eventbus.BaseEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <b>功能描述：</b>消息列表界面<br>
 */
@ActivityScope
public class MsgDetailListActivity extends BaseActivity<MsgDetailListPresenter> implements BaseMsgMvpPresenter.IMvpMsgView, SwipeRefreshLayout.OnRefreshListener, CommonRecyclerAdapter.OnItemClickRecyclerViewListener, CommonRecyclerView.OnLoadMoreRecyclerViewListener {
    /**
     * 当前请求数据页
     */
    public int pageNo = 1;

    /**
     * 请求页大小
     */
    public int pageSize = SysConfig.PAGE_SIZE_10;

    /**
     * 列表适配器
     */
    public MsgDetailListAdapter adapter;


    /**
     * 消息类型
     */
    public int msgType;


    /**
     * Its visibility doubles as the edit-mode flag. responseMsgListSuccess reads it so rows from
     * later pages show checkboxes when edit mode is on.
     */
    public RelativeLayout operationLayout;

    public CheckBox selectAllCheckBox;

    public Button deleteButton;

    public Button markReadButton;

    public SwipeRefreshLayout refreshLayout;

    public CommonRecyclerView recyclerView;

    @Override
    public int getBuglyTag() {
        return 0x23943;
    }

    @Override
    public void initEvent() {
        this.backBtn.setOnClickListener(this);
        this.titlebarRightTv.setOnClickListener(this);
        this.selectAllCheckBox.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.markReadButton.setOnClickListener(this);

        // This uses refreshLayout and recyclerView, so initView must have run first or these calls
        // hit null fields.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new MsgDetailListAdapter(this);
        this.adapter.setOnItemClickRecyclerViewListener(this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setOnLoadMoreRecyclerViewListener(this);

        UIBase.initRefreshLayout(this.refreshLayout, this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_msg_detail_list;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        this.initBaseTitlebar(rootView);

        this.backBtn.setVisibility(View.VISIBLE);
        this.titlebarRightTv.setVisibility(View.VISIBLE);

        this.titlebarRightTv.setText(this.getString(R.string.edit));

        this.operationLayout = this.findViewById(R.id.operation_rl);
        this.selectAllCheckBox = this.findViewById(R.id.all_select_cb);
        this.deleteButton = this.findViewById(R.id.delete_btn);
        this.markReadButton = this.findViewById(R.id.mark_read_btn);

        this.refreshLayout = this.findViewById(R.id.swiperefreshlayout);
        this.recyclerView = this.findViewById(R.id.listview);
    }

    @Override
    public void injectDaggerComponent() {
        this.getActivityComponent().inject(this);
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        // The int is put by MsgMainActivity. It defaults to 0 when the extra is absent, and every
        // page request below sends it as the type filter.
        this.msgType = intent.getIntExtra("keyData", 0);

        MsgTypeEnum msgTypeEnum = MsgTypeEnum.getMsgTypeEnum(this.msgType);
        this.titleTv.setText(msgTypeEnum.getName());

        this.reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_right_tv:
                this.toggleEditMode();
                break;

            case R.id.titlebar_back_btn:
                finish();
                break;

            case R.id.all_select_cb:
                this.toggleSelectAll();
                break;

            case R.id.delete_btn:
                this.deleteSelected();
                break;

            case R.id.mark_read_btn:
                this.markSelectedRead();
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerViewHolder recyclerViewHolder, Object object, int position) {
        if (null == object) {
            return;
        }

        MsgEntity msgEntity = (MsgEntity) object;
        int msgId = msgEntity.getId();
        // 设置消息已读
        if (MsgIsReadType.UN_READ == msgEntity.getIsRead()) {
            // Only unread messages cause a server call. The detail screen opens either way,
            // without waiting for the mark-read reply.
            mMvpPresenter.markMsgAsRead(msgId);
        }

        // 跳转消息详情页面
        Intent intent = new Intent(this, MsgDetailActivity.class);
        // The whole entity is passed as a Serializable, so the detail screen shows this snapshot
        // and does not load anything itself.
        intent.putExtra("keyData", msgEntity);
        this.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. responseMsgListFailure steps it back for pages
        // above 1, so a failed page 3 returns pageNo to 2 and the next load-more asks for 3 again.
        this.pageNo++;
        this.mMvpPresenter.loadMsgPageBySize(this.msgType, this.pageNo, this.pageSize, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        if (event.getClazz() instanceof RabbitmqManager) {
            if (event instanceof MsgEntityEvent) {
                MsgEntityEvent msgEntityEvent = (MsgEntityEvent) event;
                int notifyType = msgEntityEvent.getEntity().getNotifyType();
                // Attention-type pushes are ignored. Any other type reloads from page 1, whatever
                // this screen's msgType is.
                if (MsgTypeEnum.ATTENTION_MSG.getType() != notifyType) {
                    this.reload();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes responseMsgListSuccess clear the adapter before adding rows,
        // instead of appending.
        this.pageNo = 1;
        this.mMvpPresenter.loadMsgPageBySize(this.msgType, this.pageNo, this.pageSize, false);
    }

    @Override
    public void responseDeleteMsgSuccess(List<Integer> ids) {
        if (null == ids || ids.isEmpty()) {
            return;
        }

        UIBase.showToast(this.getString(R.string.toast_delete_success_text));

        this.selectAllCheckBox.setChecked(false);
        // Matches are collected first and removed afterwards. Removing inside the indexed loop
        // would shift later items down while count stays at the old size.
        List<MsgEntity> removeList = new ArrayList<>();
        int count = this.adapter.getAllData().size();
        for (int i = 0; i < count; i++) {
            MsgEntity msgEntity = this.adapter.getAllData().get(i);
            if (ids.contains(msgEntity.getId())) {
                removeList.add(msgEntity);
            }
        }
        for (MsgEntity msgEntity : removeList) {
            this.adapter.getAllData().remove(msgEntity);
        }
        removeList.clear();
        // Once the last row is deleted, the footer switches to its no-data state.
        if (0 == this.adapter.getContentViewCount()) {
            this.recyclerView.loadMoreCompleteNoData();
        }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void responseMsgListFailure(int pageNo) {
        // When the list is still empty after a failure, the no-data footer is shown, whichever
        // page failed.
        if (this.adapter.getContentViewCount() == 0) {
            this.recyclerView.loadMoreCompleteNoData();
        }
        if (pageNo > 1) {
            // 表示加载更多失败
            this.pageNo--;
        }
    }

    @Override
    public void responseMsgListSuccess(ResultPageTemp<MsgEntity> temp, int msgType) {
        int totalPage = 0;
        List<MsgEntity> list = null;
        if (null != temp) {
            totalPage = temp.getTotalPage();
            list = temp.getLists();
        }

        // This checks the field, not the presenter's reply, so a page-1 reply clears the old rows,
        // stops the swipe spinner and scrolls back to the top.
        if (this.pageNo == 1) {
            this.adapter.clearData();
            this.refreshLayout.setRefreshing(false);
            this.recyclerView.smoothScrollToPosition(0);
        }

        if (null != list) {
            for (MsgEntity msgEntity : list) {
                // New rows copy the current select-all and edit-mode state, so an appended page
                // looks like the rows already on screen.
                msgEntity.setCheck(this.selectAllCheckBox.isChecked());
                msgEntity.setVisibleCheckBox(this.operationLayout.getVisibility() == View.VISIBLE);
            }
            this.adapter.addAllData(list);
        }

        // Example: with totalPage 3, page 2 allows further loading, while page 3 or higher shows
        // the "all loaded" footer. A totalPage of 0, including a null reply, shows the no-data
        // footer.
        if (totalPage == 0) {
            this.recyclerView.loadMoreCompleteNoData();
        } else if (this.pageNo >= totalPage) {
            this.recyclerView.loadMoreCompleteEnd(0, this.getString(R.string.all_load_complete), R.color.FFEFEFEF);
        } else {
            this.recyclerView.loadMoreCompleteNext();
        }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void responseUpdateMsgReadSuccess(List<Integer> ids, boolean multiple) {
        if (null == ids || ids.isEmpty()) {
            return;
        }

        if (!multiple) {
            // On the single-item branch (multiple false), only the first id is used.
            int markReadId = ids.get(0);
            // position counts the rows before the match, so it is the adapter index of the updated
            // row, and only that row is redrawn.
            int position = 0;
            for (MsgEntity msgEntity : this.adapter.getAllData()) {
                if (msgEntity.getId() == markReadId) {
                    msgEntity.setIsRead(MsgIsReadType.READ);
                    break;
                }
                position++;
            }

            this.adapter.notifyItemChanged(position);
            return;
        }

        // The batch branch clears the checks on the updated rows and on the select-all box, but
        // stays in edit mode.
        UIBase.showToast(this.getString(R.string.toast_modify_success_text));

        this.selectAllCheckBox.setChecked(false);
        for (MsgEntity msgEntity : this.adapter.getAllData()) {
            if (ids.contains(msgEntity.getId())) {
                msgEntity.setIsRead(MsgIsReadType.READ);
                msgEntity.setCheck(false);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK, which is what MsgMainActivity.onActivityResult requires
        // before it refreshes the session list.
        this.setResult(Activity.RESULT_OK);
        super.finish();
    }

    public final void reload() {
        // The spinner is shown here because onRefresh alone, as called by the swipe gesture, does
        // not turn it on.
        this.showRefreshing();
        this.onRefresh();
    }

    public void showRefreshing() {
        this.refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The spinner stops together with the base class's loading indicator, whether the load
        // succeeded or failed.
        this.refreshLayout.setRefreshing(false);
    }

    public void updateSelectAllState() {
        // The result is true only when every row is checked, and the loop stops at the first
        // unchecked row.
        boolean isSelectAll = true;
        for (MsgEntity msgEntity : this.adapter.getAllData()) {
            if (isSelectAll && !msgEntity.isCheck()) {
                isSelectAll = false;
                break;
            }
        }

        this.selectAllCheckBox.setChecked(isSelectAll);
    }

    public final void toggleSelectAll() {
        // The box's new state after the click is pushed to every loaded row. Rows from later pages
        // pick it up in responseMsgListSuccess.
        for (MsgEntity msgEntity : this.adapter.getAllData()) {
            msgEntity.setCheck(this.selectAllCheckBox.isChecked());
        }
        this.selectAllCheckBox.setChecked(this.selectAllCheckBox.isChecked());
        this.adapter.notifyDataSetChanged();
    }

    public final void toggleEditMode() {
        // The mode is read from the title-bar text, "edit" versus "complete". Text matching
        // neither string changes nothing except the redraw.
        String tvEdit = this.titlebarRightTv.getText().toString();

        if (tvEdit.equals(this.getString(R.string.edit))) {
            // 编辑状态
            this.titlebarRightTv.setText(this.getString(R.string.complete));
            this.operationLayout.setVisibility(View.VISIBLE);
            for (MsgEntity msgEntity : this.adapter.getAllData()) {
                msgEntity.setVisibleCheckBox(true);
            }
        } else if (tvEdit.equals(this.getString(R.string.complete))) {
            // 完成状态
            this.titlebarRightTv.setText(this.getString(R.string.edit));
            // Leaving edit mode clears all checks, so a later batch action cannot act on hidden
            // selections.
            this.operationLayout.setVisibility(View.GONE);
            this.selectAllCheckBox.setChecked(false);
            for (MsgEntity msgEntity : this.adapter.getAllData()) {
                msgEntity.setCheck(false);
                msgEntity.setVisibleCheckBox(false);
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    public final void markSelectedRead() {
        List<Integer> markReadIds = new ArrayList<>();
        // This tracks whether anything is checked at all, so the toast can tell "nothing selected"
        // apart from "everything selected is already read".
        boolean isSelected = false;
        for (MsgEntity msgEntity : this.adapter.getAllData()) {
            if (msgEntity.isCheck()) {
                isSelected = true;
                int msgId = msgEntity.getId();
                if (MsgIsReadType.UN_READ == msgEntity.getIsRead()) {
                    markReadIds.add(msgId);
                }
            }
        }

        if (markReadIds.isEmpty()) {
            UIBase.showToast(this.getString(isSelected ? R.string.the_message_your_selected_is_read : R.string.please_select_message_that_needs_to_mark_read));
            return;
        }

        // Only unread, checked ids are sent. Checked rows that are already read are left out.
        this.mMvpPresenter.markMsgsAsRead(markReadIds);
    }

    public final void deleteSelected() {
        List<Integer> deleteIds = new ArrayList<>();
        // Every checked row is included regardless of its read state, and an empty selection only
        // shows a toast.
        for (MsgEntity msgEntity : this.adapter.getAllData()) {
            if (msgEntity.isCheck()) {
                int msgId = msgEntity.getId();
                deleteIds.add(msgId);
            }
        }

        if (deleteIds.isEmpty()) {
            UIBase.showToast(this.getString(R.string.please_select_the_message_to_be_deleted));
            return;
        }

        this.mMvpPresenter.deleteMsgs(deleteIds);
    }
}
