/*
 * Success handler for adding an alarm. It keeps the status, type and time that were sent,
 * overwrites those three fields on the entity the server returns, then passes that entity to the
 * view.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.entity.AlarmRemindEntity;

import lib.log.core.LogUtils;

import app.data.remote.AlarmRepository;

public class AddAlarmSubscriber extends BaseMvpPresenter<AddAlarmRemindPresenter.IMvpAddAlarmRemindView, AlarmRepository>.ErrorHandlingSubscriber<AlarmRemindEntity> {
    public final AddAlarmRemindPresenter presenter;
    public final int status;
    public final int type;
    public final long alarmTime;
    public AddAlarmSubscriber(AddAlarmRemindPresenter addAlarmRemindPresenter,int status, int type, long alarmTime) {
        // The qualified super call makes the given presenter the enclosing instance of the
        // inherited ErrorHandlingSubscriber.
        addAlarmRemindPresenter.super();
        this.presenter=addAlarmRemindPresenter;
        this.status=status;
        this.type=type;
        this.alarmTime=alarmTime;
    }

    @Override
    public void onSuccess(AlarmRemindEntity resultBean) {
        LogUtils.log(resultBean == null ? "null" : resultBean.toString());
        // A null payload is logged as "null" and then dropped, so the view is never told.
        if (resultBean == null) return;
        resultBean.setStatus(status);
        resultBean.setType(type);
        resultBean.setAlarmTime(alarmTime);

        presenter.view.responseAddAlarmSuccess(resultBean);
    }
}
