/*
 * Handles the result of deleting messages, echoing the requested ids back to the view on success
 * and showing the deleting text on connect.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

import app.data.remote.MsgApi;

import java.util.List;

/**
 * Callback handling message delete operations.
 *
 */
 class DeleteMsgCallback extends BaseMvpPresenter<BaseMsgMvpPresenter.IMvpBaseMsgView, MsgApi>.ErrorHandlingSubscriber<String> {
    private final BaseMsgMvpPresenter presenter;
    /**
     * The ids from the request, not from the server response; they go to the view unchanged.
     */
    private final List<Integer>  ids;


     DeleteMsgCallback(BaseMsgMvpPresenter presenter,
            List<Integer> ids) {
        presenter.super();
        this.presenter = presenter;
        this.ids = ids;
    }

    @Override public void onSuccess(String updateStatus) {
        onMsgDeleted(updateStatus);
    }

    void onMsgDeleted(final String updateStatus) {
        // Views that implement only the base list interface get no delete callback, so the success
        // is dropped for them.
        if (presenter.view instanceof BaseMsgMvpPresenter.IMvpMsgView)
            ((BaseMsgMvpPresenter.IMvpMsgView) presenter.view)
                    .responseDeleteMsgSuccess(ids);

    }

    @Override public void onConnected() {
        showLoading(R.string.progress_deleting_text);
    }
}
