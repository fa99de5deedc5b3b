/*
 * Reports a successful read-state update to message views that support it, echoing the ids and
 * batch flag from the request, and shows progress text only when the caller asked for it.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

import app.data.remote.MsgApi;

import java.util.List;

/**
 * Callback handling message mark-as-read operations.
 *
 */
 class MarkReadCallback extends BaseMvpPresenter<BaseMsgMvpPresenter.IMvpBaseMsgView, MsgApi>.ErrorHandlingSubscriber<String> {
    private final BaseMsgMvpPresenter presenter;
    /**
     * Set per request: markMsgAsRead passes false and markMsgsAsRead passes true.
     */
    private final boolean showProgress;
    private final List<Integer> ids;
    private final boolean batch;


     MarkReadCallback(BaseMsgMvpPresenter presenter,
                               boolean showProgress, List<Integer> ids, boolean batch) {
        presenter.super();
        this.presenter = presenter;
        this.showProgress = showProgress;
        this.ids = ids;
        this.batch = batch;
    }

    /**
     * The server status string is not used for the view call. ids and batch come from the original
     * request.
     */
    @Override public void onSuccess(String updateStatus) {
        onReadUpdated(updateStatus);
    }

    void onReadUpdated(final String updateStatus) {
        // Views implementing only IMvpBaseMsgView are skipped, so the update succeeds without any
        // view call.
        if (presenter.view instanceof BaseMsgMvpPresenter.IMvpMsgView)
            ((BaseMsgMvpPresenter.IMvpMsgView) presenter.view)
                    .responseUpdateMsgReadSuccess(ids, batch);

    }

    @Override public void onConnected() {
        if (showProgress) {
            showLoading(R.string.progress_setting_text);
        }
    }
}
