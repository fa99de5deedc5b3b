/*
 * Loads the attention message list, marks that message type as read, and lets the user change the
 * status of or delete a single message, each through the attention message API. Results go to the
 * view's callbacks, and all three subscriptions are cancelled in onDestroy. The list load chains
 * two requests and uses responseCount to separate the list result from the mark-as-read result.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.enums.MsgTypeEnum;

import app.data.remote.AttentionMsgApi;
import app.mvp.view.LoadingView2;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能描述：关注消息Presenter
 */
@ActivityScope
public class AttentionMsgPresenter extends BaseMvpPresenter<AttentionMsgPresenter.IMvpAttentionMsgView, AttentionMsgApi> {
    public Subscription msgListSubscription;
    /**
     * Number of emissions seen by the current loadAttentionMsgList run; it is reset at the start
     * of each run.
     */
    public int responseCount;
    public Subscription modifySubscription;
    public Subscription deleteSubscription;

    public interface IMvpAttentionMsgView extends BaseMvpPresenter.IMvpBaseView {
        void responseGetAttentionMsgListSuccess(ResultPageTemp<MsgEntity> pageData);

        void responseGetAttentionMsgListFailure();

        void responseModifyAttentionMsgStatusSuccess(int msgStatus);

        void responseDeleteAttentionMsgSuccess();
    }

    @Inject
    public AttentionMsgPresenter(LoadingView2 view, AttentionMsgApi model) {
        super(view, model);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        unsubscribe(msgListSubscription);
        unsubscribe(modifySubscription);
        unsubscribe(deleteSubscription);
    }

    public void loadAttentionMsgList() {
        responseCount = 0;
        final int type = MsgTypeEnum.ATTENTION_MSG.getType();
        List<Integer> typeList = new ArrayList<>();
        typeList.add(type);
        // concat starts the mark-as-read request only after the list request completes, so the
        // first emission is the list page and the second is the update result, which is ignored.
        // If the list request fails, the update is never sent.
        msgListSubscription = Observable.concat(
                model.getMsgListByType(type),
                model.updateMsgRead(typeList, true)
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        responseCount++;
                        if (responseCount == 1) {
                            view.responseGetAttentionMsgListSuccess((ResultPageTemp<MsgEntity>) o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // If the list request fails, the count is 0 and the failure is shown. If
                        // the list succeeds and the update then fails, the count is 1 and the
                        // failure is shown after the list was already delivered. A failure after
                        // two emissions is not reported.
                        if (responseCount <= 1) {
                            view.responseGetAttentionMsgListFailure();
                        }
                    }
                });
    }

    /**
     * 修改本条关注消息的状态
     *
     * @param msgId msg Id
     * @param status 状态
     */
    public void modifyMsgStatus(int msgId, final int status) {
        modifySubscription = model.modifyAttentionMsgStatus(msgId, status)
                .subscribe(new ErrorHandlingSubscriber<String>(){
                    @Override
                    public void onConnected() {
                        showLoading(R.string.progress_submiting_text);
                    }

                    @Override
                    public void onSuccess(String body) {
                        // Echoes the requested status to the view rather than reading it from the
                        // response body.
                        view.responseModifyAttentionMsgStatusSuccess(status);
                    }
                });
    }

    /**
     * 删除一条关注消息
     *
     * @param msgId msg Id
     */
    public void deleteAttentionMsg(int msgId) {
        // deleteMsg takes a list of ids, so the single id is wrapped in a one-element list.
        List<Integer> ids = new ArrayList<>();
        ids.add(msgId);
        deleteSubscription = model.deleteMsg(ids, false)
                .subscribe(new ErrorHandlingSubscriber<String>() {

                    @Override
                    public void onConnected() {
                        showLoading(R.string.progress_deleting_text);
                    }

                    @Override
                    public void onSuccess(String body) {
                        view.responseDeleteAttentionMsgSuccess();
                    }
                });
    }
}
