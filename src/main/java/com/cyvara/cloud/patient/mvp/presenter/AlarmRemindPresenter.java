/*
 * Loads pages of alarm reminders and changes one reminder's status through the alarm API, passing
 * each result to the view's callbacks. Each request's subscription is kept in a field so onDestroy
 * can cancel it when the owning lifecycle ends. Loading and modifying use separate fields, so
 * starting one never replaces the other's subscription.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;

import app.data.remote.AlarmApi;
import app.mvp.view.LoadingView2;

import androidx.lifecycle.LifecycleOwner;

import lib.log.core.LogUtils;

import javax.inject.Inject;

import rx.Subscription;

@ActivityScope
public class AlarmRemindPresenter extends BaseMvpPresenter<AlarmRemindPresenter.IMvpAlarmRemindView, AlarmApi> {
    public Subscription listSubscription;
    public Subscription modifySubscription;

    public interface IMvpAlarmRemindView extends BaseMvpPresenter.IMvpBaseView {
        void responseAlarmRemindListSuccess(ResultPageTemp<AlarmRemindEntity> pageData, int page);

        void responseAlarmRemindListFailure(int page);

        void responseModifyAlarmStatusSuccess(int id, int position);
    }

    @Inject
    public AlarmRemindPresenter(LoadingView2 view, AlarmApi model) {
        super(view, model);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        unsubscribe(listSubscription);
        unsubscribe(modifySubscription);
    }

    /**
     * The requested page number is echoed back on both success and failure, so the view can match
     * each response, or failure, to the page it asked for.
     */
    public void loadAlarmRemindList(int page) {
        listSubscription = model.getAlarmList(page).subscribe(new ErrorHandlingSubscriber<ResultPageTemp<AlarmRemindEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.responseAlarmRemindListFailure(page);
            }

            @Override
            public void onSuccess(ResultPageTemp<AlarmRemindEntity> pageData) {
                view.responseAlarmRemindListSuccess(pageData, page);
                // pageData may be null here; the ternary keeps toString from being called on null.
                LogUtils.log(pageData == null ? "null" : pageData.toString());
            }
        });
    }

    /**
     * 修改单个提醒状态
     *
     * @param id       提醒ID
     * @param status   状态
     * @param position 位置
     */
    public void modifyAlarmStatus(int id, final int status, final int position) {
        // The view gets back the status that was sent, not anything from the response body, plus
        // the list position so it can update that row. No onError is overridden, so failures are
        // handled only by the base subscriber.
        modifySubscription = model.modifyAlarm(id, status).subscribe(new ErrorHandlingSubscriber<String>() {
            @Override
            public void onConnected() {
                showLoading(R.string.progress_modifying_text);
            }

            @Override
            public void onSuccess(String str) {
                view.responseModifyAlarmStatusSuccess(status, position);
                LogUtils.log(TextUtils.isEmpty(str) ? "" : str);
            }
        });
    }
}
