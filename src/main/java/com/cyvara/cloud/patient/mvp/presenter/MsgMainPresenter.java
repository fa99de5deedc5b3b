/*
 * Builds the message session list. loadSessionList asks the feedback repository for the latest
 * entry of three message types and lets SessionListCallback patch the caller's list and pass it to
 * the view. onDestroy cancels that request.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.SessionEntity;
import com.cyvara.cloud.patient.enums.MsgTypeEnum;

import app.mvp.view.LoadingView2;
import app.data.remote.FeedbackRepository;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@ActivityScope
public class MsgMainPresenter extends BaseMvpPresenter<MsgMainPresenter.IMvpMsgMainView, FeedbackRepository> {

    public Subscription sessionSubscription;

    @Inject
    public MsgMainPresenter(LoadingView2 view, FeedbackRepository feedbackRepository) {
        super(view, feedbackRepository);
    }

    /**
     * concat runs the three queries one after another, so one SessionListCallback gets the
     * measure-remind, doctor-guide and system results in that order. Each query passes 1, 1, and
     * the callback reads only the first entry. Results are observed on the Android main thread.
     */
    public void loadSessionList(List<SessionEntity> data) {
        //会话列表
        sessionSubscription = Observable
                .concat(
                        model.getPagedMsgList(MsgTypeEnum.MEASURE_REMIND.getType(), 1, 1),
                        model.getPagedMsgList(MsgTypeEnum.DOCTOR_GUIDE.getType(), 1, 1),
                        model.getPagedMsgList(MsgTypeEnum.SYSTEM.getType(), 1, 1)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SessionListCallback(this, data));

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        // Destruction cancels the session request.
        unsubscribe(sessionSubscription);
    }

    /**
     * SessionListCallback uses this to reach the view. It returns the presenter's view field as a
     * LoadingView2, which the callback then casts to IMvpMsgMainView.
     */
    public static LoadingView2 getSessionListView(MsgMainPresenter presenter) {
        return presenter.view;
    }


    //Contract========================================================================================
    public interface IMvpMsgMainView extends IMvpBaseView {
        void responseSessionListSuccess(List<SessionEntity> data);
    }

}
