/*
 * Handles the unpaged message list request: success and failure both go to the base message view
 * with page 0, and loading text appears only when requested.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;

import app.data.remote.MsgApi;

/**
 * 消息列表回调
 * Callback handling message list operations.
 *
 */
 class MsgListCallback extends BaseMvpPresenter<BaseMsgMvpPresenter.IMvpBaseMsgView, MsgApi>.ErrorHandlingSubscriber<ResultPageTemp<MsgEntity>> {
    private final BaseMsgMvpPresenter presenter;
    /**
     * Chosen by the caller of loadMsgList; when false, onConnected shows nothing.
     */
    private final boolean showProgress;


     MsgListCallback(BaseMsgMvpPresenter presenter,
                               boolean showProgress) {
        presenter.super();
        this.presenter = presenter;
        this.showProgress = showProgress;
    }

    @Override
    public void onSuccess(ResultPageTemp<MsgEntity> items) {
        onMsgListLoaded(items);
    }


    /**
     * Page is fixed at 0 because loadMsgList has no page parameter.
     */
    void onMsgListLoaded(final ResultPageTemp<MsgEntity> items) {
        ((BaseMsgMvpPresenter.IMvpBaseMsgView) presenter.view).responseMsgListSuccess(items, 0);
    }

    @Override public void onConnected() {
        if (showProgress) {
            showLoading(R.string.progress_loading_text);
        }
    }

    @Override public void onError(Throwable e) {
        // Base error handling runs before the view is told the list failed, again with page 0.
        super.onError(e);
        ((BaseMsgMvpPresenter.IMvpBaseMsgView) presenter.view)
                .responseMsgListFailure(0);
    }
}
