/*
 * Activity-scoped presenter that adds, edits and deletes alarm reminders. Each method asks
 * AlarmRepository for an Observable and subscribes a dedicated subscriber that holds the request's
 * own values. On success the view therefore receives the sent status, type and time, the submitted
 * entity, or the list position.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;

import androidx.lifecycle.LifecycleOwner;

import app.data.remote.AlarmRepository;

import app.mvp.view.LoadingView2;

import javax.inject.Inject;

import rx.Subscription;

/**
 * Keeps one Subscription per request kind so onDestroy can cancel it. A new request of
 * the same kind overwrites the stored one, so only the latest of each kind gets cancelled.
 */
@ActivityScope
public class AddAlarmRemindPresenter extends BaseMvpPresenter<AddAlarmRemindPresenter.IMvpAddAlarmRemindView, AlarmRepository> {


    /**
     * Each field is set when its request starts and is read in this class only by onDestroy; it is
     * null until the first request of its kind.
     */
    public Subscription addAlarmSubscription;
    public Subscription modifyAlarmSubscription;
    public Subscription deleteAlarmSubscription;

    @Inject
    public AddAlarmRemindPresenter(LoadingView2 loadingView, AlarmRepository model) {
        super(loadingView, model);
    }

    // Cancels the pending alarm requests
    @Override
    public void onDestroy(@NonNull LifecycleOwner event) {
        // A field may still be null if its request was never made; it is passed to the inherited
        // unsubscribe either way.
        unsubscribe(addAlarmSubscription);
        unsubscribe(modifyAlarmSubscription);
        unsubscribe(deleteAlarmSubscription);
    }

    //删除闹钟
    public void deleteAlarm(int alarmId,int position) {
        // The position is not sent to the server. It travels with the subscriber so the view
        // learns which list position was deleted.
        deleteAlarmSubscription = model.deleteAlarm(alarmId)
                .subscribe(new DeleteAlarmSubscriber(this,position));
    }

    //添加闹钟
    public void addAlarm(int status, int alarmType, long alarmTime) {
        // The three values go to the server and are also kept by AddAlarmSubscriber, which writes
        // them onto the returned entity.
        addAlarmSubscription = model.addAlarm(status, alarmType, alarmTime)
                .subscribe(new AddAlarmSubscriber(this,status,alarmType,alarmTime));
    }

    //保存闹钟
    public void modifyAlarm(AlarmRemindEntity alarmRemindEntity,int position) {
        // The same entity object is sent to the repository and later handed back to the view
        // together with its position.
        modifyAlarmSubscription = model.modifyAlarm(alarmRemindEntity)
                .subscribe(new ModifyAlarmSubscriber(this,alarmRemindEntity,position));
    }

    public interface IMvpAddAlarmRemindView extends BaseMvpPresenter.IMvpBaseView {
        void responseAddAlarmSuccess(AlarmRemindEntity resultBean);
        void responseDeleteSuccess(int position);
        void responseModifySuccess(AlarmRemindEntity alarmRemindEntity,int position);
    }
}
