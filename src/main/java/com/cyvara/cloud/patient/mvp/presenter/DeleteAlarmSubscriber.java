/*
 * Success handler for deleting an alarm. Its onConnected hook passes the deleting text to
 * showLoading. On success it reports the list position captured at request time to the view, then
 * logs the reply, or an empty string when the reply is null or empty.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.text.TextUtils;

import com.cyvara.cloud.patient.R;

import lib.log.core.LogUtils;

import app.data.remote.AlarmRepository;

public class DeleteAlarmSubscriber extends BaseMvpPresenter<AddAlarmRemindPresenter.IMvpAddAlarmRemindView, AlarmRepository>.ErrorHandlingSubscriber<String> {

    public final AddAlarmRemindPresenter presenter;
    public final int position;

    public DeleteAlarmSubscriber(AddAlarmRemindPresenter addAlarmRemindPresenter,int position) {
        addAlarmRemindPresenter.super();
        this.presenter=addAlarmRemindPresenter;
        this.position=position;
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_deleting_text);
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.responseDeleteSuccess(position);

        LogUtils.log(TextUtils.isEmpty(result) ? "" : result);
    }
}
