/*
 * Success handler for saving an edited alarm. Its onConnected hook passes the saving text to
 * showLoading. On success the view gets back the same entity and position that were sent, while
 * the server's string reply is only logged.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.text.TextUtils;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;

import lib.log.core.LogUtils;

import app.data.remote.AlarmRepository;

public class ModifyAlarmSubscriber extends BaseMvpPresenter<AddAlarmRemindPresenter.IMvpAddAlarmRemindView, AlarmRepository>.ErrorHandlingSubscriber<String> {
    public final AddAlarmRemindPresenter presenter;
    public final AlarmRemindEntity entity;
    public final int position;

    public ModifyAlarmSubscriber(AddAlarmRemindPresenter addAlarmRemindPresenter, AlarmRemindEntity entity,int position) {
        addAlarmRemindPresenter.super();
        this.presenter=addAlarmRemindPresenter;
        this.entity=entity;
        this.position=position;
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_saving_text);
    }

    @Override
    public void onSuccess(String result) {
        // The entity is not refreshed from the server, so the view sees exactly what was
        // submitted.
        presenter.view.responseModifySuccess(entity,position);

        LogUtils.log(TextUtils.isEmpty(result) ? "" : result);
    }
}
