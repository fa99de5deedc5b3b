/*
 * Shows one message handed over by the list screen, with a title from the message's notify type, a
 * formatted creation time and its content. initView looks up the three text views, and loadData
 * then fills them from the serialized MsgEntity in the launching intent. The back button finishes
 * the screen.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.enums.MsgTypeEnum;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.DateUtil;

/**
 * <b>功能描述：</b>消息详情页面<br>
 */
@ActivityScope
public class MsgDetailActivity extends BaseActivity<BaseMvpPresenter> {

    public TextView titleView;

    public TextView timeView;

    public TextView contentView;

    @Override
    public int getBuglyTag() {
        return 0x23942;
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        this.initBaseTitlebar(rootView);

        this.backBtn.setVisibility(View.VISIBLE);
        this.titleTv.setText(this.getString(R.string.message));

        this.titleView = this.findViewById(R.id.title_tv);
        this.timeView = this.findViewById(R.id.time_tv);
        this.contentView = this.findViewById(R.id.content_tv);
    }

    @Override
    public void injectDaggerComponent() {

    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        // MsgDetailListActivity puts the tapped entity under "keyData". If the extra is absent,
        // the method returns and the three views keep whatever the layout gives them.
        MsgEntity msgEntity = (MsgEntity) intent.getSerializableExtra("keyData");
        if (null == msgEntity) {
            return;
        }

        MsgTypeEnum msgTypeEnum = MsgTypeEnum.getMsgTypeEnum(msgEntity.getNotifyType());
        // The heading comes from the message's notify type, not from the message itself.
        this.titleView.setText(msgTypeEnum.getName());

        String createTime = msgEntity.getCreateTime();
        long msgTime = 0;

        if (!TextUtils.isEmpty(createTime)) {
            // The pattern must match the server string exactly, such as "2020-01-02 08:30:00".
            msgTime = DateTimeUtil.getMillisecondsByFormat(createTime, "yyyy-MM-dd HH:mm:ss");
        }

        this.timeView.setText(0 == msgTime ? "" : DateUtil.getTimeDisplay(msgTime));

        String content = msgEntity.getContent();
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        this.contentView.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_btn:
                finish();
                break;
        }
    }
}
